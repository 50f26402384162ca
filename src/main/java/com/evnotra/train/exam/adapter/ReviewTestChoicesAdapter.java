/*
 * Shows the options of one already answered question for review: an icon for whether the user
 * picked each option, then its number and text. The option list comes from the
 * ExerciseAnswerRespVO given to the constructor, or later to setExerciseItemRespDTOList. No click
 * handling is attached, so a row's selection never changes here.
 */
package com.evnotra.train.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ExerciseAnswerRespVO;
import com.evnotra.interact.vo.train.ExerciseItemRespVO;
import com.evnotra.nurse.ui.view.JustifyTextView;
import com.evnotra.train.R;

import java.util.List;

/**
 * 课后练习回顾的选项列表: read only, the icon shows what the user chose.
 */
public class ReviewTestChoicesAdapter extends BaseAdapter {

	private BaseActivity activity;
	private ExerciseAnswerRespVO exerciseAnswerRespVO;
	private List<ExerciseItemRespVO> itemList;

	public ReviewTestChoicesAdapter(BaseActivity activity, ExerciseAnswerRespVO exerciseAnswerRespVO) {
		this.activity = activity;
		setExerciseItemRespDTOList(exerciseAnswerRespVO);
	}

	public void setExerciseItemRespDTOList(ExerciseAnswerRespVO exerciseAnswerRespVO) {
		// A null answer is swapped for an empty ExerciseAnswerRespVO, so getType and the list
		// lookup below never run on null. The setter does not redraw, so callers that swap the
		// answer must call notifyDataSetChanged themselves.
		this.exerciseAnswerRespVO = exerciseAnswerRespVO == null ? new ExerciseAnswerRespVO() : exerciseAnswerRespVO;
		itemList = this.exerciseAnswerRespVO.getExerciseItemRespDTOList();
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public ExerciseItemRespVO getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_exam_choice, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
			holder.viewSplit = convertView.findViewById(R.id.view_split);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExerciseItemRespVO itemVO = getItem(position);
		// Only the last row hides its divider, e.g. with four options only position 3 has none.
		holder.viewSplit.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		// Type 2 gets checkbox-style icons and every other type gets the single-choice style, both
		// in their _done variants.
		if (exerciseAnswerRespVO.getType() == 2) {
			holder.ivIcon.setImageResource(itemVO.isSelected() ? R.drawable.examination_default_checked_done
					: R.drawable.examination_default_unchecked_done);
		} else {
			holder.ivIcon.setImageResource(itemVO.isSelected() ? R.drawable.examination_select_button_done
					: R.drawable.examination_default_button_done);
		}
		// The label is number, a dot, then text, e.g. no "B" and name "text" give "B.text".
		holder.tvChoiceContent.setText(itemVO.getNo() + "." + itemVO.getName());
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		JustifyTextView tvChoiceContent;
		View viewSplit;
	}
}
