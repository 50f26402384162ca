/*
 * Adapts a list of ClassifyRespDTO categories to grid tiles. Each tile view carries a
 * MenuItemHolder in its tag that is created once and then refreshed with the category at its
 * position on every bind.
 */
package com.evnotra.xiachengwj.education_course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.viewholder.MenuItemHolder;
import com.evnotra.xiachengwj.vo.ClassifyRespDTO;

import java.util.List;

/**
 * Tiles of the discovery menu grid, one per configured category.
 */
public class ExploreMenuAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<ClassifyRespDTO> list;

	/**
	 * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
	 * it.
	 */
	public ExploreMenuAdapter(BaseActivity activity, List<ClassifyRespDTO> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ClassifyRespDTO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new views inflate the layout; recycled views reuse the holder stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_explore_menu_item, parent, false);
			convertView.setTag(new MenuItemHolder(activity, convertView));
		}
		((MenuItemHolder) convertView.getTag()).refreshUI(getItem(position));
		return convertView;
	}
}
