/*
 * Builds the answer-sheet grid shown after an exam, with one number cell per answered question
 * from an ExamPaperAnswerRespVO. A cell with a wrong answer gets a red circle and white text
 * unless its type or subType is 5, and every other cell gets dark text on white. Tapping a cell
 * either opens ReviewExaminationAnalysisActivity at that question, when the paper allows viewing
 * answers, or shows a toast.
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
import com.evnotra.train.R;
import com.evnotra.train.exam.ExamReportActivity;
import com.evnotra.train.exam.ReviewExaminationAnalysisActivity;

import java.util.List;

/**
 *
 * @方法描述:考试答题卡的ADAPTER
 */
public class ExamReportAdapter extends BaseAdapter {
    private ExamReportActivity activity;
    private ExamPaperAnswerRespVO examPaperAnswerRespVO;
    private List<ExamQuestionAnswerRespVO> questionAnswerRespData;

    public ExamReportAdapter(ExamReportActivity examReportActivity, ExamPaperAnswerRespVO examPaperAnswerRespVO) {
        this.activity = examReportActivity;
        this.examPaperAnswerRespVO = examPaperAnswerRespVO;
        // The paper object is read right away, so it must not be null, and its question list is
        // kept as the data set.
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
        final ViewHolder viewHolder;

        final ExamQuestionAnswerRespVO examQuestionAnswerRespVO = getItem(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(activity).inflate(R.layout.train_item_review_answer_sheet, null);
            viewHolder.tvNumberCheckbox = (TextView) convertView.findViewById(R.id.tv_number_checkbox);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 按照是否正确改变颜色
        if (!examQuestionAnswerRespVO.isCorrect() && (examQuestionAnswerRespVO.getType() != 5)
                && (examQuestionAnswerRespVO.getSubType() != 5)) {
            viewHolder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(activity, R.color.white));
            viewHolder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(activity, R.drawable.bg_circle_red));

        } else {
            viewHolder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(activity, R.color.exam_font_black));
            // A color resource passed to getDrawable comes back as a ColorDrawable, which gives a
            // plain white background.
            viewHolder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(activity, R.color.white));
        }

        viewHolder.tvNumberCheckbox.setText(examQuestionAnswerRespVO.getCompoundNo());

        // The listener is rebound on every bind to capture this position, and isViewAnswer is
        // checked when the tap happens rather than when the cell is bound.
        viewHolder.tvNumberCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (examPaperAnswerRespVO.isViewAnswer()) {
                    // 跳转到回顾考试页面
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentPosition", position);
                    // The whole paper object is put in the bundle as Serializable, so the review
                    // screen receives every question's answer together with the start index.
                    bundle.putSerializable("examAllPaperAnswerRespVO", examPaperAnswerRespVO);
                    TransitionUtil.startActivity(activity, ReviewExaminationAnalysisActivity.class, bundle);
                } else {
                    activity.showToast("考试答案不允许查看！");
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tvNumberCheckbox;
    }
}
