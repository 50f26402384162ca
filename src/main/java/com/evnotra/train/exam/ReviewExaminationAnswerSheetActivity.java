/*
 * Shows the answer sheet of a reviewed exam paper as a grid. setUpUI reads the serialized paper
 * from the launch bundle, and initViews then hands it to ReviewAnswerSheetAdapter for the
 * GridView.
 */
package com.evnotra.train.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ExamPaperAnswerRespVO;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.ReviewAnswerSheetAdapter;

/**
 * 错题集和考试结果解析答题卡页面
 *
 */
public class ReviewExaminationAnswerSheetActivity extends BaseActivity{

    private View rootView;
    private GridView gvQuestionNumbers;
    private ReviewAnswerSheetAdapter sheetAdapter;
    /**
     * Read once in setUpUI before initViews, which depends on it.
     */
    private ExamPaperAnswerRespVO examPaperAnswerRespVO;
    @Override
    public void setUpUI(Bundle arg0) {
        rootView = getLayoutInflater().inflate(R.layout.train_activity_review_answer_sheet,null);
        setContentView(rootView);
        setTitle("答题卡");
        examPaperAnswerRespVO = (ExamPaperAnswerRespVO)getBundle().getSerializable("examPaperAnswerRespVO");
        initViews();
    }

    private void initViews() {

        gvQuestionNumbers = (GridView) findViewById(R.id.gv_question_numbers);
        // Without a paper in the bundle no adapter is set, and the grid stays empty.
        if(examPaperAnswerRespVO!=null){
            sheetAdapter = new ReviewAnswerSheetAdapter(ReviewExaminationAnswerSheetActivity.this,examPaperAnswerRespVO);
            gvQuestionNumbers.setAdapter(sheetAdapter);
        }

    }
}
