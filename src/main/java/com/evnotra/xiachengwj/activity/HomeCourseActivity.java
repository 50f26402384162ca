/*
 * Shows the course screen as a row of tabs above a ViewPager, both built from one POST to the
 * course main-view endpoint. setUpUI wires the title bar, whose right icon toggles the search
 * frame, and then calls getMainData. Its success callback places the server's category list
 * between two local entries and makes one tab and one page for each entry. Tabs and pages share
 * indices. A tab click selects the page at the index whose label matches, and a page swipe
 * performs a click on the tab at the same index, so both paths recolor the tabs the same way.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.FragmentPagerBaseAdapter;
import com.evnotra.xiachengwj.fragment.HomeCourseBaseFragment;
import com.evnotra.xiachengwj.fragment.HomeCourseFragment1;
import com.evnotra.xiachengwj.fragment.HomeCourseFragment2;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.GuidanceClass;
import com.evnotra.xiachengwj.vo.GuidanceClassMainViewVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 宣教课程
 */
public class HomeCourseActivity extends BaseActivity implements View.OnClickListener {
    private View rootView;

    /**
     * Holds the last parsed main-view response; it is only set by the success callback in
     * getMainData or by setMainViewVO.
     */
    private GuidanceClassMainViewVO mainViewVO;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;

    private LinearLayout llHomeOutPatientGuide;
    private FrameLayout flSearch;
    private ViewPager vpCourseSort;

    /**
     * Full address of the POST that supplies the category list used to build the tabs and pages.
     */
    private String GET_COURSE_MAIN_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/view/main";

    private int currIndex = 0;// 当前页
    private int screenW;

    @Override
    public void setUpUI(Bundle savedInstanceState) {

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_home_course, null);
        setContentView(rootView);

        llHomeOutPatientGuide = (LinearLayout) findViewById(R.id.ll_home_out_patient_guide);
        flSearch = (FrameLayout) findViewById(R.id.fl_search);
        vpCourseSort = (ViewPager) findViewById(R.id.vp_course_sort);

