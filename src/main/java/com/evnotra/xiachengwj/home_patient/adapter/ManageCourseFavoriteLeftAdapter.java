/*
 * Backs a left-hand list of NurseClassFavorite entries, kept sorted by type with higher types
 * first. The constructor sorts the supplied list in place and marks its first element selected.
 * addFavorite appends an entry, sorts again, and returns the adapter for chaining. Rows are
 * painted white when selected and left_list_bg otherwise, with text coloured by type 1 or 2 and
 * the mapper size shown in parentheses.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ManageCourseFavoriteLeftAdapter extends BaseAdapter {
	private List<NurseClassFavorite> data=new ArrayList<>();
	private BaseActivity activity;
	/**
	 * The list is sorted before the first element is selected, so the selection lands on a
	 * highest-type entry. For example, types [1,2,1] become [2,1,1] and the type-2 entry is
	 * selected.
	 */
	public ManageCourseFavoriteLeftAdapter(BaseActivity c,List<NurseClassFavorite> data) {
		if(!BaseUtil.isEmpty(data)){
			this.data=data;
			sortData();
			this.data.get(0).setSelected(true);
		}
		this.activity = c;
	}
	/**
	 * A null entry is ignored. No redraw happens here, so the caller must notify the adapter.
	 * Re-sorting can place the new entry before or after the selected one, and selection flags are
	 * left unchanged.
	 */
	public ManageCourseFavoriteLeftAdapter addFavorite(NurseClassFavorite vo){
		if(vo != null){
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
		// Uses the favorite's own id, so ids follow the entries when a sort moves them.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_mc_left, null);
			itemHolder.tvCfName=(TextView) convertView.findViewById(R.id.tv_cf_name);
			itemHolder.tvNumber= (TextView) convertView.findViewById(R.id.tv_number);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background, so a reused view never keeps a previous item's
		// selection colour.
		if(getItem(position).isSelected()){
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		}else{
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
		}
		// Type 1 is drawn gray3 and type 2 main_blue. Any other type leaves the text colour from
		// the reused view.
		if(getItem(position).getType()==1){
			itemHolder.tvCfName.setTextColor(activity.getResources().getColor(R.color.gray3));
			itemHolder.tvNumber.setTextColor(activity.getResources().getColor(R.color.gray3));
		}else if(getItem(position).getType()==2){
			itemHolder.tvCfName.setTextColor(activity.getResources().getColor(R.color.main_blue));
			itemHolder.tvNumber.setTextColor(activity.getResources().getColor(R.color.main_blue));
		}
		itemHolder.tvCfName.setText(getItem(position).getName());
		// A mapper size of 3 shows as "(3)".
		itemHolder.tvNumber.setText("("+getItem(position).getMapperSize()+")");
		return convertView;
	}
	class ViewHolder {
		TextView tvCfName,tvNumber;
	}
	/**
	 * 按类型降序排序
	 */
	private void sortData(){
		// Collections.sort is stable, so entries of equal type keep their relative order across
		// repeated sorts.
		if(!BaseUtil.isEmpty(data)){
			Collections.sort(data, new Comparator<NurseClassFavorite>() {
				@Override
				public int compare(NurseClassFavorite lhs,
						NurseClassFavorite rhs) {
					// Negating the comparison reverses the order, and Integer.compareTo returns
					// only -1, 0 or 1, so the negation cannot overflow. For example, lhs type 1
					// against rhs type 2 gives -1, negated to 1, so lhs sorts after rhs.
					return -Integer.valueOf(lhs.getType()).compareTo(Integer.valueOf(rhs.getType()));
				}
			});
		}
	}
}
