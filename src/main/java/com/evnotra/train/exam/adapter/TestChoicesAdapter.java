/*
 * Renders the options of the question being answered and stores the user's choice on the option
 * objects of the ExerciseRspVO itself. A tap toggles the option for type 2 questions. For any
 * other type it clears every option before selecting the tapped one. It then calls
 * notifyDataSetChanged, which redraws and also writes the answered flag back onto the question, so
 * both the selections and that flag live on the object passed in, not in the adapter.
 */
package com.evnotra.train.exam.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnotra.interact.vo.train.ExerciseItemRspVO;
import com.evnotra.interact.vo.train.ExerciseRspVO;
import com.evnotra.nurse.ui.view.JustifyTextView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.train.R;
import com.evnotra.train.exam.DoTestActivity;

import java.util.List;

/**
 * 课后练习选择题ADAPTER: the selected flag lives on each option, and every refresh marks the
 * question answered when any option is selected.
 */
public class TestChoicesAdapter extends BaseAdapter {

	private DoTestActivity activity;
	private ExerciseRspVO exerciseRspVO;
	private List<ExerciseItemRspVO> itemList;

	public TestChoicesAdapter(DoTestActivity activity, ExerciseRspVO exerciseRspVO) {
		this.activity = activity;
		setExerciseRspVO(exerciseRspVO);
	}

	public void setExerciseRspVO(ExerciseRspVO exerciseRspVO) {
		// A null question becomes an empty ExerciseRspVO, so getType and the list read never see
		// null. This setter neither redraws nor recomputes answered.
		this.exerciseRspVO = exerciseRspVO == null ? new ExerciseRspVO() : exerciseRspVO;
		itemList = this.exerciseRspVO.getExamQuestionItemRespList();
	}

	@Override
	public int getCount() {
		return itemList == null ? 0 : itemList.size();
	}

	@Override
	public ExerciseItemRspVO getItem(int position) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_exam_choice, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
			holder.viewSplit = convertView.findViewById(R.id.view_split);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final because the click listener captures this option. The listener is replaced on every
		// bind, so a recycled row always acts on its current option.
		final ExerciseItemRspVO itemVO = getItem(position);
		// 最后一项不显示分割线
		holder.viewSplit.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		if (exerciseRspVO.getType() == 2) {
			// 多选题
			holder.ivIcon.setImageResource(itemVO.isSelected() ? R.drawable.examination_default_checked
					: R.drawable.examination_default_unchecked);
		} else {
			// 单选题、判断题
			holder.ivIcon.setImageResource(itemVO.isSelected() ? R.drawable.examination_select_button
					: R.drawable.examination_default_button);
		}
		holder.tvChoiceContent.setText(itemVO.getNo() + "." + itemVO.getName());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (exerciseRspVO.getType() == 2) {
					itemVO.setSelected(!itemVO.isSelected());
				} else {
					// Single choice, e.g. with A selected, tapping C first clears A and then sets
					// C, so exactly one option stays selected.
					for (ExerciseItemRspVO vo : itemList) {
						vo.setSelected(false);
					}
					itemVO.setSelected(true);
				}
				// Goes through the override below, so answered is recomputed after every tap.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// 刷新数据后有没做答，标记
		if (BaseUtil.isEmpty(itemList)) {
			// With no options the answered flag is left untouched rather than set to false.
			return;
		}
		// answered turns true at the first selected option. Deselecting the last selected
		// multi-choice option sets it back to false.
		boolean answered = false;
		for (ExerciseItemRspVO vo : itemList) {
			if (vo.isSelected()) {
				answered = true;
				break;
			}
		}
		exerciseRspVO.setAnswered(answered);
	}

	class ViewHolder {
		ImageView ivIcon;
		JustifyTextView tvChoiceContent;
		View viewSplit;
	}
}
