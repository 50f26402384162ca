/*
 * Fills an answer-sheet grid with one cell per exam question, taken from the list given to the
 * constructor. Each cell shows the question's compound number inside a filled circle, checked with
 * white text when the question is marked answered and unchecked with gray text otherwise. Tapping
 * a cell opens DoExaminationActivity and passes the tapped index under "backViewIndex". The
 * answered flag is read each time a cell is bound, so a changed flag appears only after the grid
 * redraws.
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
import com.evnotra.interact.vo.train.ExamQuestionRespVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.train.R;
import com.evnotra.train.exam.AnswerSheetActivity;
import com.evnotra.train.exam.DoExaminationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @方法描述:考试答题卡的ADAPTER
 */
public class AnswerSheetAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount returns 0 when BaseUtil.isEmpty rejects the constructor
     * argument; otherwise it holds the caller's own list object, so later changes to those items
     * show on the next redraw.
     */
    private List<ExamQuestionRespVO> data = new ArrayList<>();
    private AnswerSheetActivity activity;

    public AnswerSheetAdapter(AnswerSheetActivity answerSheetActivity, List<ExamQuestionRespVO> examQuestionList) {
        this.activity = answerSheetActivity;
        if (!BaseUtil.isEmpty(examQuestionList)) {
            data = examQuestionList;
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ExamQuestionRespVO getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are not used here; every cell reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        final ExamQuestionRespVO respVO = getItem(position);
        // A new cell inflates the layout and caches its three views in a ViewHolder kept as the
        // view's tag; a recycled cell reuses them, which is why both branches below set the image
        // and the text color.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_answer_sheet_checkbox, null);
            viewHolder.flPress = (FrameLayout) convertView.findViewById(R.id.fl_press);
            viewHolder.ivCircle = (ImageView) convertView.findViewById(R.id.iv_circle);
            viewHolder.tvQuestionNo = (TextView) convertView.findViewById(R.id.tv_question_no);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (respVO.isAnswered()) {
            viewHolder.ivCircle.setImageResource(R.drawable.answer_sheet_filled_checked);
            viewHolder.tvQuestionNo.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            viewHolder.ivCircle.setImageResource(R.drawable.answer_sheet_filled_unchecked);
            viewHolder.tvQuestionNo.setTextColor(activity.getResources().getColor(R.color.gray6));
        }

        viewHolder.tvQuestionNo.setText(respVO.getCompoundNo());

        // A new listener is attached on every bind so it captures this call's position and
        // replaces the one left from the cell's earlier use.
        viewHolder.flPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到考试页面

                Bundle bundle = new Bundle();
                // This is the index in the list, not the displayed compound number; for example,
                // the third cell sends 2.
                bundle.putInt("backViewIndex", position);
                TransitionUtil.startActivity(activity, DoExaminationActivity.class, bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView ivCircle;
        TextView tvQuestionNo;
        FrameLayout flPress;
    }
}
