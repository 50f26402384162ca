/*
 * Fills the inherited review view with ReviewTestAnalysisActivity's static error-answer data at
 * the inherited currentPosition.
 */
package com.evnotra.train.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.evnotra.train.exam.ReviewTestAnalysisActivity;

/**
 * 复习考试错题的Fragment
 */
public class ReviewErrorTestFragment extends ReviewTestFragmentBase implements View.OnClickListener {

    private ReviewTestAnalysisActivity activity;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The activity's static position is not copied here, so currentPosition keeps whatever
        // ReviewTestFragmentBase holds.
        getData(currentPosition, activity, rootView, ReviewTestAnalysisActivity.accountErrorPaperAnswerRespVO);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.activity = (ReviewTestAnalysisActivity) activity;
    }

}
