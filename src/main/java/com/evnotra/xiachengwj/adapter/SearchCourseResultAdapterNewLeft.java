/*
 * Drives the left-hand list of a two-pane course picker. Each row shows a GuidanceClassDTO name
 * and a count badge, with a white or tinted background set by the item's selected flag. The paired
 * right-hand adapter calls setRightSumNumber after each checkbox click. That call writes the count
 * into the matching DTO and redraws the list, so the DTO list is the state both panes share.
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

public class SearchCourseResultAdapterNewLeft extends BaseAdapter{
	private List<GuidanceClassDTO> data = new ArrayList<GuidanceClassDTO>();
	private BaseActivity activity;
	/**
	 * 构造函数
	 * @param data
	 */
	public SearchCourseResultAdapterNewLeft(BaseActivity activity, List<GuidanceClassDTO> data) {
		this.activity = activity;
		// Only a non-empty list replaces the default empty one, and its first entry is marked
		// selected so the first row starts highlighted; a null or empty argument leaves zero rows.
		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
			this.data.get(0).setSelected(true);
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
		//声明一个绑定对象
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_department, null);
			holder.tvDepartmentTitle = (TextView) convertView.findViewById(R.id.tv_department_title);
			holder.tvSumNumber = (TextView) convertView.findViewById(R.id.tv_sum_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a colour because a recycled row view would otherwise keep the
		// background of the item it last showed.
		if (getItem(position).isSelected()) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
		}
		holder.tvDepartmentTitle.setText(vo.getName());
		// A count of 0 hides the badge; a count of 3 shows the text "3".
		if (vo.getSunNumber() != 0) {
			holder.tvSumNumber.setText(vo.getSunNumber() + "");
			holder.tvSumNumber.setVisibility(View.VISIBLE);
		} else {
			holder.tvSumNumber.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	class ViewHolder {
		/**科室名称*/
		public TextView tvDepartmentTitle;
		/**选中的人数*/
		public TextView tvSumNumber;
	}
	
	/**
	 * 设置人数
	 */
	public void setRightSumNumber(String sid, int number) {
		// Every DTO whose String id equals sid gets the count, so duplicate ids all update; a null
		// id would throw here.
		for (GuidanceClassDTO vo : data) {
			if (vo.getId().equals(sid)) {
				vo.setSunNumber(number);
			}
		}
		notifyDataSetChanged();
	}

}
