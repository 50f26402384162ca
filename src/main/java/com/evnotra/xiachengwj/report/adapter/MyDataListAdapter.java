/*
 * Numbered ranking rows for the personal report. Each padded TextView shows the place from the
 * list position, then the nurse name, department name and personalNum, two spaces apart. A null
 * list counts as empty.
 */
package com.evnotra.xiachengwj.report.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.xiachengwj.report.activity.MyDataReportActivity;
import com.evnotra.xiachengwj.vo.ReportMyDataListVO;

import java.util.List;

/**
 * A ranking of my report (pushes, new patients or flowers): place, nurse, department and number.
 */
public class MyDataListAdapter extends BaseAdapter {
	private final MyDataReportActivity activity;
	private final List<ReportMyDataListVO> data;

	public MyDataListAdapter(MyDataReportActivity activity, List<ReportMyDataListVO> data) {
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
		TextView tv = convertView == null ? new TextView(activity) : (TextView) convertView;
		tv.setPadding(30, 24, 30, 24);
		ReportMyDataListVO vo = data.get(position);
		// Position 0 shows as place 1, so places follow the order of the list as given, with no
		// sorting here.
		tv.setText((position + 1) + ". " + vo.getNurseName() + "  " + vo.getDeptName() + "  " + vo.getPersonalNum());
		return tv;
	}
}
