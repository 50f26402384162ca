/*
 * Shows education or work history as a timeline, each row giving a name and a "start - end" date
 * range. The constructor stamps every entry with a position type, and getView maps that type to
 * the visibility of the row's top and bottom connector lines. Types are assigned only at
 * construction, so entries added or removed later keep their old types.
 */
package com.evnotra.xiachengwj.personal_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.vo.EducateExpericeVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心--- 教育经历和工作经历item
 */
public class UserCenterEducateAndWorkAdapter extends BaseAdapter {

	private Context context;
	private List<EducateExpericeVO> list = new ArrayList<EducateExpericeVO>();

	public UserCenterEducateAndWorkAdapter(Context context,
			List<EducateExpericeVO> list) {
		super();
		this.context = context;
		// The caller's entries are changed in place: each one's item type is overwritten.
		this.list = list;
		// Types: 0 means the only entry, 1 first, 2 middle, 3 last. For example three entries get
		// 1, 2 and 3, and two entries get 1 and 3. An empty list runs the loop zero times.
		if (list.size() == 1) {
			list.get(0).setItemType(0);
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					list.get(i).setItemType(1);
				} else if (i == list.size() - 1) {
					list.get(i).setItemType(3);
				} else {
					list.get(i).setItemType(2);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final EducateExpericeVO vo = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.user_center_educate_and_work_item, null);
			holder.splitLineTop = convertView.findViewById(R.id.split_line_top);
			holder.splitLineBottom = convertView
					.findViewById(R.id.split_line_bottom);
			holder.ivDot = (ImageView) convertView.findViewById(R.id.iv_dot);
			holder.rlItem = (RelativeLayout) convertView
					.findViewById(R.id.rl_item);
			holder.tvTitleName = (TextView) convertView
					.findViewById(R.id.tv_title_name);
			holder.tvNumber = (TextView) convertView
					.findViewById(R.id.tv_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Type 0 hides both lines, 1 shows only the bottom line, 2 shows both and 3 shows only the
		// top line. Any other value leaves a recycled row's previous line visibility unchanged.
		if (vo.getItemType() == 0) {
			holder.splitLineTop.setVisibility(View.GONE);
			holder.splitLineBottom.setVisibility(View.GONE);
		} else if (vo.getItemType() == 1) {
			holder.splitLineTop.setVisibility(View.GONE);
			holder.splitLineBottom.setVisibility(View.VISIBLE);
		} else if (vo.getItemType() == 2) {
			holder.splitLineTop.setVisibility(View.VISIBLE);
			holder.splitLineBottom.setVisibility(View.VISIBLE);
		} else if (vo.getItemType() == 3) {
			holder.splitLineTop.setVisibility(View.VISIBLE);
			holder.splitLineBottom.setVisibility(View.GONE);
		}
		holder.tvTitleName.setText(vo.getName());
		// Start and end dates are concatenated as given, separated by " - ".
		holder.tvNumber.setText(vo.getStart_date() + " - " + vo.getEnd_date());

		return convertView;
	}

	private class ViewHolder {
		RelativeLayout rlItem;
		TextView tvTitleName, tvNumber;
		View splitLineTop, splitLineBottom;
		ImageView ivDot;
	}
}
