/*
 * Shows disease search results by name for SearchDiseaseActivity. Tapping a row puts the chosen
 * DiseaseForSearchVO into the "selectDisease" extra, sets result code 101 and finishes the
 * activity, which hands the choice back to the screen that started it. Results are copied into the
 * adapter's own list and can be appended with addData, which does not itself redraw the list.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.interact.vo.care.DiseaseForSearchVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.SearchDiseaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchDiseaseAdapter extends BaseAdapter {

	private SearchDiseaseActivity activity;
	/**
	 * The adapter's own list: both the constructor and addData copy into it, and null or empty
	 * input adds nothing.
	 */
	private List<DiseaseForSearchVO> data = new ArrayList<DiseaseForSearchVO>();

	public SearchDiseaseAdapter(SearchDiseaseActivity activity, List<DiseaseForSearchVO> datas) {
		super();
		this.activity = activity;
		if (!BaseUtil.isEmpty(datas)) {
			this.data.addAll(datas);
		}

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the internal list itself, so changes made through it alter what the adapter shows.
	 */
	public List<DiseaseForSearchVO> getData() {
		return data;
	}

	/**
	 * Appends without calling notifyDataSetChanged; the caller must call it for the new rows to
	 * appear.
	 */
	public void addData(List<DiseaseForSearchVO> datas) {
		if (!BaseUtil.isEmpty(datas)) {
			this.data.addAll(datas);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {
        final DiseaseForSearchVO vo = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_disease_search, null);
			holder.tvDiseaseName = (TextView) convertView.findViewById(R.id.tv_disease_name);
			holder.llItem = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
        holder.tvDiseaseName.setText(vo.getDiseaseName());
		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                Intent intent = new Intent();
                // Reads the list by the captured position when the row is clicked, so it returns
                // whatever entry sits at that index at that moment.
                intent.putExtra("selectDisease", (Serializable) data.get(position));
                // The starting screen receives result code 101 together with the extra in its
                // activity-result callback.
                activity.setResult(101, intent);
				activity.finish();
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvDiseaseName;
		LinearLayout llItem;
	}
}
