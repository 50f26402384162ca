/*
 * Reviews a submitted exam paper on two pages, all questions and wrong questions only, selected by
 * two tab labels. setUpUI reads the paper and positions from the launch bundle into public static
 * fields, derives the wrong-only paper from it, builds the pager and then opens the requested tab.
 * When the activity receives a new intent, the fragment of the page currently shown is refreshed
 * to the returned question position. The static fields outlive the activity instance; only
 * currIndex is reset, in onDestroy.
 */
package com.evnotra.train.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.base.FragmentPagerBaseAdapter;
import com.evnotra.interact.vo.train.ExamPaperAnswerRespVO;
import com.evnotra.interact.vo.train.ExamQuestionAnswerRespVO;
import com.evnotra.train.R;
import com.evnotra.train.exam.fragment.ReviewAllExaminationFragment;
import com.evnotra.train.exam.fragment.ReviewErrorExaminationFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题回顾
 *
 */
public class ReviewExaminationAnalysisActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Index of the page on screen. onPageSelected writes it, onNewIntent reads it to pick which
     * fragment to refresh, and initViewPager uses it as the starting page.
     */
    public static int currIndex = 0; // 当前页卡编号
    private View rootView;
    private FragmentPagerBaseAdapter fragmentPagerOutBaseAdapter;
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    public static int currentPosition = 0;  //跳转到答题卡界面时返回的currentPosition
    /**
     * Filled in place by getErrorExam rather than replaced, so every holder of this object sees
     * the latest wrong-question paper. It keeps its old contents when no paper is passed in.
     */
    public static ExamPaperAnswerRespVO EXAM_ERROR_PAPER_ANSWER_RESP_VO = new ExamPaperAnswerRespVO();
    /**
     * Replaced from the launch bundle in each setUpUI; it is null when the bundle carries no
     * paper.
     */
    public static ExamPaperAnswerRespVO EXAM_ALL_PAPER_ANSWER_RESP_VO = new ExamPaperAnswerRespVO();
    /**
     * Question position handed back to this screen; -1 means there is no position to restore.
     */
    public static int backViewIndex = 0;
    private ReviewErrorExaminationFragment reviewErrorExaminationFragment;
    private ReviewAllExaminationFragment reviewAllExaminationFragment;
    private ViewPager viewPager;
    private TextView tvAllReview,tvErrorReview;
    private ImageView examTitleBackBtn;
    private int entranceTabIndex; //进入时显示的页卡    0是全部回顾   1 是错题
    private int from;
    @Override
    public void setUpUI(Bundle arg0) {
        rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_review_examination_analysis, null);
        setContentView(rootView);
        disableSlideBack();
        setTitleVisibility(View.GONE);

        EXAM_ALL_PAPER_ANSWER_RESP_VO = (ExamPaperAnswerRespVO) getBundle().getSerializable("examAllPaperAnswerRespVO");
        // The launch default is -1, while onNewIntent defaults a missing extra to 0, which
        // refreshes to the first question.
        backViewIndex = getBundle().getInt("backViewIndex", -1);
        currentPosition = getBundle().getInt("currentPosition", 0);
        entranceTabIndex = getBundle().getInt("entranceTabIndex",0);
        from = getBundle().getInt("from",0);

        // Runs before initView so the static wrong-question paper is complete before the pages are
        // created.
        getErrorExam(EXAM_ALL_PAPER_ANSWER_RESP_VO);
        initView();
        // Opening tab 1 triggers onPageSelected through the listener added in initViewPager, which
        // sets currIndex and restyles the tabs. Opening the page that is already current leaves
        // the styling from the layout.
        viewPager.setCurrentItem(entranceTabIndex);
    }

    /**
     * Copies the summary fields of the full paper into the shared wrong-question paper and keeps
     * only the answers whose isCorrect is false, in their original order. For example, 10 answers
     * with 3 wrong give a list of 3, and a paper with every answer correct gives an empty list.
     */
    private void getErrorExam(ExamPaperAnswerRespVO results) {
        if(results!=null){
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setTotal(results.getTotal());
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setExamTimes(results.getExamTimes());
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setFailCount(results.getFailCount());
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setPass(results.isPass());
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setRetake(results.isRetake());
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setUseTime(results.getUseTime());
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setSuccessCount(results.getSuccessCount());
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setStatus(results.getStatus());
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setScore(results.getScore());
            List<ExamQuestionAnswerRespVO> examQuestionAnswerRespList = new ArrayList<>();
            for (ExamQuestionAnswerRespVO examQuestionAnswerRespVO: results.getExamQuestionAnswerRespList()) {
                if(!examQuestionAnswerRespVO.isCorrect()){
                    examQuestionAnswerRespList.add(examQuestionAnswerRespVO);
                }
            }
            EXAM_ERROR_PAPER_ANSWER_RESP_VO.setExamQuestionAnswerRespList(examQuestionAnswerRespList);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        backViewIndex = intent.getIntExtra("backViewIndex", 0);
        currentPosition = backViewIndex;
        // A value of -1 skips the refresh. Otherwise currIndex 0 refreshes the all-questions page
        // and any other value refreshes the wrong-questions page.
        if(backViewIndex!=-1){
            if (currIndex == 0) {
                reviewAllExaminationFragment.refreshUI(currentPosition);
            } else {
                reviewErrorExaminationFragment.refreshUI(currentPosition);
            }
        }

    }

    private void initView() {
        tvErrorReview = (TextView) findViewById(R.id.tv_error_review);
        tvAllReview = (TextView) findViewById(R.id.tv_all_review);
        examTitleBackBtn = (ImageView) findViewById(R.id.exam_title_back_btn);
        tvErrorReview.setOnClickListener(this);
        tvAllReview.setOnClickListener(this);
        examTitleBackBtn.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewPage);
        initViewPager();
    }

    private void initViewPager() {
        if (reviewAllExaminationFragment == null) {
            reviewAllExaminationFragment = new ReviewAllExaminationFragment();
        }
        if (reviewErrorExaminationFragment == null) {
            reviewErrorExaminationFragment = new ReviewErrorExaminationFragment();
        }
        // This order fixes the indexes used by entranceTabIndex, onClick and onPageSelected: 0 is
        // all questions and 1 is wrong questions.
        listFragment.add(reviewAllExaminationFragment);
        listFragment.add(reviewErrorExaminationFragment);
        fragmentPagerOutBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), listFragment);
        viewPager.setAdapter(fragmentPagerOutBaseAdapter);
        viewPager.setCurrentItem(currIndex);
        // Clearing first leaves a single page listener on the pager.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new PagerChangeListener());
    }

    public int getFrom() {
        return from;
    }
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_all_review) {
            viewPager.setCurrentItem(0);
        } else if (id == R.id.tv_error_review) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.exam_title_back_btn) {
            finish();
        }

    }


    public class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {

            // The selected tab gets white text and its click background, the other gets main_blue
            // text and its unclick background; currIndex follows the selection.
            switch (position) {
                case 0:
                    currIndex = 0;
                    tvAllReview.setTextColor(ReviewExaminationAnalysisActivity.this.getResources().getColor(R.color.white));
                    tvErrorReview.setTextColor(ReviewExaminationAnalysisActivity.this.getResources().getColor(R.color.main_blue));
                    tvAllReview.setBackgroundResource(R.drawable.left_corners_detail_click);
                    tvErrorReview.setBackgroundResource(R.drawable.right_corners_detail_unclick);
                    break;
                case 1:
                    currIndex = 1;
                    tvAllReview.setTextColor(ReviewExaminationAnalysisActivity.this.getResources().getColor(R.color.main_blue));
                    tvErrorReview.setTextColor(ReviewExaminationAnalysisActivity.this.getResources().getColor(R.color.white));
                    tvAllReview.setBackgroundResource(R.drawable.left_corners_detail_unclick);
                    tvErrorReview.setBackgroundResource(R.drawable.right_corners_detail_click);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Resetting the static page index makes the next instance start on page 0 in
        // initViewPager.
        currIndex = 0;
        super.onDestroy();
    }

}
