/*
 * Shows each question of a finished test as a numbered cell: white for a correct answer, a red
 * circle for a wrong one. Tapping a cell opens ReviewTestAnalysisActivity. It passes the tapped
 * position, the full answer record and a copy of that record that keeps only the wrong answers.
 * getView attaches the click listener. Each click first rebuilds the filtered copy in getErrorExam
 * and only then adds it to the bundle. The cells come from the list given to the constructor or
 * setData, which is kept apart from the record's own list.
 */
package com.evnotra.train.exam.adapter;

import android.content.Context;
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
import com.evnotra.train.R;
import com.evnotra.train.exam.ReviewTestAnalysisActivity;

import java.util.ArrayList;
import java.util.List;

public class TestPerformanceAdapter extends BaseAdapter {

    /**
     * Starts empty so that a null list passed to the constructor leaves a usable adapter; setData
     * can still store null.
     */
    private List<ExerciseAnswerRespVO> list = new ArrayList<>();
    private Context context;
    private AccountPaperAnswerRespVO accountPaperAnswerRespVO;
    /**
     * Shared by every cell's listener and rebuilt on each click, so it always reflects
     * accountPaperAnswerRespVO at click time.
     */
    private AccountPaperAnswerRespVO resultsError;

    public TestPerformanceAdapter(Context context, AccountPaperAnswerRespVO accountPaperAnswerRespVO, List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList) {
        this.context = context;
        if (exerciseAnswerRespDTOList != null) {
            list = exerciseAnswerRespDTOList;
        }
        this.accountPaperAnswerRespVO = accountPaperAnswerRespVO;
    }

    public void setData(List<ExerciseAnswerRespVO> data) {
        list = data;
    }


    @Override
    public int getCount() {
        // The null check covers setData(null), which the constructor guard does not.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ExerciseAnswerRespVO vo = list.get(position);
        ViewHolder viewHolder = null;
        // Inflates and caches the TextView only for new rows; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.train_item_review_answer_sheet, null);
            viewHolder.tvNumberCheckbox = (TextView) convertView.findViewById(R.id.tv_number_checkbox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set text colour and background, because a recycled view still carries the
        // previous question's styling.
        if (vo.isCorrect()) {
            viewHolder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(context,R.color.exam_font_black));
            viewHolder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(context,R.color.white));
        } else {
            viewHolder.tvNumberCheckbox.setTextColor(ActivityCompat.getColor(context,R.color.white));
            viewHolder.tvNumberCheckbox.setBackground(ActivityCompat.getDrawable(context,R.drawable.bg_circle_red));
        }
        viewHolder.tvNumberCheckbox.setText(vo.getNo());
        viewHolder.tvNumberCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("currentPosition", position);
                bundle.putSerializable("examAllPaperAnswerRespVO", accountPaperAnswerRespVO);
                // Must run before resultsError is added to the bundle; otherwise the bundle would
                // get null on the first click or a stale copy later.
                getErrorExam(accountPaperAnswerRespVO);
                bundle.putSerializable("examErrorPaperAnswerRespVO", resultsError);
                TransitionUtil.startActivity(context, ReviewTestAnalysisActivity.class, bundle);
            }
        });

        return convertView;
    }

    /**
     * Copies the summary fields unchanged and keeps only incorrect answers. For example, a record
     * with 5 answers, 2 of them wrong, gives a copy with total and failCount as in the source and
     * a list of those 2 answers, in their original order.
     */
    private void getErrorExam(AccountPaperAnswerRespVO results) {
        resultsError = new AccountPaperAnswerRespVO();
        resultsError.setTotal(results.getTotal());
        resultsError.setFailCount(results.getFailCount());
        resultsError.setPass(results.isPass());
        resultsError.setSuccessCount(results.getSuccessCount());
        resultsError.setStatus(results.getStatus());
        List<ExerciseAnswerRespVO> examQuestionAnswerRespList = new ArrayList<>();
        for (ExerciseAnswerRespVO exerciseAnswerRespDTO : results.getExerciseAnswerRespDTOList()) {
            if (!exerciseAnswerRespDTO.isCorrect()) {
                examQuestionAnswerRespList.add(exerciseAnswerRespDTO);
            }
        }

        resultsError.setExerciseAnswerRespDTOList(examQuestionAnswerRespList);
    }

    private class ViewHolder {
        TextView tvNumberCheckbox;
    }

}
