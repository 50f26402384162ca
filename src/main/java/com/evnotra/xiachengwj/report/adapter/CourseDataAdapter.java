/*
 * Ranks hospital courses as numbered TextView rows showing place, class name and incrementCnt,
 * with a label chosen by the courseType fixed for the whole adapter. A null list counts as empty.
 */
package com.evnotra.xiachengwj.report.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.xiachengwj.report.activity.HsptDataReportActivity;
import com.evnotra.xiachengwj.vo.ReportHsptClassDataListVO;

import java.util.List;

/**
 * Hospital course data: each course with its read count (courseType 1) or question count (2).
 */
public class CourseDataAdapter extends BaseAdapter {
	private final HsptDataReportActivity activity;
	private final List<ReportHsptClassDataListVO> data;
	private final int courseType;

	public CourseDataAdapter(HsptDataReportActivity activity, List<ReportHsptClassDataListVO> data, int courseType) {
		this.activity = activity;
		this.data = data;
		this.courseType = courseType;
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
		ReportHsptClassDataListVO vo = data.get(position);
		// Places start at 1 from the list position, so the third row begins with 3. courseType 1
		// picks the first label, and every other value picks the second.
		tv.setText((position + 1) + ". " + vo.getClassName() + "  " + vo.getIncrementCnt() + (courseType == 1 ? " 阅读" : " 疑问"));
		return tv;
	}
}
