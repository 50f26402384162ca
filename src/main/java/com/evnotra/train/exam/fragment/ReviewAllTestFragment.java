/*
 * Fills the inherited review view with ReviewTestAnalysisActivity's static all-answers data,
 * starting at the inherited currentPosition, which is overwritten by the activity's static
 * position when that is non-zero.
 */
package com.evnotra.train.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.train.exam.ReviewTestAnalysisActivity;

/**
 * 复习全部考试的Fragment
 */
public class ReviewAllTestFragment extends ReviewTestFragmentBase implements View.OnClickListener {

    private ReviewTestAnalysisActivity activity;

    @Override
    public void initData(Bundle savedInstanceState) {
        if (ReviewTestAnalysisActivity.currentPosition != 0) {
            // currentPosition is not declared here, so this writes the field inherited from
            // ReviewTestFragmentBase.
            currentPosition = ReviewTestAnalysisActivity.currentPosition;
        }
        // The activity reference comes from onAttach and is null before attachment.
        getData(currentPosition, activity, rootView, ReviewTestAnalysisActivity.accountAllPaperAnswerRespVO);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (ReviewTestAnalysisActivity) activity;
    }

}
