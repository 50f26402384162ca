/*
 * Shows flower counts in rows inflated from item_hspt_flower against the parent without attaching
 * them. Each row shows a name and the flower number formatted by StringUtils.formatAddComma. A
 * null list counts as empty, and recycled rows are reused as they come.
 */
package com.evnotra.xiachengwj.report.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.interact.vo.me.ReportFlowerDataVO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;

import java.util.List;

/**
 * Flowers received per department, ward or nurse (whichever the row names).
 */
public class FlowerAdapter extends BaseAdapter {
	private final HsptDataReportActivity activity;
	private final List<ReportFlowerDataVO> data;

	public FlowerAdapter(HsptDataReportActivity activity, List<ReportFlowerDataVO> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView == null ? LayoutInflater.from(activity).inflate(R.layout.item_hspt_flower, parent, false) : convertView;
		ReportFlowerDataVO vo = data.get(position);
		((TextView) row.findViewById(R.id.tv_name)).setText(vo.getNurseName() != null && vo.getNurseName().length() > 0 ? vo.getNurseName()
				: vo.getWardName() != null && vo.getWardName().length() > 0 ? vo.getWardName() : vo.getDeptName());
		((TextView) row.findViewById(R.id.tv_flower_num)).setText(StringUtils.formatAddComma(vo.getFlowerNum()));
		return row;
	}
}
