/*
 * Lists new-patient rows by name only. Each padded TextView shows the nurse name if non-empty,
 * otherwise the ward name if non-empty, otherwise the department name as it stands. A null list
 * counts as empty, and a row's position doubles as its id.
 */
package com.evnotra.xiachengwj.report.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.vo.ReportNewPatient;

import java.util.List;

/**
 * New patients per department, ward or nurse (whichever the row names).
 */
public class NewPatientAdapter extends BaseAdapter {
	private final HsptDataReportActivity activity;
	private final List<ReportNewPatient> data;

	public NewPatientAdapter(HsptDataReportActivity activity, List<ReportNewPatient> data) {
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
		ReportNewPatient vo = data.get(position);
		// Uses the same precedence as FlowerAdapter, so the two lists label their rows alike.
		tv.setText((vo.getNurseName() != null && vo.getNurseName().length() > 0 ? vo.getNurseName() : vo.getWardName() != null && vo.getWardName().length() > 0 ? vo.getWardName() : vo.getDeptName()));
		return tv;
	}
}
