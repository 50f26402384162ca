/*
 * Adapter that lists the answer choices of one exercise and lets the user pick among them. The
 * choices come from the title VO's exercise item list, and the exercise type decides both the icon
 * style and the click rule. For types 1 and 3 a tap leaves exactly one choice selected, and for
 * type 2 a tap toggles the tapped choice. Every notifyDataSetChanged also stores on the title VO
 * whether any choice is now selected, so the VO's hasAnswered flag follows each tap.
 */
package com.evnotra.train.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ExerciseItemRspVO;
import com.evnotra.interact.vo.train.VideoInsertTitleRespVO;
import com.evnotra.nurse.ui.view.JustifyTextView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.train.R;

import java.util.List;

public class VideoExamChoicesAdapter extends BaseAdapter {

	private VideoInsertTitleRespVO titleRespVO;
	private BaseActivity activity;
    private List<ExerciseItemRspVO> exerciseItem;


	public VideoExamChoicesAdapter(BaseActivity activity, VideoInsertTitleRespVO titleRespVO) {
		this.activity = activity;
		// A null title is swapped for an empty VO, so later calls to getExerciseType and
		// setHasAnswered have an object to act on.
		this.titleRespVO = titleRespVO == null ? new VideoInsertTitleRespVO() : titleRespVO;
		this.exerciseItem = this.titleRespVO.getExerciseItem();
	}

	/**
	 * The choices are only swapped here; notifyDataSetChanged has to follow for the rows to redraw
	 * and for hasAnswered to be recomputed.
	 */
	public void setTitleRespVO(VideoInsertTitleRespVO titleRespVO) {
		this.titleRespVO = titleRespVO == null ? new VideoInsertTitleRespVO() : titleRespVO;
		this.exerciseItem = this.titleRespVO.getExerciseItem();
	}

	@Override
	public int getCount() {
		return exerciseItem.size();
	}

	@Override
	public ExerciseItemRspVO getItem(int position) {
		return exerciseItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell choices apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the views cached in the ViewHolder tag instead of looking them up
		// again.
		if(convertView== null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_video_exam_choice, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvChoiceContent = (JustifyTextView) convertView.findViewById(R.id.tv_choice_content);
			holder.viewSplit = convertView.findViewById(R.id.view_split);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final ExerciseItemRspVO itemVO = getItem(position);

		// Types 1 and 3 use the round select icons and type 2 uses checkboxes; any other type
		// leaves the icon as inflated, or as it was set for a recycled row.
		if (titleRespVO.getExerciseType() == 1 || titleRespVO.getExerciseType() == 3) {
			// 单选题目、判断题
			if (itemVO.isSelected()) {
				holder.ivIcon.setImageResource(R.drawable.examination_select_button);
			} else {
				holder.ivIcon.setImageResource(R.drawable.examination_default_button);
			}
		}
		else if (titleRespVO.getExerciseType() == 2) {
			// 多选题
			if (itemVO.isSelected()) {
				holder.ivIcon.setImageResource(R.drawable.examination_default_checked);
			} else {
				holder.ivIcon.setImageResource(R.drawable.examination_default_unchecked);
			}
		}

		// The label joins number and text with a dot, e.g. number "B" and name "Aspirin" give
		// "B.Aspirin".
		holder.tvChoiceContent.setText(itemVO.getNo() + "." + itemVO.getName());
        // The listener is set on every bind so it captures this row's itemVO; a recycled view
        // keeping an old listener would change the wrong choice.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleRespVO.getExerciseType() == 2) {
                    itemVO.setSelected(itemVO.isSelected() ? false : true);
                    notifyDataSetChanged();
                } else if (titleRespVO.getExerciseType() == 1 || titleRespVO.getExerciseType() == 3){
                    // Clearing all choices before selecting the tapped one keeps at most one
                    // selected, even when the same choice is tapped again.
                    for (ExerciseItemRspVO itemRespVO : exerciseItem) {
                        itemRespVO.setSelected(false);
                    }
                    itemVO.setSelected(true);
                    notifyDataSetChanged();
                }
            }
        });
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// The base call runs first, then hasAnswered is recomputed from the current selections.
		super.notifyDataSetChanged();
		// 刷新数据后有没做答，标记
		if (titleRespVO == null || BaseUtil.isEmpty(exerciseItem)) {
			return;
		}
		// The scan stops at the first selected choice; e.g. A unselected and B selected gives
		// true, and all unselected gives false.
		boolean hasAnswered = false;
		for (ExerciseItemRspVO itemRespVO : exerciseItem) {
			if (itemRespVO.isSelected()) {
				hasAnswered = true;
				break;
			}
		}
		titleRespVO.setHasAnswered(hasAnswered);
	}

	class ViewHolder{
		ImageView ivIcon;
		JustifyTextView tvChoiceContent;
		View viewSplit;
	}
}
