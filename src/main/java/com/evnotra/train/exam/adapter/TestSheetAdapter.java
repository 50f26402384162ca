/*
 * Fills the answer-sheet grid of TestSheetActivity with one numbered cell per question, drawn
 * filled once the question is answered. Tapping a cell opens DoTestActivity with the cell's index
 * under "backViewIndex", so the test can reopen at that question. The adapter only reads the list;
 * it holds no other state.
 */
package com.evnotra.train.exam.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.ExerciseRspVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.train.R;
import com.evnotra.train.exam.DoTestActivity;
import com.evnotra.train.exam.TestSheetActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡界面的Adapter
 * 
 */
public class TestSheetAdapter extends BaseAdapter {

	/**
	 * Stays as this empty list when BaseUtil.isEmpty reports the passed list empty, so getCount
	 * and getItem never work on a missing list.
	 */
	private List<ExerciseRspVO> data = new ArrayList<>();
	private TestSheetActivity activity;

	public TestSheetAdapter(TestSheetActivity activity, List<ExerciseRspVO> data) {
		this.activity = activity;
		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ExerciseRspVO getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ExerciseRspVO respVO = getItem(position);
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.train_item_answer_sheet_checkbox, null);
			vh = new ViewHolder();
			vh.flPress = (FrameLayout) convertView.findViewById(R.id.fl_press);
			vh.ivCircle = (ImageView) convertView.findViewById(R.id.iv_circle);
			vh.tvQuestionNo = (TextView) convertView.findViewById(R.id.tv_question_no);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Every bind sets both the image and the text colour, so a recycled cell does not keep the
		// previous question's state.
		if (respVO.isAnswered()) {
			vh.ivCircle.setImageResource(R.drawable.answer_sheet_filled_checked);
			vh.tvQuestionNo.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			vh.ivCircle.setImageResource(R.drawable.answer_sheet_filled_unchecked);
			vh.tvQuestionNo.setTextColor(activity.getResources().getColor(R.color.gray6));
		}
		// Numbers are 1-based: position 0 shows "1", position 9 shows "10".
		vh.tvQuestionNo.setText(String.valueOf(position+1));

		// The listener is replaced on every bind, so a recycled cell always sends its current
		// position.
		vh.flPress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("backViewIndex", position);
				TransitionUtil.startActivity(activity,DoTestActivity.class, bundle);
			}
		});

		return convertView;
	}

	class ViewHolder {
		FrameLayout flPress;
		ImageView ivCircle;
		TextView tvQuestionNo;
	}

}
