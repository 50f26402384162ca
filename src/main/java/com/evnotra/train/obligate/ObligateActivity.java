/*
 * Hosts two pages in a ViewPager, a plan list at index 0 and a record list at index 1. The user
 * switches pages with two tab labels or by swiping, and each page selection restyles the labels.
 * setUpUI inflates the layout and then calls initView, which wires the views, fragments, adapter
 * and listeners from that inflated root. The search button opens the course search screen with
 * course type 1 and the current page index, so the search screen knows which list was showing.
 */
package com.evnotra.train.obligate;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.base.FragmentPagerBaseAdapter;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.train.R;
import com.evnotra.train.activity.SearchTrainCourseActivity;
import com.evnotra.train.elective.fragment.ObligatePlanListFragment;
import com.evnotra.train.elective.fragment.ObligateRecordListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：课程计划.<br/>
 */
public class ObligateActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The layout is kept here so that a repeated setUpUI call reuses the inflated view instead of
     * inflating it again.
     */
    private View rootView;

    private TextView tvGuideObligatePlan;
    private TextView tvGuideObligateRecord;
    private ImageButton btnTitleBack;
    private ImageButton btnSearch;
    private ViewPager vpStandardObligate;

    /**
     * Both fragments are created in initView only when still null, so a second initView reuses the
     * same instances.
     */
    private ObligatePlanListFragment obligatePlanListFragment;
    private ObligateRecordListFragment obligateRecordListFragment;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;


    @Override
    public void setUpUI(Bundle arg0) {
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.train_activity_obligate, null);
        }
        setContentView(rootView);
        setTitleVisibility(View.GONE);
        // This must come after rootView is set, because initView finds every view inside rootView.
        initView();
    }

    private void initView() {
        tvGuideObligatePlan = (TextView) rootView.findViewById(R.id.tv_guide_obligate_plan);
        tvGuideObligateRecord = (TextView) rootView.findViewById(R.id.tv_guide_obligate_record);
        tvGuideObligatePlan.setOnClickListener(this);
        tvGuideObligateRecord.setOnClickListener(this);
        btnTitleBack = (ImageButton) rootView.findViewById(R.id.btn_title_back);
        btnSearch = (ImageButton) rootView.findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        vpStandardObligate = (ViewPager) rootView.findViewById(R.id.vp_standard_obligate);
        List<Fragment> allFragments = new ArrayList<>();
        if (obligatePlanListFragment == null) {
            obligatePlanListFragment = new ObligatePlanListFragment();
        }
        if (obligateRecordListFragment == null) {
            obligateRecordListFragment = new ObligateRecordListFragment();
        }
        // The order in which pages are added fixes their indexes: plan is 0 and record is 1.
        // onClick, onPageSelected and the obligateType extra all rely on this order.
        allFragments.add(obligatePlanListFragment);
        allFragments.add(obligateRecordListFragment);
        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(
                getSupportFragmentManager(), allFragments);
        vpStandardObligate.setAdapter(fragmentPagerBaseAdapter);
        vpStandardObligate.setOnPageChangeListener(new MyOnPageChangeListener());
        // Selecting page 0 while it is already current does not call onPageSelected, so the labels
        // keep their layout styling until the first real page change.
        vpStandardObligate.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_guide_obligate_plan) {
            vpStandardObligate.setCurrentItem(0);
        } else if (id == R.id.tv_guide_obligate_record) {
            vpStandardObligate.setCurrentItem(1);
        } else if (id == R.id.btn_search) {
            Bundle bundle = new Bundle();
            bundle.putInt("courseType", 1);
            // getCurrentItem returns 0 for the plan list and 1 for the record list, and that index
            // is passed on unchanged.
            bundle.putInt("obligateType", vpStandardObligate.getCurrentItem());
            TransitionUtil.startActivity(this, SearchTrainCourseActivity.class, bundle);
        }
    }


    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Only positions 0 and 1 exist, since the adapter holds exactly two fragments.
            switch (position) {
                case 0:
                    // The label for the selected page gets white text on the "click" background,
                    // and the other label gets main blue text on the "unclick" background.
                    tvGuideObligatePlan.setTextColor(getResources().getColor(R.color.white));
                    tvGuideObligateRecord.setTextColor(getResources().getColor(
                            R.color.main_blue));
                    tvGuideObligatePlan
                            .setBackgroundResource(R.drawable.left_corners_detail_click);
                    tvGuideObligateRecord
                            .setBackgroundResource(R.drawable.right_corners_detail_unclick);
                    break;
                case 1:
                    tvGuideObligatePlan.setTextColor(getResources().getColor(R.color.main_blue));
                    tvGuideObligateRecord.setTextColor(getResources().getColor(R.color.white));
                    tvGuideObligatePlan
                            .setBackgroundResource(R.drawable.left_corners_detail_unclick);
                    tvGuideObligateRecord
                            .setBackgroundResource(R.drawable.right_corners_detail_click);
                    break;

            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * This only delegates to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
