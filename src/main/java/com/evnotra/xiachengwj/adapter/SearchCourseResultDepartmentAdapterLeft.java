/*
 * Drives the left-hand department list of the two-pane course picker. Each row shows a
 * GuidanceClassDTO name and a count badge, with a white or tinted background set by its selected
 * flag. The paired department right adapter calls setRightSumNumber with a numeric department id
 * after each checkbox click. That call stores the count in the matching DTO and redraws.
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

public class SearchCourseResultDepartmentAdapterLeft extends BaseAdapter{
	private List<GuidanceClassDTO> data = new ArrayList<GuidanceClassDTO>();
	private BaseActivity activity;
	/**
	 * 构造函数
	 * @param data
	 */
	public SearchCourseResultDepartmentAdapterLeft(BaseActivity activity, List<GuidanceClassDTO> data) {
		this.activity = activity;
		// Only a non-empty list replaces the default empty one, and its first entry is preselected
		// so the first row starts highlighted.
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
		// Both colours are set explicitly because a recycled row view would keep its previous
		// background.
		if (getItem(position).isSelected()) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.white));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.left_list_bg));
		}
		holder.tvDepartmentTitle.setText(vo.getName());
		// A count of 0 hides the badge instead of showing "0".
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
	public void setRightSumNumber(long deptId, int number) {
		for (GuidanceClassDTO vo : data) {
			// Each DTO id is parsed as an int and widened for comparison, so id "12" matches
			// deptId 12L. Every match is updated, and an id that Integer.parseInt cannot read
			// throws NumberFormatException.
			if (Integer.parseInt(vo.getId()) == deptId) {
				vo.setSunNumber(number);
			}
		}
		notifyDataSetChanged();
	}

}
