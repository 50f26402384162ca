/*
 * Department list for the left side of a two-pane course picker. Each row shows a GuidanceClassDTO
 * name, a white background when the item is selected, and a count badge only when the count is
 * nonzero. setRightSumNumber stores counts sent from the course list and redraws the rows.
 */
package com.evnotra.xiachengwj.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.vo.vo_course.GuidanceClassDTO;

import java.util.ArrayList;
import java.util.List;

public class CourseResultByDeptAdapterNew extends BaseAdapter {

	private List<GuidanceClassDTO> data = new ArrayList<GuidanceClassDTO>();

	private BaseActivity activity;


	public CourseResultByDeptAdapterNew(BaseActivity activity,
										List<GuidanceClassDTO> Data) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(Data)) {
			data = Data;
		}
	}


	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}


	@Override
	public GuidanceClassDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GuidanceClassDTO vo = data.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_department, null);
			holder.tvDepartmentTitle = (TextView) convertView
					.findViewById(R.id.tv_department_title);
			holder.tvSumNumber = (TextView) convertView.findViewById(R.id.tv_sum_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the colour because a recycled row keeps its previous background.
		if (getItem(position).isSelected()){
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
		}

		holder.tvDepartmentTitle.setText(vo.getName());
		// A zero count hides the badge with GONE, so it takes no space.
		if(vo.getSunNumber() != 0){
			holder.tvSumNumber.setText( "" + vo.getSunNumber());
			holder.tvSumNumber.setVisibility(View.VISIBLE);
		} else {
			holder.tvSumNumber.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 设置右侧的总和
	 * @param sid
	 * @param size
	 */
	public void setRightSumNumber(long sid, int size){
		for(GuidanceClassDTO vo:data){
			if(Integer.parseInt(vo.getId()) == sid){
				vo.setSunNumber(size);
			}
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		 public TextView tvDepartmentTitle,tvSumNumber;

	}


}
