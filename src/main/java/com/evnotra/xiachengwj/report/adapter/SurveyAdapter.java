/*
 * Binds report rows to one of two layouts chosen once in the constructor. getView writes every
 * field into whichever views the layout has and skips ids it lacks, so one binding serves both the
 * full overview row and the shorter reading-rate row. Counts go through formatAddComma and rates
 * through formatPercentage.
 */
package com.evnotra.xiachengwj.report.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.interact.vo.me.ReportSurveyVO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;

import java.util.List;

/**
 * Report rows per hospital, department, ward or nurse (whichever the row names): the overview tab shows
 * every count and rate of a row (item_hspt_survey), the reading-rate tab its pushes, reads and reading
 * rate (item_hspt_reading_rate). Rates come as fractions and show as percentages.
 */
public class SurveyAdapter extends BaseAdapter {
	private final HsptDataReportActivity activity;
	private final List<ReportSurveyVO> data;
	/**
	 * Chosen once per adapter, so it never mixes row layouts and a recycled row always matches the
	 * one being bound.
	 */
	private final int layout;

	public SurveyAdapter(HsptDataReportActivity activity, List<ReportSurveyVO> data, boolean readingRate) {
		this.activity = activity;
		this.data = data;
		this.layout = readingRate ? R.layout.item_hspt_reading_rate : R.layout.item_hspt_survey;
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
		View row = convertView == null ? LayoutInflater.from(activity).inflate(layout, parent, false) : convertView;
		ReportSurveyVO vo = data.get(position);
		set(row, R.id.tv_name, name(vo));
		set(row, R.id.tv_inpatient, StringUtils.formatAddComma(vo.getInpatientAmount()));
		set(row, R.id.tv_new_patient, StringUtils.formatAddComma(vo.getNewPatientAmount()));
		set(row, R.id.tv_push_amount, StringUtils.formatAddComma(vo.getPushAmount()));
		set(row, R.id.tv_read_amount, StringUtils.formatAddComma(vo.getReadAmount()));
		set(row, R.id.tv_read_rate, StringUtils.formatPercentage(1, vo.getReadRate()));
		set(row, R.id.tv_mission, StringUtils.formatAddComma(vo.getMissionAmount()));
		set(row, R.id.tv_mission_rate, StringUtils.formatPercentage(1, vo.getMissionRate()));
		return row;
	}

	/** The row's nurse, else its ward, department or hospital. */
	static String name(ReportSurveyVO vo) {
		// Checks nurse, ward and department in that order and returns the first non-empty one. For
		// example, no nurse name and ward "A" gives "A"; if all three are empty, the hospital name
		// is returned unchecked.
		for (String name : new String[]{vo.getNurseName(), vo.getWardName(), vo.getDeptName()}) {
			if (name != null && name.length() > 0) {
				return name;
			}
		}
		return vo.getHospitalName();
	}

	/** Sets a value the row layout has (the reading-rate row has only some). */
	private static void set(View row, int id, String text) {
		// findViewById returns null for an id the layout lacks, so the reading-rate row skips the
		// fields it has no view for.
		TextView tv = (TextView) row.findViewById(id);
		if (tv != null) {
			tv.setText(text);
		}
	}
}
