/*
 * Shows favorite categories in a left-hand list, each row with a name and its mapper count in
 * brackets. The list is the caller's own, and it is kept sorted by type from high to low when the
 * adapter is built and again after addFavorite. The constructor marks the first item after sorting
 * as selected. Row ids come from the items' ids, and row colors follow the selection flag and the
 * type.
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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ManageCourseFavoriteLeftAdapter extends BaseAdapter{
	
	private List<NurseClassFavorite> data = new ArrayList<>();
	private BaseActivity activity;

	public ManageCourseFavoriteLeftAdapter(BaseActivity activity,List<NurseClassFavorite> data){
		if(!BaseUtil.isEmpty(data)){
			this.data = data;
			sortData();
			// Selection happens after sortData, so the item with the highest type starts selected,
			// not the caller's first item.
			this.data.get(0).setSelected(true);
		}
		this.activity = activity;
	}
	
	/**
	 * Ignores null, then appends and re-sorts, and returns this so calls can be chained. It does
	 * not call notifyDataSetChanged, so the caller must refresh the list after adding.
	 */
	public ManageCourseFavoriteLeftAdapter addFavorite(NurseClassFavorite vo){
		if(vo!=null){
			data.add(vo);
			sortData();
		}
		return this;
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
		return getItem(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if(view == null){
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.item_mc_left, null);
			holder.tvCfName = (TextView) view.findViewById(R.id.tv_cf_name);
			holder.tvNumber = (TextView) view.findViewById(R.id.tv_number);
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
		if(getItem(position).getType() == 1){
			holder.tvCfName.setTextColor(activity.getResources().getColor(R.color.gray3));
			holder.tvNumber.setTextColor(activity.getResources().getColor(R.color.gray3));
		}else if(getItem(position).getType() == 2){
			holder.tvCfName.setTextColor(activity.getResources().getColor(R.color.main_blue));
			holder.tvNumber.setTextColor(activity.getResources().getColor(R.color.main_blue));
		}
		holder.tvCfName.setText(getItem(position).getName());
		// A mapper size of 4 shows "(4)".
		holder.tvNumber.setText("("+getItem(position).getMapperSize()+")");
		return view;
	}
	
	private void sortData() {
		if(!BaseUtil.isEmpty(data)){
			// Negating compareTo turns the ascending type order into descending order.
			// Collections.sort is stable, so items with equal types keep their relative order:
			// types [1, 2, 1] become [2, 1, 1].
			Collections.sort(data, new Comparator<NurseClassFavorite>() {
				@Override
				public int compare(NurseClassFavorite lhs,
						NurseClassFavorite rhs) {
					//按type从大到小排序
					return -Integer.valueOf(lhs.getType()).compareTo(rhs.getType());
				}
			});
		}
		
	}

	class ViewHolder{
		TextView tvCfName,tvNumber;
	}
}
