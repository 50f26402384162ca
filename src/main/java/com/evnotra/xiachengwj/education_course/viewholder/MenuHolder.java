/*
 * Shows category menu entries in a grid through an ExploreMenuAdapter.
 */
package com.evnotra.xiachengwj.education_course.viewholder;

import android.view.View;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.nurse.ui.view.MyGridView;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.education_course.adapter.ExploreMenuAdapter;
import com.evnotra.xiachengwj.vo.ClassifyRespDTO;

import java.util.List;

public class MenuHolder {

	private BaseActivity activity;

	private ExploreMenuAdapter menuAdapter;

	public MenuHolder(BaseActivity activity, View convertView) {
		this.activity = activity;

		if(null != convertView) {
			gridViewMenu = (MyGridView) convertView.findViewById(R.id.grid_view_menu);
		}
	}

	public void setGridView(final List<ClassifyRespDTO> classifyRespList) {
		// The adapter is created and attached only on the first call; later calls are ignored, so
		// the grid keeps the list it was first given.
		if(menuAdapter==null){
			menuAdapter = new ExploreMenuAdapter(activity, classifyRespList);
			gridViewMenu.setAdapter(menuAdapter);
		}
	}

	MyGridView gridViewMenu;
}
