/*
 * Fills the inherited review view with the all-paper answer data held statically on
 * ReviewExaminationAnalysisActivity, starting from a position copied from that activity when it is
 * non-zero.
 */
package com.evnotra.train.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.train.exam.ReviewExaminationAnalysisActivity;

/**
 * 复习全部考试的Fragment
 *
 */
public class ReviewAllExaminationFragment extends ReviewExaminationFragmentBase implements View.OnClickListener {

    private ReviewExaminationAnalysisActivity activity;
    /**
     * Starts at 0 and is replaced in initData only by a non-zero static position from the
     * activity.
     */
    private int                               currentPosition = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        if (ReviewExaminationAnalysisActivity.currentPosition != 0) {
            currentPosition = ReviewExaminationAnalysisActivity.currentPosition;
        }
        // Passes the activity set in onAttach, so it is null if onAttach has not yet run.
        getData(currentPosition, activity, rootView, ReviewExaminationAnalysisActivity.EXAM_ALL_PAPER_ANSWER_RESP_VO);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (ReviewExaminationAnalysisActivity) activity;
    }

}
