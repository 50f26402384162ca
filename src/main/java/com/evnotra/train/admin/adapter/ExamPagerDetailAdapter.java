/*
 * Binds ReleaseStudentRespDTO rows to a three-column row of running number, student name and
 * score. Rows passed to the constructor are copied into the adapter's own list, while setData
 * replaces that list with the caller's own reference. Recycled rows are reused through a
 * ViewHolder stored as the view tag.
 */
package com.evnotra.train.admin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ReleaseStudentRespDTO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.train.R;

import java.util.ArrayList;
import java.util.List;

public class ExamPagerDetailAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<ReleaseStudentRespDTO> data = new ArrayList<ReleaseStudentRespDTO>();

	public void setData(List<ReleaseStudentRespDTO> data) {
		// Stores the caller's list by reference and does not call notifyDataSetChanged.
		this.data = data;
	}

	public List<ReleaseStudentRespDTO> getData() {
		return data;
	}

	public ExamPagerDetailAdapter(BaseActivity activity,
			List<ReleaseStudentRespDTO> data) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(data)) {
			this.data.addAll(data);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ReleaseStudentRespDTO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder tag;
		ReleaseStudentRespDTO vo = getItem(position);
		if (convertView == null) {
			tag = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.train_item_exam_pager_detail, null);
			tag.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			tag.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tag.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(tag);
		} else {
			tag = (ViewHolder) convertView.getTag();
		}
		// The shown number is position + 1, so the first row reads 1.
		tag.tvNo.setText(String.valueOf(position + 1));
		tag.tvName.setText(vo.getStudentName());
		// A score of -1 means the exam was not taken and shows 未考试 in orange. Both branches reset
		// the colour so a recycled row cannot keep the orange of an earlier student.
		if (vo.getScore() == -1d) {
			tag.tvScore.setText("未考试");
			tag.tvScore.setTextColor(activity.getResources().getColor(
					R.color.orange_text));
		} else {
			tag.tvScore.setText(String.valueOf(vo.getScore()));
			tag.tvScore.setTextColor(activity.getResources().getColor(
					R.color.gray3));
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvNo;
		TextView tvName;
		TextView tvScore;
	}
}
