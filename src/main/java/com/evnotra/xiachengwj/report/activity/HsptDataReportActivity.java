/*
 * Shows a five-page statistics report, each page a fragment in a ViewPager, scoped to the whole
 * hospital, one department or one ward according to the cached user. setUpUI picks the starting
 * scope from the user type. Where the user has several wards or departments, it also wires a
 * drop-down picker under the compound title. The deptId and wardId fields hold the scope. The
 * pickers and the back key change these ids and then call refreshFragmentData, so only the visible
 * page reloads. A tab row with a sliding cursor follows the pager, and showIndexPopup dims the
 * window behind an explanation popup.
 */
package com.evnotra.xiachengwj.report.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.Department;
import com.evnotra.nurse.vo.HospitalWard;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.FragmentPagerBaseAdapter;
import com.evnotra.xiachengwj.adapter.PopupPatientDeptAdapter;
import com.evnotra.xiachengwj.adapter.PopupPatientWardAdapter;
import com.evnotra.xiachengwj.report.fragment.HsptAllSurveyFragment;
import com.evnotra.xiachengwj.report.fragment.HsptCourseFragment;
import com.evnotra.xiachengwj.report.fragment.HsptFlowerFragment;
import com.evnotra.xiachengwj.report.fragment.HsptNewPatientFragment;
import com.evnotra.xiachengwj.report.fragment.HsptReadingRateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据报告
 */

