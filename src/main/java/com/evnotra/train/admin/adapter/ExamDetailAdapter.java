/*
 * Binds a list of ReleaseStudentRespDTO rows to a row layout that shows a running number, the
 * student's name, a sign-in column and a score column. The constructor copies the given rows into
 * the adapter's own list, but setData swaps in the caller's list by reference. getView reuses
 * recycled rows through a ViewHolder kept as the view's tag, so the four TextViews are looked up
 * only once per inflated row.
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
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.train.R;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<ReleaseStudentRespDTO> data = new ArrayList<ReleaseStudentRespDTO>();

	public void setData(List<ReleaseStudentRespDTO> data) {
		// Keeps the caller's list itself, not a copy, and does not notify the list view, so the
		// caller must call notifyDataSetChanged.
		this.data = data;
	}

	public List<ReleaseStudentRespDTO> getData() {
		return data;
	}

	public ExamDetailAdapter(BaseActivity activity,
			List<ReleaseStudentRespDTO> data) {
		this.activity = activity;
		// Rows are added to the field's own ArrayList, so later changes to the caller's list do
		// not reach the adapter.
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
					R.layout.train_item_exam_detail, null);
			tag.tvNo = (TextView) convertView.findViewById(R.id.tv_no);
			tag.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tag.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			tag.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(tag);
		} else {
			tag = (ViewHolder) convertView.getTag();
		}
		// Numbering is 1-based, so position 0 shows as 1.
		tag.tvNo.setText(String.valueOf(position + 1));
		tag.tvName.setText(vo.getStudentName());
		// ScanSignIn 0 is checked before SignIn, so a student with no sign-in requirement shows
		// 无需签到 even when SignIn is also 0. Every branch sets a colour because a recycled row keeps
		// the colour of its last use.
		if (vo.getScanSignIn() == 0) {
			// 无需扫码
			tag.tvTime.setText("无需签到");
			tag.tvTime.setTextColor(activity.getResources().getColor(
					R.color.gray3));
		} else if (vo.getSignIn() == 0) {
			// 未签到
			tag.tvTime.setText("未签到");
			tag.tvTime.setTextColor(activity.getResources().getColor(
					R.color.orange_text));
		} else {
			tag.tvTime.setText(DateUtil.formatDate(DateUtil.TIMES_YMDHM,
					vo.getSignInTime()));
			tag.tvTime.setTextColor(activity.getResources().getColor(
					R.color.gray3));
		}
		// A score of exactly -1 marks no exam taken; any other value, for example 85.0, prints as
		// "85.0".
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

	/**
	 * Holds the four TextViews of one inflated row and is stored as that row's tag.
	 */
	class ViewHolder {
		TextView tvNo;
		TextView tvName;
		TextView tvTime;
		TextView tvScore;
	}
}
