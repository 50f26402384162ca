/*
 * Shows a row of bed names where at most one bed is checked; the checked bed gets a white circle
 * and blue text, the others white text with no background. Tapping an unchecked bed clears the
 * other flags, checks it, tells the activity the position and redraws, while tapping the checked
 * bed does nothing.
 */
package com.evnotra.care.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.activity.PatientInDetailActivity;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;

import java.util.List;

/**
 * 床号列表
 */
public class BedListAdapter extends BaseAdapter {
	private List<PatientInhospitalInfoVO> data;
	private PatientInDetailActivity activity;

	public BedListAdapter(PatientInDetailActivity activity, List<PatientInhospitalInfoVO> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId 0, so beds cannot be read back through the
		// adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BedListViewHolder holder;
		final PatientInhospitalInfoVO vo = data.get(position);
		if (convertView == null) {
			holder = new BedListViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_list_bed, null);
			holder.tv_bedNumber = (TextView) convertView.findViewById(R.id.tv_bedNumber);
			convertView.setTag(holder);
		}else{
			holder = (BedListViewHolder) convertView.getTag();
		}
		holder.tv_bedNumber.setText(vo.getBedName());
		if(vo.isCheck()){
			holder.tv_bedNumber.setBackground(activity.getResources().getDrawable(R.drawable.bg_white_circle));
			holder.tv_bedNumber.setTextColor(activity.getResources().getColor(R.color.main_blue));
		}else{
			holder.tv_bedNumber.setTextColor(activity.getResources().getColor(R.color.white));
			// Clearing the background matters for recycled views that last showed a checked bed.
			holder.tv_bedNumber.setBackground(null);
		}

		holder.tv_bedNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!vo.isCheck()){
					settCheck(position);
				}
			}
		});
		return convertView;
	}

	private void settCheck(int position) {
		// For four beds and position 2 the loop leaves flags false, false, true, false before the
		// activity is told and the list redraws.
		for (int i = 0; i < data.size(); i++) {
			if(i == position){
				data.get(i).setCheck(true);
			}else{
				data.get(i).setCheck(false);
			}
		}
		activity.setPosition(position);
		notifyDataSetChanged();
	}

	private class BedListViewHolder {
		TextView tv_bedNumber;
	}

}