public class HsptDataReportActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Each page fragment is created once, in initViews, and kept, so onPageSelected and
     * refreshFragmentData can reload it directly.
     */
    private HsptCourseFragment curriculumFragment;
    private HsptAllSurveyFragment allSurveyFragment;
    private HsptNewPatientFragment newPatientFragment;
    private HsptFlowerFragment flowerFragment;
    private HsptReadingRateFragment readingRateFragment;

    /**
     * Kept as the anchor that showIndexPopup passes to showAtLocation.
     */
    private View rootView;
    /**
     * Moved by a TranslateAnimation with fill-after, not by changing its layout, so its layout
     * position stays at the first tab.
     */
    private ImageView cursor;
    private TextView tvGuide1, tvGuide2, tvGuide3, tvGuide4, tvGuide5;
    private ViewPager reportViewpager;
    private FragmentPagerBaseAdapter fragmentPagerBaseAdapter;
    /**
     * onPageSelected reads this as the animation start point before overwriting it with the new
     * page.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * Width in pixels, set in initViews before the page listener is built, because that listener
     * divides it by five once, when it is constructed.
     */
    private int screenW;

    /**
     * 科室/病区  选择
     */
    private PopupWindow deptPopupWindow, wardPopupWindow;
    private PopupPatientDeptAdapter deptAdapter;
    private PopupPatientWardAdapter wardsAdapter;
    /**
     * Assigned only when a ward or department picker is set up, and the code that writes to it
     * runs only in those cases.
     */
    private TextView tvCompoundTitleName;
    /**
     * An empty deptId or wardId means no filter at that level, and the getters turn null into
     * empty so callers only test for empty; currentDeptName is the last department shown, restored
     * when stepping back from a ward.
     */
    private String deptId, wardId, deptName, wardName, currentDeptName;

    /**
     * 指标popup
     */
    private PopupWindow indexPopup;
    private TextView tvPopupTitle;
    private TextView tvPopupContent;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_data_report, null);
        setContentView(rootView);

        //设置右侧标识按钮
        setRightTextColor(R.color.graya5);
        getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        getRightTextView().setCompoundDrawablePadding(BaseUtil.dip2px(this, 5));
        getRightTextView().setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.tagging),
                null, null, null);
        setRightText("指标说明");
        setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionUtil.startActivity(HsptDataReportActivity.this, IndexDescriptionActivity.class);
            }
        });

        // User type 53 with at least one ward starts scoped to the first ward in its list, paired
        // with the user's own department.
        if (CommonCacheUtil.getUserInfo().getUserTypeId() == 53
                && !BaseUtil.isEmpty(CommonCacheUtil.getUserInfo().getWardList())) {
            setTitle(CommonCacheUtil.getUserInfo().getWardList().get(0).getName() + "数据统计");
            setDeptId(String.valueOf(CommonCacheUtil.getUserInfo().getDept().getId()));
            setWardId(String.valueOf(CommonCacheUtil.getUserInfo().getWardList().get(0).getId()));
            // With more than one ward, the plain title is blanked and the compound title with the
            // ward picker takes its place.
            if (CommonCacheUtil.getUserInfo().getWardList().size() > 1) {//有多个病房
                setTitle(" ");
                getCompoundTitleLayout().setVisibility(View.VISIBLE);
                tvCompoundTitleName = getCompoundTitleNameTxt();
                tvCompoundTitleName.setText(CommonCacheUtil.getUserInfo().getWardList().get(0).getName() + "数据统计");
                initWardPopup();
                initPopup(wardPopupWindow);
            }
        } else if (CommonCacheUtil.getUserInfo().getUserTypeId() == 51) {
            setTitle(CommonCacheUtil.getUserInfo().getDept().getName() + "数据统计");
            setDeptId(String.valueOf(CommonCacheUtil.getUserInfo().getDept().getId()));
            setWardId("");
            if (CommonCacheUtil.getUserInfo().getDeptList().size() > 1) {//有多科室
                setTitle(" ");
                getCompoundTitleLayout().setVisibility(View.VISIBLE);
                tvCompoundTitleName = getCompoundTitleNameTxt();
                tvCompoundTitleName.setText(CommonCacheUtil.getUserInfo().getDept().getName() + "数据统计");
                currentDeptName = CommonCacheUtil.getUserInfo().getDept().getName();
                initDeptPopup();
                initPopup(deptPopupWindow);
            }
        } else {//全院统计
            setTitle("全院数据统计");
            setDeptId("");
            setWardId("");
        }

        initViews();

        // showIndexPopup relies on the fields created here, so it must not be called before
        // setUpUI finishes.
        initIndexPopup();
    }

    /**
     * 初始化主界面
     */
    private void initViews() {
        reportViewpager = (ViewPager) findViewById(R.id.nurse_report_viewpager);
        tvGuide1 = (TextView) findViewById(R.id.tv_guide1);
        tvGuide2 = (TextView) findViewById(R.id.tv_guide2);
        tvGuide3 = (TextView) findViewById(R.id.tv_guide3);
        tvGuide4 = (TextView) findViewById(R.id.tv_guide4);
        tvGuide5 = (TextView) findViewById(R.id.tv_guide5);
        cursor = (ImageView) findViewById(R.id.cursor);

        // Each guide selects the pager page one below its own number, through onClick.
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        tvGuide3.setOnClickListener(this);
        tvGuide4.setOnClickListener(this);
        tvGuide5.setOnClickListener(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;

        // 初始化动画
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置

        List<Fragment> allFragments = new ArrayList<Fragment>();
        if (allSurveyFragment == null) {
            allSurveyFragment = new HsptAllSurveyFragment();
            // Returning false leaves the touch unconsumed, so the pager still handles swipes
            // itself.
            reportViewpager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
        if (curriculumFragment == null) {
            curriculumFragment = new HsptCourseFragment();
        }
        if (flowerFragment == null) {
            flowerFragment = new HsptFlowerFragment();
        }
        if (newPatientFragment == null) {
            newPatientFragment = new HsptNewPatientFragment();
        }
        if (readingRateFragment == null) {
            readingRateFragment = new HsptReadingRateFragment();
        }

        // This order fixes the page indices: 0 all-survey, 1 reading rate, 2 course, 3 new
        // patient, 4 flower. onClick, onPageSelected and refreshFragmentData all switch on these
        // same numbers.
        allFragments.add(allSurveyFragment);
        allFragments.add(readingRateFragment);
        allFragments.add(curriculumFragment);
        allFragments.add(newPatientFragment);
        allFragments.add(flowerFragment);


        fragmentPagerBaseAdapter = new FragmentPagerBaseAdapter(
                getSupportFragmentManager(), allFragments);
        reportViewpager.setAdapter(fragmentPagerBaseAdapter);
        reportViewpager.setCurrentItem(currIndex);

        // Built only here, after screenW is set, so the listener's per-tab width is not zero.
        reportViewpager
                .setOnPageChangeListener(new ConferenceOnPageChangeListener());

        // The title's back view goes through onBackPressed, so it also steps the scope up instead
        // of always closing.
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化指标说明popup
     */
    private void initIndexPopup() {
        // The null check makes later calls reuse the existing popup rather than build a second
        // one.
        if (indexPopup == null) {
            View popupView = getLayoutInflater().inflate(
                    R.layout.popup_definition_of_indicator, null);
            tvPopupTitle = (TextView) popupView.findViewById(R.id.tv_popup_title);
            tvPopupContent = (TextView) popupView.findViewById(R.id.tv_popup_content);
            indexPopup = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable with a background set, the popup closes on outside touches and on
            // the back key.
            indexPopup.setFocusable(true);
            indexPopup.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
            indexPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            indexPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Restores full opacity however the popup closes, undoing the dimming done in
            // showIndexPopup.
            indexPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {//设置背景色
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.alpha = 1.0f;
                    getWindow().setAttributes(layoutParams);
                }
            });
            popupView.findViewById(R.id.iv_popup_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexPopup.dismiss();
                }
            });
        }
    }

    /**
     * 显示指标说明
     */
    public void showIndexPopup(String title, String content) {
        // Requires initIndexPopup to have run; otherwise these text fields are still null.
        tvPopupTitle.setText(title);
        tvPopupContent.setText(content);

        indexPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
        indexPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        //修改背景色
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the whole activity window to 0.2 alpha while the popup is up.
        layoutParams.alpha = 0.2f;
        getWindow().setAttributes(layoutParams);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_guide1:
                // Only the page changes here; the cursor, tab colours and data reload follow from
                // onPageSelected.
                reportViewpager.setCurrentItem(0);
                break;
            case R.id.tv_guide2:
                reportViewpager.setCurrentItem(1);
                break;
            case R.id.tv_guide3:
                reportViewpager.setCurrentItem(2);
                break;
            case R.id.tv_guide4:
                reportViewpager.setCurrentItem(3);
                break;
            case R.id.tv_guide5:
                reportViewpager.setCurrentItem(4);
                break;
            default:
                break;
        }
    }

    public class ConferenceOnPageChangeListener implements
            ViewPager.OnPageChangeListener {
        /**
         * Width of one tab slot, fixed at construction; for example, a screen 1080 pixels wide
         * gives 216.
         */
        private int one = screenW / 5;

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            Log.e("正在滑动", "正在滑动");
        }

        @Override
        public void onPageSelected(int position) {
            // Slides from the old slot to the new one; for example, going from page 0 to page 2 at
            // 216 per slot moves the cursor from x 0 to x 432.
            Animation animation = new TranslateAnimation(currIndex * one, one * position, 0, 0);

            // Updated only after the start point has been read, so the next move starts where this
            // one ends.
            currIndex = position;

            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            cursor.startAnimation(animation);
            // Each case reloads the selected page's fragment, lights its tab blue and greys the
            // other four.
            switch (position) {// 页卡切换动画
                case 0:
                    allSurveyFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 1:
                    readingRateFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 2:
                    curriculumFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 3:
                    newPatientFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    tvGuide5.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    break;
                case 4:
                    flowerFragment.initData(null);
                    tvGuide1.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide2.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide3.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide4.setTextColor(getResources().getColor(R.color.tv_report_gray));
                    tvGuide5.setTextColor(getResources().getColor(R.color.common_btn_blue));
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
            Log.e("滑动状态改变", "滑动状态改变");
        }
    }

    @Override
    public void onBackPressed() {
        // Steps the scope up one level per press before leaving: from ward to department, and from
        // department to the whole hospital.
        long userType = CommonCacheUtil.getUserInfo().getUserTypeId();
        // Type 53 leaves at once, even with a ward picked.
        if (userType == 53) {
            finish();
        } else if (userType == 51) {
            // Type 51 leaves when no ward is set; otherwise it clears the ward and returns to the
            // department title, which is the compound title if there are several departments.
            if (BaseUtil.isEmpty(getWardId())) {
                finish();
            } else {
                if (CommonCacheUtil.getUserInfo().getDeptList().size() > 1) {//有多科室
                    setTitle(" ");
                    getCompoundTitleLayout().setVisibility(View.VISIBLE);
                    tvCompoundTitleName.setText(currentDeptName + "数据统计");
                    initDeptPopup();
                    initPopup(deptPopupWindow);
                } else {
                    setTitle(CommonCacheUtil.getUserInfo().getDept().getName() + "数据统计");
                }
                setWardId("");
                refreshFragmentData();
            }
        } else {
            // Other users move from department plus ward to department, and from department alone
            // to the whole hospital; the screen closes only when no department is set.
            if (BaseUtil.isEmpty(getDeptId())) {
                finish();
            } else {
                if (BaseUtil.isEmpty(getWardId())) {
                    setTitle("全院数据统计");
                    setDeptId("");
                } else {
                    setTitle(getDeptName() + "数据统计");
                    setWardId("");
                }
                refreshFragmentData();
            }
        }
    }

    /**
     * Lights period tab index (0-4: 日周月季年) of a report tab's period row as the new-patient and course
     * tabs do, dims the others, and gives the dateType (1-5) it stands for.
     */
    public static String selectPeriod(TextView[] guides, int index) {
        // Each tab is lit or dimmed by comparing its position with index, so an index out of range
        // leaves every tab dimmed.
        for (int i = 0; i < guides.length; i++) {
            boolean on = i == index;
            guides[i].setTextColor(guides[i].getResources().getColor(on ? R.color.tv_report_gray : R.color.graya5));
            // The first tab gets the left-rounded shape, the last the right-rounded one, and any
            // in between the plain centre shape; a single tab counts as first.
            guides[i].setBackgroundResource(i == 0 ? (on ? R.drawable.left_corners_report_click : R.drawable.left_corners_report_unclick)
                    : i == guides.length - 1 ? (on ? R.drawable.right_corners_report_click : R.drawable.right_corners_report_unclick)
                    : on ? R.drawable.center_report_click : R.drawable.center_report_unclick);
        }
        // The period code is one above the position; for example, index 2 gives "3".
        return String.valueOf(index + 1);
    }

    /**
     * 刷新碎片中数据
     */
    public void refreshFragmentData() {
        // Only the fragment on screen reloads; the others load their own data when onPageSelected
        // next selects them.
        switch (reportViewpager.getCurrentItem()) {
            case 0:
                allSurveyFragment.initData(null);
                break;
            case 1:
                readingRateFragment.initData(null);
                break;
            case 2:
                curriculumFragment.initData(null);
                break;
            case 3:
                newPatientFragment.initData(null);
                break;
            case 4:
                flowerFragment.initData(null);
                break;
            default:
                break;
        }
    }

    /**
     * 获取科室ID
     */
    public String getDeptId() {
        // Never returns null; an unset id reads as empty, which means no department filter.
        return deptId == null ? "" : deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * 获取病房ID
     */
    public String getWardId() {
        // Never returns null; an unset id reads as empty, which means no ward filter.
        return wardId == null ? "" : wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    /**
     * 获取科室名称
     */
    public String getDeptName() {
        return deptName == null ? "" : deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
        // The setter also retitles the screen, so setting a department name changes the title
        // immediately.
        setTitle(deptName + "数据统计");
    }

    /**
     * 获取病房名称
     */
    public String getWardName() {
        return wardName == null ? "" : wardName;
    }

    public void setWardName(String wardName) {
        this.wardName = wardName;
        // Retitles the screen the same way setDeptName does.
        setTitle(wardName + "数据统计");
    }


    /**
     * 初始化病房Popup
     */
    private void initWardPopup() {
        // Built once, and only when the user has wards; initPopup must get a non-null window,
        // which the type 53 branch guarantees by checking the list first.
        if (wardPopupWindow == null && !BaseUtil.isEmpty(CommonCacheUtil.getUserInfo().getWardList())) {
            View view = getLayoutInflater().inflate(R.layout.popup_patient_ward_type, null);
            ListView listView = (ListView) view.findViewById(R.id.list_view);
            wardsAdapter = new PopupPatientWardAdapter(this, CommonCacheUtil.getUserInfo().getWardList());
            listView.setAdapter(wardsAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    wardPopupWindow.dismiss();
                    // Picking a ward retitles the screen, scopes to that ward within the user's
                    // own department and reloads the visible page.
                    tvCompoundTitleName.setText(wardsAdapter.getData().get(position).getName() + "数据统计");
                    setWardId(String.valueOf(wardsAdapter.getData().get(position).getId()));
                    setDeptId(String.valueOf(CommonCacheUtil.getUserInfo().getDept().getId()));
                    refreshFragmentData();
                }
            });
            wardPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            wardPopupWindow.setFocusable(true);
            wardPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        }
    }

    /**
     * 初始化科室Popup
     */
    private void initDeptPopup() {
        // Built once, and only when the user has departments; the back key may call this again,
        // and the null check then keeps the existing window.
        if (deptPopupWindow == null && !BaseUtil.isEmpty(CommonCacheUtil.getUserInfo().getDeptList())) {
            View view = getLayoutInflater().inflate(R.layout.popup_patient_ward_type, null);
            ListView listView = (ListView) view.findViewById(R.id.list_view);
            deptAdapter = new PopupPatientDeptAdapter(this, CommonCacheUtil.getUserInfo().getDeptList());
            listView.setAdapter(deptAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    deptPopupWindow.dismiss();
                    tvCompoundTitleName.setText(deptAdapter.getData().get(position).getName() + "数据统计");
                    // Saved so that onBackPressed can restore this department's title after a ward
                    // has been chosen.
                    currentDeptName = deptAdapter.getData().get(position).getName();
                    setDeptId(String.valueOf(deptAdapter.getData().get(position).getId()));
                    // Choosing a department clears any ward, so data is shown for the whole
                    // department.
                    setWardId("");
                    refreshFragmentData();
                }
            });
            deptPopupWindow = new PopupWindow(view, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
            deptPopupWindow.setFocusable(true);
            deptPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        }
    }

    /**
     * 初始化标题Popup点击
     */
    private void initPopup(PopupWindow popupWindow) {
        // Connects both the compound title text and its arrow image, so a tap on either opens the
        // given picker under the title layout.
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_patient_select);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundTextImageListener(new View[]{getCompoundTitleNameTxt(), getCompoundImage()}, popupWindow);
    }

    /**
     * 监听科室的点击
     *
     * @param views
     * @param popupWindow
     */
    private void setCompoundTextImageListener(View[] views, final PopupWindow popupWindow) {
        if (views != null) {
            for (View view : views) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Horizontal offset from the anchor's left edge that centres a 220dp span
                        // across the screen; for example, 1080 pixels wide with 220dp at 660
                        // pixels gives (1080 - 660) / 2 = 210.
                        int xcenter = (screenW - BaseUtil.dip2px(HsptDataReportActivity.this, 220))/2;
                        popupWindow.showAsDropDown(getCompoundTitleLayout(),//LinearLayout
                                xcenter,
                                0);
                    }
                });
            }
        }
    }
}
