/*
 * Lists the new-patient counts of a hospital data report, one row per ReportNewPatient. getView
 * reuses a recycled row or inflates item_hspt_new_patient, labels it with the most specific name
 * the record carries and writes its count through StringUtils.formatAddComma. A null list gives
 * zero rows, while getItem and getView index the list directly and so depend on the list view
 * asking only for positions below getCount.
 */
package com.evnotra.xiachengwj.report.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.vo.ReportNewPatient;

import java.util.List;

/**
 * New patients per department, ward or nurse (whichever the row names).
 */
public class NewPatientAdapter extends BaseAdapter {
	/**
	 * Used only as the context for inflating rows.
	 */
	private final HsptDataReportActivity activity;
	private final List<ReportNewPatient> data;

	public NewPatientAdapter(HsptDataReportActivity activity, List<ReportNewPatient> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be set before the report data arrives.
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
		// A recycled row is reused as it is; both text views are set again on every call, so no
		// text from an earlier record stays.
		View row = convertView == null ? LayoutInflater.from(activity).inflate(R.layout.item_hspt_new_patient, parent, false) : convertView;
		// The label falls back from nurse name to ward name to department name, skipping null or
		// empty ones: nurseName "" with wardName "W2" shows W2 even when deptName is set.
		ReportNewPatient vo = data.get(position);
		((TextView) row.findViewById(R.id.tv_name)).setText((vo.getNurseName() != null && vo.getNurseName().length() > 0 ? vo.getNurseName() : vo.getWardName() != null && vo.getWardName().length() > 0 ? vo.getWardName() : vo.getDeptName()));
		((TextView) row.findViewById(R.id.tv_patient_num)).setText(StringUtils.formatAddComma(vo.getPatientNum()));
		return row;
	}
}