        setBackViewGone();
        setTitle("宣教课程");
        getRightImageView().setVisibility(View.VISIBLE);
        getRightImageView().setImageResource(R.drawable.search_video_right_icon);
        // Each tap flips the search frame between GONE and VISIBLE; any state other than GONE,
        // INVISIBLE included, becomes GONE.
        setRightImageViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flSearch.getVisibility() == View.GONE) {
                    flSearch.setVisibility(View.VISIBLE);
                } else {
                    flSearch.setVisibility(View.GONE);
                }
            }
        });

        // The request runs once per setUpUI call, so the tabs and pages exist only after its
        // success callback has run.
        getMainData();
    }

    @Override
    public void onClick(View v) {
        // Maps four fixed view ids to pages 0 to 3; any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_guid1:
                vpCourseSort.setCurrentItem(0);
                break;
            case R.id.tv_guid2:
                vpCourseSort.setCurrentItem(1);
                break;
            case R.id.tv_guid3:
                vpCourseSort.setCurrentItem(2);
                break;
            case R.id.tv_guid4:
                vpCourseSort.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * 获取主页数据
     */
    private void getMainData() {
        // The loading dialog is dismissed in both callbacks, so it closes on failure as well as on
        // success.
        showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        // Asks for the first page (pageNum 0) with a page size of 4.
        params.put("pageNum", String.valueOf(0));
        params.put("pageSize", String.valueOf(4));
        HttpUtil.sendPostRequest(this, GET_COURSE_MAIN_URL, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException arg0, String arg1) {
                dismissProgressDialog();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSucceed(BaseResult baseR) {
                dismissProgressDialog();
                if (baseR.isSuccess()) {
                    mainViewVO = baseR.toObject(GuidanceClassMainViewVO.class);
                    // The tab and page list is the local entry "视频宣教", then the server categories,
                    // then the local entry "我的医院". With 3 server categories this gives 5 entries,
                    // so 5 tabs and 5 pages at indices 0 to 4.
                    final List<GuidanceClass> totalGuidenceClasses = new ArrayList<GuidanceClass>();
                    List<GuidanceClass> onlineGuidanceClasses = mainViewVO.getCategoryClassList();
                    GuidanceClass classStart = new GuidanceClass();
                    // Both local entries carry id 0, so the last page receives id 0 as its class
                    // id.
                    classStart.setId(0L);
                    classStart.setName("视频宣教");
                    totalGuidenceClasses.add(classStart);
                    totalGuidenceClasses.addAll(onlineGuidanceClasses);
                    GuidanceClass classEnd = new GuidanceClass();
                    classEnd.setId(0L);
                    classEnd.setName("我的医院");
                    totalGuidenceClasses.add(classEnd);

                    LinearLayout llStart = null;
                    for (GuidanceClass clazz : totalGuidenceClasses) {
                        // Each tab is a vertical LinearLayout 40dp high (converted with dip2px)
                        // holding one label with 10dp side padding.
                        LinearLayout linearLayout = new LinearLayout(HomeCourseActivity.this);
                        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                BaseUtil.dip2px(HomeCourseActivity.this, 40));
                        linearLayout.setLayoutParams(l1);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                BaseUtil.dip2px(HomeCourseActivity.this, 40));
                        linearLayout.setLayoutParams(l2);


                        TextView tv = new TextView(HomeCourseActivity.this);
                        int padding = BaseUtil.dip2px(HomeCourseActivity.this, 10);
                        tv.setPadding(padding, 0, padding, 0);
                        tv.setLayoutParams(l2);
                        tv.setText(clazz.getName());
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                        tv.setTextSize(16);
                        // The "TEXT" tag lets the click handler find the label inside any tab
                        // without keeping a reference to it.
                        tv.setTag("TEXT");
                        linearLayout.addView(tv);

                        // The first tab is found by its label. If a server category has the same
                        // name, the later tab replaces it in llStart.
                        if (clazz.getName().equals("视频宣教"))
                            llStart = linearLayout;

                        linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Every label is reset to the unselected color, and the pager
                                // moves to each index whose label equals the clicked one. With
                                // duplicate names, the last match wins. The casts expect every
                                // child of the container to be a tab built in this loop.
                                TextView tv = (TextView) ((LinearLayout) v).findViewWithTag("TEXT");
                                for (int i = 0; i < llHomeOutPatientGuide.getChildCount(); i++) {
                                    TextView tvSon = (TextView) ((LinearLayout) llHomeOutPatientGuide
                                            .getChildAt(i)).findViewWithTag("TEXT");
                                    tvSon.setTextColor(getResources().getColor(R.color.home_patient_unselectcolor));
                                    if (tv.getText().equals(tvSon.getText())) {
                                        vpCourseSort.setCurrentItem(i);
                                    }
                                }
                                // The clicked label is recolored after the loop so that it ends up
                                // as the only selected tab.
                                tv.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                            }
                        });
                        llHomeOutPatientGuide.addView(linearLayout);
                    }
                    // The click marks the first tab as selected. It runs before the adapter is
                    // attached, so it only sets the colors.
                    if (llStart != null)
                        llStart.performClick();

                    List<Fragment> allFragments = new ArrayList<Fragment>();
                    // Page 0 is the HomeCourseFragment1 layout. Every later index gets a
                    // HomeCourseFragment2 built with the class id of the entry at the same index,
                    // which keeps pages aligned with tabs.
                    for (int i = 0; i < totalGuidenceClasses.size(); i++) {
                        if (i == 0) {
                            HomeCourseFragment1 fragmentType1 = new HomeCourseFragment1(getLayoutInflater().inflate(
                                    R.layout.fragment_home_course_1, null));
                            allFragments.add(fragmentType1);
                        } else {
                            HomeCourseFragment2 fragmentType2 = new HomeCourseFragment2(getLayoutInflater().inflate(
                                    R.layout.fragment_home_course_2, null), totalGuidenceClasses.get(i).getId());
                            allFragments.add(fragmentType2);
                        }
                    }
                    fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(getSupportFragmentManager(),
                            allFragments);
                    vpCourseSort.setAdapter(fragmentPagerBaseAdapter);
                    // Starts on the first page, matching the tab selected by performClick above.
                    vpCourseSort.setCurrentItem(0);
                    vpCourseSort.setOnPageChangeListener(new MyOnPageChangeListener());
                } else {
                    showToast(baseR.getErrMsg());
                }
            }
        });
    }

    public GuidanceClassMainViewVO getMainViewVO() {
        return mainViewVO;
    }

    public void setMainViewVO(GuidanceClassMainViewVO mainViewVO) {
        this.mainViewVO = mainViewVO;
    }

    /**
     * Keeps the tab row in step with swipes. Only onPageSelected has behavior.
     */
    @SuppressWarnings("rawtypes")
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Clicking the tab at the selected index recolors the labels and sets the pager to the
            // index it already shows.
            llHomeOutPatientGuide.getChildAt(arg0).performClick();
            HomeCourseBaseFragment item = (HomeCourseBaseFragment) fragmentPagerBaseAdapter.getItem(currIndex);
        }

    }
}
