/*
 * Fills the review answer sheet with one numbered cell per question from an
 * AccountPaperAnswerRespVO. Each cell is coloured from the answer's isCorrect flag and labelled
 * with its own number, or with its 1-based position when it has none. A tap hands control back: it
 * starts the screen named in the sheet's FROM_CLASS extra, passing the tapped position as
 * backViewIndex, and then finishes the sheet.
 */
package com.evnotra.train.exam.adapter;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.train.AccountPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExerciseAnswerRespVO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.exam.ReviewTestAnswerSheetActivity;

import java.util.List;

/**
 * 课后练习回顾答题卡: green for right, red for wrong; a tap goes back to the review screen that
 * opened the sheet (its FROM_CLASS) with the chosen index as backViewIndex.
 */
public class ReviewTestAnswerSheetAdapter extends BaseAdapter {

	private ReviewTestAnswerSheetActivity activity;
	private List<ExerciseAnswerRespVO> list;

	public ReviewTestAnswerSheetAdapter(ReviewTestAnswerSheetActivity activity, AccountPaperAnswerRespVO accountPaperAnswerRespVO) {
		this.activity = activity;
		// The list may be null; getCount then reports 0, so no cells are drawn.
		list = accountPaperAnswerRespVO.getExerciseAnswerRespDTOList();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ExerciseAnswerRespVO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView tvNumber;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_answer_sheet, null);
			// The tag holds the number TextView itself rather than a holder, so a recycled cell
			// skips the lookup.
			convertView.setTag(convertView.findViewById(R.id.tv_number_checkbox));
		}
		tvNumber = (TextView) convertView.getTag();
		ExerciseAnswerRespVO vo = getItem(position);
		if (vo.isCorrect()) {
			tvNumber.setTextColor(ActivityCompat.getColor(activity, R.color.exam_sheet_right));
			tvNumber.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_exam_sheet_right));
		} else {
			tvNumber.setTextColor(ActivityCompat.getColor(activity, R.color.exam_sheet_wrong));
			tvNumber.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_exam_sheet_wrong));
		}
		// Falls back to position + 1 when the answer has no number, e.g. position 0 with an empty
		// no shows 1.
		tvNumber.setText(StringUtils.isEmpty(vo.getNo()) ? String.valueOf(position + 1) : vo.getNo());
		tvNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String from = activity.getBundle().getString("FROM_CLASS");
				// Without FROM_CLASS the tap does nothing and the sheet stays open.
				if (from == null) {
					return;
				}
				Bundle bundle = new Bundle();
				// backViewIndex is the 0-based list position, not the number shown in the cell.
				bundle.putInt("backViewIndex", position);
				TransitionUtil.startActivity(activity, from, bundle);
				// finish runs only after the target screen has been started, so the sheet does not
				// stay on the back stack.
				activity.finish();
			}
		});
		return convertView;
	}
}
