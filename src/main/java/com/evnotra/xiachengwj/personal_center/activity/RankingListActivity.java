/*
 * Shows two weekly ranking pages in a ViewPager, one RankFragment each, under two tab labels with
 * underline cursors. Tapping a label moves the pager to that page. MyOnPageChangeListener recolors
 * both labels and cursors whenever a page is selected, whether by a tap or a swipe. Page order is
 * fixed by the list built in initView: index 0 is the upload tab and index 1 the push tab, and
 * both onClick and onPageSelected rely on those indexes.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.FragmentPagerBaseAdapter;
import com.evnotra.xiachengwj.personal_center.fragment.RankFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 本周排行榜
 */

public class RankingListActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;
    private TextView tv_courseUpRank,//课程上传排名
            tv_coursePushRank; //课程推送排名
    private ViewPager vp_rankList;
    private ImageView cursor1, cursor2;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
    private RankFragment fragment1;
    private RankFragment fragment2;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // The view is inflated once and kept, so a second setUpUI call reuses it.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.activity_ranklist, null);
        }
        setContentView(rootView);
        setTitle("本周排行榜");
        initView();
    }


    private void initView() {
        cursor1 = (ImageView) findViewById(R.id.cursor1);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        tv_courseUpRank = (TextView) findViewById(R.id.tv_courseUpRank);
        tv_courseUpRank.setOnClickListener(this);
        tv_coursePushRank = (TextView) findViewById(R.id.tv_coursePushRank);
        tv_coursePushRank.setOnClickListener(this);
        // The pager is looked up on rootView, the same tree already set as content, so it finds
        // the same view that findViewById would.
        vp_rankList = (ViewPager) rootView.findViewById(R.id.vp_rankList);
        List<Fragment> allFragments = new ArrayList<>();
        // The null checks keep fragments already made if initView runs again, instead of creating
        // new instances.
        if (null == fragment1) {
            // Page 0 gets a fragment made with "3" and page 1 one made with "1"; this argument is
            // the only thing that tells the two RankFragment pages apart here.
            fragment1 = RankFragment.newInstance("3");
        }
        if (null == fragment2) {
            fragment2 = RankFragment.newInstance("1");
        }
        // The order of adding sets the page index that onClick and onPageSelected use.
        allFragments.add(fragment1);
        allFragments.add(fragment2);
        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), allFragments);
        vp_rankList.setAdapter(fragmentPagerBaseAdapter);
        // The listener is attached only after this call, so selecting page 0 here does not run
        // onPageSelected; the starting colors come from the layout.
        vp_rankList.setCurrentItem(0);
        vp_rankList.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_courseUpRank: //点击课程上传排名
                vp_rankList.setCurrentItem(0);
                break;
            case R.id.tv_coursePushRank://点击课程推送排名
                vp_rankList.setCurrentItem(1);
                break;
        }
    }

    /**
     * 滑动页卡事件处理
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /***
         * 页卡被选中时，切换标签颜色和指示条
         */
        @Override
        public void onPageSelected(int position) {
            // Positions other than 0 and 1 change nothing. Each case sets the selected label and
            // cursor to the select color, the other label to the unselect color, and the other
            // cursor to white.
            switch (position) {
                case 0:
                    tv_courseUpRank.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    tv_coursePushRank.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    cursor1.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    cursor2.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    tv_courseUpRank.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                    tv_coursePushRank.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                    cursor2.setBackgroundColor(getResources().getColor(R.color.home_patient_selectcolor));
                    cursor1.setBackgroundColor(getResources().getColor(R.color.white));
                    break;
            }
        }
        /***
         * 当页卡正在滑动时执行
         * @param position 当前页卡位置
         * @param positionOffset 偏移量的百分比
         * @param positionOffsetPixels 偏移的位置
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
