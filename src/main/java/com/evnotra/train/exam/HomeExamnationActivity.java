/*
 * Shows the user's exams as two swipeable pages, not yet taken and finished, with tab labels and
 * cursor bars above them, and opens the mistakes collection from the title bar's right text.
 * setUpUI binds the views and then initViews builds the pager, whose PagerChangeListener restyles
 * the tabs while onClick switches pages from the tab labels. On every resume the phone clock is
 * checked against the server time, which is also stored in the shared DateUtil.LATEST_SERVER_TIME.
 * A drift beyond five minutes shows a mask whose clicks only repeat the warning.
 */
package com.evnotra.train.exam;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.base.FragmentPagerBaseAdapter;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.exam.fragment.FinishedExamnationFragment;
import com.evnotra.train.exam.fragment.NotExamnationFragment;
import com.evnotra.train.utils.TrainCommonUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页-我的考试
 */
@ActionLog(currentId = "402")
@Route(path = "/train/exam/HomeExamnationActivity")
public class HomeExamnationActivity extends BaseActivity implements View.OnClickListener {

    private FragmentPagerBaseAdapter fragmentPagerAdapter;
    private NotExamnationFragment notExamnationFragment;
    private FinishedExamnationFragment finishedExamnationFragment;
    /**
     * Page shown first; it stays 0 because nothing in this class assigns it later.
     */
    private int outCurrIndex = 0;
    private View rootView;
    private TextView tvGuid1, tvGuid2;
    private ImageView cursor1, cursor2;
    private ViewPager fragmentViewpager;
    private List<Fragment> listChildFragment = new ArrayList<Fragment>();
    private RelativeLayout rlMask;

    @Override
    public void setUpUI(Bundle arg0) {
        // The inflated layout is kept in rootView, so a repeated setUpUI reuses it instead of
        // inflating again.
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_home_examnation, null);
        }
        setContentView(rootView);
        setTitle("我的考试");
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setTextColor(ActivityCompat.getColor(this, R.color.gray3));
        setRightText("错题集");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TransitionUtil.startActivity(HomeExamnationActivity.this, ExamMistakesCollectionActivity.class);
            }
        });
        tvGuid1 = (TextView) findViewById(R.id.tv_guid1);
        tvGuid2 = (TextView) findViewById(R.id.tv_guid2);
        tvGuid1.setOnClickListener(this);
        tvGuid2.setOnClickListener(this);
        cursor1 = (ImageView) findViewById(R.id.cursor1);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        fragmentViewpager = (ViewPager) findViewById(R.id.fragment_viewpager);
        rlMask = (RelativeLayout) findViewById(R.id.rl_mask);
        rlMask.setOnClickListener(this);
        initViews();
    }

    @Override
    protected void onResume() {
        // 每次回到界面都取服务器时间，校验手机时间是否准确
        rlMask.setVisibility(View.GONE);
        TrainCommonUtil.getServerTime();
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        HttpUtil.sendGetRequest(this,
            TrainCommonUtil.GET_SERVER_TIME,
            params,
            false,
            new HttpStringCallback<String>() {
                @Override
                public void onFailed(HttpException error, String msg) {
                    // Without a server answer the device clock is used as the latest server time,
                    // so later reads of DateUtil.LATEST_SERVER_TIME still get a value.
                    DateUtil.LATEST_SERVER_TIME = new Date().getTime();

                }

                @Override
                public void onSucceed(BaseResult baseResult) {
                    if (baseResult.isSuccess()) {
                        // The returned data is read as milliseconds since the epoch, since it
                        // feeds new Date(long) on the next line.
                        DateUtil.LATEST_SERVER_TIME = Long.valueOf(baseResult.getData());
                        int minutesBetween = DateUtil.minutesBetween(new Date(DateUtil.LATEST_SERVER_TIME), new Date());
                        // The window is inclusive and symmetric: a drift of 5 minutes either way
                        // keeps the mask hidden, while 6 minutes shows it along with the toast.
                        if ((minutesBetween <= 5) && (minutesBetween >= -5)) {
                            //准确,不显示幕布,进行正常业务流程
                            rlMask.setVisibility(View.GONE);
                        } else {
                            rlMask.setVisibility(View.VISIBLE);
                            showToast("您手机的时间不准确,请设置正确时间之后再进行考试");
                        }
                    } else {
                        DateUtil.LATEST_SERVER_TIME = new Date().getTime();

                    }

                }
            });

        super.onResume();
    }

    private void initViews() {
        if (notExamnationFragment == null) {
            notExamnationFragment = new NotExamnationFragment();
        }
        if (finishedExamnationFragment == null) {
            finishedExamnationFragment = new FinishedExamnationFragment();
        }

        // List order fixes the page indexes: 0 is the not-taken page and 1 the finished page,
        // which onClick and onPageSelected rely on.
        listChildFragment.add(notExamnationFragment);
        listChildFragment.add(finishedExamnationFragment);

        fragmentPagerAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(), listChildFragment);
        fragmentViewpager.setAdapter(fragmentPagerAdapter);
        fragmentViewpager.setCurrentItem(outCurrIndex);
        // The listener is attached after setCurrentItem, so the initial page is not reported to it
        // and the first tab's look comes from the layout.
        fragmentViewpager.setOnPageChangeListener(new PagerChangeListener());

    }

    @Override
    public void onClick(View v) {
        // Tab labels jump straight to their page; onPageSelected then updates the tab styling.
        int id = v.getId();
        if (id == R.id.tv_guid1) {
            fragmentViewpager.setCurrentItem(0);
        } else if (id == R.id.tv_guid2) {
            fragmentViewpager.setCurrentItem(1);
        } else if (id == R.id.rl_mask) {
            //点击遮罩层提示时间不准确
            showToastLong("您手机的时间不准确,请设置正确时间之后再进行考试");
        }

    }

    public class PagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * The selected tab turns main_blue with its cursor visible. The other turns black with its
         * cursor invisible but still taking space. Positions other than 0 and 1 change nothing.
         */
        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0:
                    tvGuid1.setTextColor(HomeExamnationActivity.this.getResources().getColor(R.color.main_blue));
                    tvGuid2.setTextColor(HomeExamnationActivity.this.getResources().getColor(R.color.black));
                    cursor1.setVisibility(View.VISIBLE);
                    cursor2.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tvGuid2.setTextColor(HomeExamnationActivity.this.getResources().getColor(R.color.main_blue));
                    tvGuid1.setTextColor(HomeExamnationActivity.this.getResources().getColor(R.color.black));
                    cursor2.setVisibility(View.VISIBLE);
                    cursor1.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

}
