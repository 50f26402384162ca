/*
 * Fills the inherited review view with the error-answer data held statically on
 * ReviewExaminationAnalysisActivity, starting at position 0.
 */
package com.evnotra.train.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.train.exam.ReviewExaminationAnalysisActivity;

/**
 * 复习考试错题的Fragment
 */
public class ReviewErrorExaminationFragment extends ReviewExaminationFragmentBase implements View.OnClickListener {

    private ReviewExaminationAnalysisActivity activity;
    /**
     * Never changed in this class, so getData always receives 0 here.
     */
    private int                               currentPosition = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Unlike the all-answers fragment, the activity's static position is not consulted.
        getData(currentPosition, activity, rootView, ReviewExaminationAnalysisActivity.EXAM_ERROR_PAPER_ANSWER_RESP_VO);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (ReviewExaminationAnalysisActivity) activity;
    }

}
