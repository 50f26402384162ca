/*
 * Lists favorite course categories as selectable rows, each with a name, a selection background
 * and an optional count badge. The constructor keeps the caller's own list and marks its first
 * item selected, so the first row starts highlighted. Later selection changes are made on the
 * items and then need notifyDataSetChanged. setRightSumNumber is how a count reaches a row: it
 * writes the count into the matching items and refreshes, and getView reads it back on the next
 * draw.
 */
package com.evnotra.care.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseResultByFavoriteAdapterNew extends BaseAdapter{

	/**
	 * Starts as an empty list, so getCount returns 0 when the constructor receives an empty list.
	 */
	private List<NurseClassFavorite> data = new ArrayList<>();
	private BaseActivity activity;

	public CourseResultByFavoriteAdapterNew(BaseActivity activity, List<NurseClassFavorite> outerData) {
		this.activity = activity;
		if(!BaseUtil.isEmpty(outerData)){
			data = outerData;
			// Changes the caller's own first item, so any other holder of the list sees this
			// selection too.
			data.get(0).setSelected(true);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public NurseClassFavorite getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final NurseClassFavorite vo = data.get(position);
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
			holder.tvDepartmentTitle = (TextView) view.findViewById(R.id.tv_department_title);
			holder.tvSumNumber = (TextView) view.findViewById(R.id.tv_sum_number);

			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		//判断背景
		if(getItem(position).isSelected()){
			view.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}else{
			view.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
		}
		//判断文字颜色
		if(vo.getType() == 1){
			holder.tvDepartmentTitle.setTextColor(activity.getResources().getColor(R.color.gray3));
		}else if(vo.getType() == 2){
			holder.tvDepartmentTitle.setTextColor(activity.getResources().getColor(R.color.main_blue));
		}
		holder.tvDepartmentTitle.setText(vo.getName());
		// A count of 0 hides the badge: a count of 5 shows "5", and 0 shows nothing.
		if(vo.getSunNumber()!=0){
			holder.tvSumNumber.setText(vo.getSunNumber()+"");
			holder.tvSumNumber.setVisibility(View.VISIBLE);
		}else{
			holder.tvSumNumber.setVisibility(View.GONE);
		}
		return view;
	}

	class ViewHolder{
		TextView tvDepartmentTitle;
		public TextView tvSumNumber;
	}

	/**
	 * Updates every item whose id equals sid, not just the first, and then redraws; an unknown sid
	 * changes nothing but still triggers a refresh.
	 */
	public void setRightSumNumber(long sid, int size) {
		for(NurseClassFavorite vo : data){
			if(vo.getId() == sid){
				vo.setSunNumber(size);
			}
		}
		notifyDataSetChanged();
	}
}
