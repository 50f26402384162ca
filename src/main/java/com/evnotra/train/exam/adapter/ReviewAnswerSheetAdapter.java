/*
 * Shows a grid or list of numbered cells, one per question of a reviewed exam paper, each colored
 * by whether that question was answered correctly. Tapping a cell opens the analysis screen at
 * that question's index. Rows come straight from the paper's question list, fixed at construction.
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
import com.evnotra.interact.vo.train.ExamPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionAnswerRespVO;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.train.R;
import com.evnotra.train.exam.ReviewExaminationAnalysisActivity;
import com.evnotra.train.exam.ReviewExaminationAnswerSheetActivity;

import java.util.List;

/**
 * description: 回顾答题卡
 */

public class ReviewAnswerSheetAdapter extends BaseAdapter {

  private ReviewExaminationAnswerSheetActivity activity;
  private ExamPaperAnswerRespVO examPaperAnswerRespVO;

  private List<ExamQuestionAnswerRespVO> questionAnswerRespData;

  public ReviewAnswerSheetAdapter(ReviewExaminationAnswerSheetActivity activity,
      ExamPaperAnswerRespVO examPaperAnswerRespVO) {
    this.activity = activity;
    this.examPaperAnswerRespVO = examPaperAnswerRespVO;

    // The paper and its question list must be non-null, because getCount and getItem use the list
    // without a check.
    questionAnswerRespData = examPaperAnswerRespVO.getExamQuestionAnswerRespList();
  }

  @Override
  public int getCount() {
    return questionAnswerRespData.size();
  }

  @Override
  public ExamQuestionAnswerRespVO getItem(int position) {
    return questionAnswerRespData.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {

    final ExamQuestionAnswerRespVO examQuestionAnswerRespVO = getItem(position);

    ViewHolder viewHolder = null;

    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(activity)
          .inflate(R.layout.train_item_review_answer_sheet, null);
      viewHolder.tvNumberCheckbox = (TextView) convertView.findViewById(R.id.tv_number_checkbox);

      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    // Correct questions get the right-answer color and background, and all others get the
    // wrong-answer ones; both are set on every bind, so recycled cells never keep an old state.
    if (examQuestionAnswerRespVO.isCorrect()) {
      viewHolder.tvNumberCheckbox
          .setTextColor(ActivityCompat.getColor(activity, R.color.exam_sheet_right));
      viewHolder.tvNumberCheckbox
          .setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_exam_sheet_right));
    } else {
      viewHolder.tvNumberCheckbox
          .setTextColor(ActivityCompat.getColor(activity, R.color.exam_sheet_wrong));
      viewHolder.tvNumberCheckbox
          .setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_exam_sheet_wrong));
    }

    // Without a question number, the label falls back to the 1-based position, e.g. position 0
    // shows "1".
    if (StringUtils.isEmpty(examQuestionAnswerRespVO.getNo())) {
      viewHolder.tvNumberCheckbox.setText(position + 1 + "");
    } else {
      viewHolder.tvNumberCheckbox.setText(examQuestionAnswerRespVO.getNo());
    }

    // The listener is replaced on every bind so that a recycled cell opens the question now at
    // this position. The index is passed under "backViewIndex".
    viewHolder.tvNumberCheckbox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("backViewIndex", position);
        TransitionUtil
            .startActivity(activity, ReviewExaminationAnalysisActivity.class, bundle);
      }
    });

    return convertView;
  }

  class ViewHolder {

    TextView tvNumberCheckbox;
  }
}
