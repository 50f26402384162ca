/*
 * Hosts two review pages in a ViewPager: page 0 is all questions and page 1 is only wrong ones.
 * Each page has its own paper object from the launching bundle. Tab buttons and swipes switch
 * pages, and PagerChangeListener records the selected page in currIndex and restyles the tabs. The
 * papers, position, back index and selected page sit in public static fields, so other classes can
 * read them. onNewIntent refreshes whichever page currIndex names.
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
import com.evnotra.interact.vo.train.AccountPaperAnswerRespVO;
import com.evnotra.train.R;
import com.evnotra.train.exam.fragment.ReviewAllTestFragment;
import com.evnotra.train.exam.fragment.ReviewErrorTestFragment;

import java.util.ArrayList;
import java.util.List;

public class ReviewTestAnalysisActivity extends BaseActivity implements View.OnClickListener {

	private TextView tvErrorReview, tvAllReview;
	private ViewPager viewPage;
	private FragmentPagerBaseAdapter fragmentPagerOutBaseAdapter;
	/**
	 * The selected page is static, so it survives into the next instance and is used to restore
	 * the page in initViewPager. onDestroy resets it.
	 */
	public static int currIndex = 0;
	private List<Fragment> listFragment = new ArrayList<Fragment>();

	public static int currentPosition = 0;
	/**
	 * These start as empty objects, but setUpUI replaces them with the bundle values, which are
	 * null when a key is missing.
	 */
	public static AccountPaperAnswerRespVO accountAllPaperAnswerRespVO = new AccountPaperAnswerRespVO();
	public static AccountPaperAnswerRespVO accountErrorPaperAnswerRespVO = new AccountPaperAnswerRespVO();
	public static int backViewIndex;

	// 两个Fragment
	private ReviewAllTestFragment testAllExaminationFragment;
	private ReviewErrorTestFragment testErrorExaminationFragment;
	private ImageView examTitleBackBtn;
	private View rootView;

	@Override
	public void setUpUI(Bundle arg0) {
		rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_review_examination_analysis, null);
		setContentView(rootView);
		disableSlideBack();
		setTitleVisibility(View.GONE);
		accountAllPaperAnswerRespVO = (AccountPaperAnswerRespVO) getBundle().getSerializable("examAllPaperAnswerRespVO");
		accountErrorPaperAnswerRespVO = (AccountPaperAnswerRespVO) getBundle().getSerializable("examErrorPaperAnswerRespVO");
		backViewIndex = getBundle().getInt("backViewIndex", -1);
		currentPosition = getBundle().getInt("currentPosition", 0);
		initView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		backViewIndex = intent.getIntExtra("backViewIndex", -1);
		currentPosition = backViewIndex;
		// Refreshes only when a real position was passed back. currIndex picks which page's
		// fragment is redrawn.
		if (backViewIndex != -1) {
			if (currIndex == 0) {
				testAllExaminationFragment.refreshUI(currentPosition);
			} else {
				testErrorExaminationFragment.refreshUI(currentPosition);
			}
		}
	}

	// 初始化控件
	private void initView() {
		tvErrorReview = (TextView) findViewById(R.id.tv_error_review);
		tvAllReview = (TextView) findViewById(R.id.tv_all_review);
		examTitleBackBtn = (ImageView) findViewById(R.id.exam_title_back_btn);
		tvErrorReview.setOnClickListener(this);
		tvAllReview.setOnClickListener(this);
		examTitleBackBtn.setOnClickListener(this);
		viewPage = (ViewPager) findViewById(R.id.viewPage);

		initViewPager();
	}

	// 初始化 ViewPager
	private void initViewPager() {
		if (testAllExaminationFragment == null) {
			testAllExaminationFragment = new ReviewAllTestFragment();
		}
		if (testErrorExaminationFragment == null) {
			testErrorExaminationFragment = new ReviewErrorTestFragment();
		}
		// The order of adding sets the page indices: 0 for all questions, 1 for wrong ones.
		// onClick and PagerChangeListener depend on this.
		listFragment.add(testAllExaminationFragment);
		listFragment.add(testErrorExaminationFragment);

		fragmentPagerOutBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), listFragment);
		viewPage.setAdapter(fragmentPagerOutBaseAdapter);

		// Reopens the page that was last selected while currIndex was kept.
		viewPage.setCurrentItem(currIndex);
		viewPage.setOnPageChangeListener(new PagerChangeListener());
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_all_review) {
			viewPage.setCurrentItem(0);
		} else if (id == R.id.tv_error_review) {
			viewPage.setCurrentItem(1);
		} else if (id == R.id.exam_title_back_btn) {
			finish();
		}
	}

	/**
	 * Each selection updates currIndex and swaps the text colour and background of the two tab
	 * buttons.
	 */
	public class PagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				currIndex = 0;
				tvAllReview.setTextColor(getResources().getColor(R.color.white));
				tvErrorReview.setTextColor(getResources().getColor(R.color.main_blue));
				tvAllReview.setBackgroundResource(R.drawable.left_corners_detail_click);
				tvErrorReview.setBackgroundResource(R.drawable.right_corners_detail_unclick);
				break;
			case 1:
				currIndex = 1;
				tvAllReview.setTextColor(getResources().getColor(R.color.main_blue));
				tvErrorReview.setTextColor(getResources().getColor(R.color.white));
				tvAllReview.setBackgroundResource(R.drawable.left_corners_detail_unclick);
				tvErrorReview.setBackgroundResource(R.drawable.right_corners_detail_click);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

	}

	@Override
	protected void onDestroy() {
		// Resetting here makes the next opening start on the all-questions page.
		currIndex = 0;
		super.onDestroy();
	}
}
