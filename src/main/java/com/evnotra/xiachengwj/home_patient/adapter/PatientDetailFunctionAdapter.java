/*
 * Fills the patient detail screen's function grid, where each item supplies an icon resource, a
 * label and its own click listener. getView attaches that listener to the icon, so what a tap does
 * is set by the item objects rather than by this adapter.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.interact.vo.care.PatientDetailFunctionVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.PatientInDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 病人详情的更多病人功能列表
 * 
 * @category 病人详情的更多病人功能列表
 * 
 */

public class PatientDetailFunctionAdapter extends BaseAdapter {

	private List<PatientDetailFunctionVO> data = new ArrayList<PatientDetailFunctionVO>();
	private PatientInDetailActivity activity;

	public PatientDetailFunctionAdapter(PatientInDetailActivity activity,
			List<PatientDetailFunctionVO> data) {
		this.activity = activity;
		// The given list replaces the empty default only when BaseUtil.isEmpty returns false for
		// it; the list is then held as given.
		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public PatientDetailFunctionVO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PatientDetailFunctionVO vo = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_more_function, null);
			holder.ivFunc = (ImageView) convertView.findViewById(R.id.iv_func);
			holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.ivFunc.setImageResource(vo.getDrawableId());
		holder.tvLabel.setText(vo.getLabel());
		// Set on every bind, so a recycled icon takes the listener of the item it now shows; a
		// null listener leaves the icon with no click handler.
		holder.ivFunc.setOnClickListener(vo.getClickListener());

		return convertView;
	}

	class ViewHolder {
		ImageView ivFunc;
		TextView tvLabel;
	}
}
