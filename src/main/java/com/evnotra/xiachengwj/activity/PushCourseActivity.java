/*
 * Lets a nurse pick education courses from four tabs (frequently used, favorites, by department,
 * by category) and push the checked ones for the patient stay id passed in the intent. setUpUI
 * binds the views and listeners and starts the frequently used load. Favorites reload on every
 * resume, while the department and category lists load on the first tap of their tab. Each
 * left-hand row fills its right-hand course list either from a list cached on that row or through
 * getDeptRightData. The getCheck*AllIds methods read check flags back from the activity's own
 * lists (arrayFrequentlys, favorites, arrayDepts, arraySorts), the same lists handed to the
 * adapters, to show counts and build the push. The index field records the visible tab and decides
 * which selection the push button sends; a successful push sends local reload broadcasts, queues
 * one more broadcast and finishes.
 */
package com.evnotra.xiachengwj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.NurseClassFavorite;
import com.evnotra.interact.vo.care.NurseClassFavoriteMapper;
import com.evnotra.interact.vo.care.WardCommonCourseRespDTO;
import com.evnotra.nurse.ui.standard.UISwitchButton;
import com.evnotra.nurse.ui.standard.UISwitchButton.OnChangedListener;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.SearchCourseActivity.SearchCourseMode;
import com.evnotra.xiachengwj.adapter.CourseResultByDeptAdapterNew;
import com.evnotra.xiachengwj.adapter.CourseResultByDeptAdapterNewTwo;
import com.evnotra.xiachengwj.adapter.CourseResultByFavoriteAdapterNew;
import com.evnotra.xiachengwj.adapter.CourseResultByFavoriteAdapterNewTwo;
import com.evnotra.xiachengwj.adapter.CourseResultByFrequentlyAdapter;
import com.evnotra.xiachengwj.adapter.CourseResultBySortAdapterNew;
import com.evnotra.xiachengwj.adapter.CourseResultBySortAdapterNewTwo;
import com.evnotra.xiachengwj.home_patient.activity.InpatientAreaActivity;
import com.evnotra.xiachengwj.home_patient.activity.ManageCourseFavoritesActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.GuidanceClass;
import com.evnotra.xiachengwj.vo.vo_course.GuidanceClassDTO;
import com.evnotra.xiachengwj.vo.vo_course.MyHospitalCourseListInfoForAppRespDTO;
import com.google.common.base.Joiner;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.netease.nim.uikit.utils.AliyunIMLogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 推送课程界面
 */
public class PushCourseActivity extends BaseActivity implements OnClickListener {

    /** "我的收藏"中 适配器 + 数据源 **/
    private CourseResultByFavoriteAdapterNew favoriteAdapter;
    /**
     * Right-hand adapter for the favorites tab. It is rebuilt from the chosen folder's course list
     * each time a left row is tapped or favorites reload, and set to null when no favorites come
     * back.
     */
    private CourseResultByFavoriteAdapterNewTwo rightFavoriteAdapter;

    /** "按科室" + "按分类" 适配器 + 数据源 **/
    private CourseResultByDeptAdapterNew deptAdapter;
    /**
     * Left-hand category adapter. Like deptAdapter, it stays null until its tab's first request
     * returns a non-empty list, and the check-all listeners test for that before acting.
     */
    private CourseResultBySortAdapterNew sortAdapter;
    /**
     * Right-hand adapters show the courses of the selected left row. Each is rebuilt, not updated,
     * when the left selection changes, and getDeptRightData sets it to null when the server
     * returns no courses.
     */
    private CourseResultByDeptAdapterNewTwo rightDeptAdapter;
    private CourseResultBySortAdapterNewTwo rightSortAdapter;

    /** "常用课程"适配器 + 数据源 **/
    private CourseResultByFrequentlyAdapter frequentlyAdapter;

    /*** 左侧列表 **/
    private ListView frequentlyListView, favoriteListView, deptListView, sortListView;
    // 顶部标题
    private TextView headTitleTv;
    // 右上角 搜索提醒文本
    private LinearLayout searchGuideLayout;

    /** 推送 & 收藏列表管理按钮 **/
    private TextView pushBtn, manageFavoritesBtn;
    /** 全选按钮 **/
    private UISwitchButton frequentlyCheckBtn, favoriteCheckBtn, deptCheckBtn, sortCheckBtn;
    /** 标题游标 **/
    private ImageView frequentlyCursor, favoriteCursor, deptCursor, sortCursor;
    /** 标签页的标题 **/
    private TextView tvGuideFrequently, tvGuideFavorite, tvGuideDept, tvGuideSort;
    /** 各标签页容器 & 空数据提示 **/
	private LinearLayout laFrequently, laMySubjectManagement, laDepartment, laClassification;
	/**
	 * Empty-data notice. Only getData0 toggles it, so its state follows the frequently used list.
	 */
	private RelativeLayout rlEmpty;
    
    /** 右侧课程列表：收藏夹、分科室、分分类 **/
    private ListView rightFavoriteListView, rightDeptListView, rightSortListView;

    /**
     * Selected-count labels, one per tab. Each shows the size of the matching getCheck*AllIds list
     * and starts at 0 in setUpUI.
     */
    private TextView tvSelectSumFrequently;
    private TextView tvSelectSumFavorite;
    private TextView tvSelectSumDept;
    private TextView tvSelectSumSort;
    // 推送课程接口
    private String PUSH_COURSES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class";
    // 所有收藏接口
    private String GET_ALL_FAVORITES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/listFavrite";
    // 分科室和分类左侧接口
    private String GET_ALL_DEPT_LEFT = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/privilege/read/haveCourseBeans/list";
    // 分科室和分类右侧接口
    private String GET_ALL_COURSES_RIGHT = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more/forPushClass";

    private String from;

    /**
     * Ward common courses endpoint. getData0 asks it for one page whose size is Integer.MAX_VALUE,
     * so the whole list arrives in one response.
     */
    private String GET_ALL_FREQUENTLY_COURSES = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/v2.7.5/wardCommonCourse";
    /**
     * Frequently used courses. Each successful getData0 replaces the list wholesale, and
     * getCheck0AllIds scans it for checked, unpushed items.
     */
    private List<WardCommonCourseRespDTO> arrayFrequentlys = new ArrayList<WardCommonCourseRespDTO>();

    /**
     * Favorite folders, each holding its own course list. getData1 replaces it on every resume,
     * and its size becomes cutOffSort.
     */
    private List<NurseClassFavorite> favorites = new ArrayList<NurseClassFavorite>();

    // 科室集合数据(数据也就是左侧的数据) - 分科室
    private List<GuidanceClassDTO> arrayDepts = new ArrayList<GuidanceClassDTO>();
    // 分类集合数据(数据也就是左侧的数据) -分分类
    private List<GuidanceClassDTO> arraySorts = new ArrayList<GuidanceClassDTO>();

    // 课程分科室右集合数据
    private List<MyHospitalCourseListInfoForAppRespDTO> arrayRightCourses = new ArrayList<MyHospitalCourseListInfoForAppRespDTO>();
    // 课程分分类右集合数据
    private List<MyHospitalCourseListInfoForAppRespDTO> arrayRightTypeCourses = new ArrayList<MyHospitalCourseListInfoForAppRespDTO>();

    /**
     * Patient stay id from the intent; several ids may arrive joined with ';'. List requests add
     * it as a filter only when splitting on ';' gives at most one part. For example, "12;34"
     * splits into two parts, so the filter is left out.
     */
    private String patientInhospitalId = "";
    private String patientName = "";
    /**
     * Set only by the tab clicks in onClick. The push branch and the check-all listeners read it
     * to decide which list to act on.
     */
    private int index = 0; // 0 常用推送  1 收藏夹 2分科室 3分分类
    /**
     * Number of favorite folders from the last successful getData1, passed to the manage screen
     * under the key cutOffSort.
     */
    private int cutOffSort = 0;

    /**
     * Check-all flags for tabs 1 to 3, stored at index - 1. The favorites tab uses slot 0, the
     * department tab slot 1 and the category tab slot 2.
     */
    private List<Boolean> allCheckList = new ArrayList<Boolean>();

    /**
     * Load-once guards per tab. The department and category guards turn false before their request
     * and back to true on failure, so a later tap on the tab retries.
     */
    private Boolean IS_FIRST_FREQUENTLY = true;
    private Boolean IS_FIRST_REQUEST_TYPE = true;
    private Boolean IS_FIRST_REQUEST_DEPT = true;
    /**
     * Url of the first favorite folder from the last getData1, handed to the manage screen.
     */
    private String webUrl = "";

	/**
	 * Title row above the favorites list. It is visible only while the favorites tab is active.
	 */
	private RelativeLayout list1TitleLayout;
    
    /** 本地广播 **/
	private LocalBroadcastManager manager;
  

    /**
     * Builds the screen: inflates the layout, reads the intent extras, binds every view, wires the
     * click and item listeners, then starts the frequently used load and the search button. The
     * item listeners read the adapters and lists only at tap time, so they can be attached before
     * any list has loaded.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.activity_push_course, null);
        setContentView(view);
        

        // Seeds one false flag for each of tabs 1 to 3. This gives allCheckList.remove(index - 1)
        // and add(index - 1, ...) in the check-all listeners a slot to replace.
        for (int i = 0; i < 3; i++) {
            allCheckList.add(false);
        }
        
        /**实例化 本地广播**/
        manager = LocalBroadcastManager.getInstance(PushCourseActivity.this);
        // The stay id and patient name come straight from the intent. "from" is read through
        // getExtras() with an empty default.
        patientInhospitalId = getIntent().getStringExtra("patientInhospitalId");
        from = getIntent().getExtras().getString("from", "");
        patientName = getIntent().getStringExtra("patientName");
        
        if ("".equals(patientName)) {
            setTitle("课程推送");
        } else {
            setTitle("课程推送 - " + patientName);
        }

        searchGuideLayout = (LinearLayout) view.findViewById(R.id.search_guide_layout); 
        list1TitleLayout = (RelativeLayout) view.findViewById(R.id.list1_title_layout); // 收藏的标题
        
        /** 0、1、2、3 tab的list容器 **/
        frequentlyListView = (ListView) view.findViewById(R.id.list_view0);
        // List ids follow tab order: list_view0 is frequently used, 1 favorites, 2 department and
        // 3 category. The count labels, cursors and tab titles use the same suffixes.
        favoriteListView = (ListView) view.findViewById(R.id.list_view1);
        deptListView = (ListView) view.findViewById(R.id.list_view2);
        sortListView = (ListView) view.findViewById(R.id.list_view3);
 

        headTitleTv = (TextView) view.findViewById(R.id.head_title_tv); // 列表的标题

        manageFavoritesBtn = (TextView) view.findViewById(R.id.manage_favorites_btn);//我的收藏-收藏夹管理按钮
        // 全选按钮
        frequentlyCheckBtn = (UISwitchButton) view.findViewById(R.id.check_btn0);
        favoriteCheckBtn = (UISwitchButton) view.findViewById(R.id.check_btn);
        deptCheckBtn = (UISwitchButton) view.findViewById(R.id.check_btn2);
        sortCheckBtn = (UISwitchButton) view.findViewById(R.id.check_btn3);

        pushBtn = (TextView) view.findViewById(R.id.push_btn);

        // Tab 头部
        tvGuideFrequently = (TextView) view.findViewById(R.id.tv_guide0);
        tvGuideFavorite = (TextView) view.findViewById(R.id.tv_guide1);
        tvGuideDept = (TextView) view.findViewById(R.id.tv_guide2);
        tvGuideSort = (TextView) view.findViewById(R.id.tv_guide3);

        frequentlyCursor = (ImageView) view.findViewById(R.id.cursor0);
        favoriteCursor = (ImageView) view.findViewById(R.id.cursor1);
        deptCursor = (ImageView) view.findViewById(R.id.cursor2);
        sortCursor = (ImageView) view.findViewById(R.id.cursor3);
        
        // Each tab has its own container. onClick shows exactly one of laFrequently,
        // laMySubjectManagement, laDepartment and laClassification at a time.
        rlEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);//空数据提示
        laFrequently = (LinearLayout) view.findViewById(R.id.la_frequently);//常用课程的listview
        laMySubjectManagement = (LinearLayout) view.findViewById(R.id.ll_my_subject_management);//我的收藏的listview
        laDepartment = (LinearLayout) view.findViewById(R.id.la_department);//按科室
        laClassification = (LinearLayout) view.findViewById(R.id.la_classification);//按分类

        // Right-hand course lists for tabs 1 to 3. The frequently used tab has a single list and
        // no right side.
        rightFavoriteListView = (ListView) view.findViewById(R.id.subListView1);
        rightDeptListView = (ListView) view.findViewById(R.id.subListView2);
        rightSortListView = (ListView) view.findViewById(R.id.subListView3);

        tvSelectSumFrequently = (TextView) view.findViewById(R.id.tv_select_sum0);
        tvSelectSumFavorite = (TextView) view.findViewById(R.id.tv_select_sum1);
        tvSelectSumDept = (TextView) view.findViewById(R.id.tv_select_sum2);
        tvSelectSumSort = (TextView) view.findViewById(R.id.tv_select_sum3);

        // Every count label starts at 0, using the same format string that the setTvSelectSum
        // methods use later.
        tvSelectSumFrequently.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, "0"));
        tvSelectSumFavorite.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, "0"));
        tvSelectSumDept.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, "0"));
        tvSelectSumSort.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, "0"));

        // The activity itself handles clicks on the check buttons, the manage button, the push
        // button and the tab titles; onClick dispatches by view id.
        frequentlyCheckBtn.setOnClickListener(this);
        favoriteCheckBtn.setOnClickListener(this);
        deptCheckBtn.setOnClickListener(this);
        sortCheckBtn.setOnClickListener(this);

        manageFavoritesBtn.setOnClickListener(this);
        pushBtn.setOnClickListener(this);

        tvGuideFrequently.setOnClickListener(this);
        tvGuideFavorite.setOnClickListener(this);
        tvGuideDept.setOnClickListener(this);
        tvGuideSort.setOnClickListener(this);

        // " 我的收藏 "中 左侧项点击监听
        favoriteListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Single-select: clears every row's selected flag and marks the tapped row. It
                // then builds a new right adapter from that folder's course list and url and hands
                // it the left adapter through setLeftAdapter.
                for (int i = 0; i < favoriteAdapter.getCount(); i++) {
                    favoriteAdapter.getItem(i).setSelected(false);
                }
                favoriteAdapter.getItem(position).setSelected(true);
                favoriteAdapter.notifyDataSetChanged();
                rightFavoriteAdapter = new CourseResultByFavoriteAdapterNewTwo(PushCourseActivity.this,
                        favorites.get(position).getNurseClassFavoriteMapper(), favorites.get(position).getUrl());
                rightFavoriteAdapter.setLeftAdapter(favoriteAdapter);
                rightFavoriteListView.setAdapter(rightFavoriteAdapter);

            }

        });

        // " 分科室"项中 左侧项点击监听
        deptListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Same single-select on the department list. The right courses come from the row's
                // cached deptClassList when present. Otherwise getDeptRightData fetches them with
                // type 1 and stores them on that row, so the next tap on it skips the request.
                for (int i = 0; i < deptAdapter.getCount(); i++) {
                    deptAdapter.getItem(i).setSelected(false);
                }

                deptAdapter.getItem(position).setSelected(true);
                deptAdapter.notifyDataSetChanged();

                // 点击加载右侧数据 - 当前点击了左侧某一项
                if (!BaseUtil.isEmpty(arrayDepts.get(position).getDeptClassList())) {
                    rightDeptAdapter = new CourseResultByDeptAdapterNewTwo(PushCourseActivity.this, arrayDepts.get(position)
                            .getDeptClassList());
                    rightDeptAdapter.setLeftAdapter(deptAdapter);
                    rightDeptListView.setAdapter(rightDeptAdapter);
                    rightDeptAdapter.notifyDataSetChanged();
                } else {
                    getDeptRightData(arrayDepts.get(position).getId(), position, 1);
                }
            }
        });

        // " 分分类"项中 左侧项点击监听
        sortListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Category list: same single-select and cache-or-fetch choice, using arraySorts
                // and type 2.
                for (int i = 0; i < sortAdapter.getCount(); i++) {
                    sortAdapter.getItem(i).setSelected(false);
                }

                sortAdapter.getItem(position).setSelected(true);
                sortAdapter.notifyDataSetChanged();

                // 点击加载右侧数据 -大分类位置处 类型id
                if (!BaseUtil.isEmpty(arraySorts.get(position).getDeptClassList())) {
                    rightSortAdapter = new CourseResultBySortAdapterNewTwo(PushCourseActivity.this, arraySorts.get(position)
                            .getDeptClassList());
                    rightSortAdapter.setLeftAdapter(sortAdapter);
                    rightSortListView.setAdapter(rightSortAdapter);
                    sortAdapter.notifyDataSetChanged();
                } else {
                    getDeptRightData(arraySorts.get(position).getId(), position, 2);
                }
            }
        });

        // getData starts the frequently used request and attaches the check-all listeners.
        // Favorites come from onResume, and the department and category lists wait for their tab.
        getData();
        initRight();

        // Annotation injection and the guide overlay run last, after the views and listeners
        // exist.
        AnnotationScanner.inject(this);
        AbstractGuideViewHandler.ViewHelper.show(PushCourseActivity.this);
    }

    private void initRight() {
        // The header's right icon becomes a search button. It opens SearchCourseActivity in
        // search-history mode with the patient stay id.
        getRightImageView().setVisibility(View.VISIBLE);
        getRightImageView().setImageResource(R.drawable.search_blue_icon);
        getRightImageView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("patientInhospitalId", patientInhospitalId);

                bundle.putSerializable("mode", SearchCourseMode.SEARCH_HISTORY);
                TransitionUtil.startActivity(PushCourseActivity.this, SearchCourseActivity.class, bundle);
            }
        });

    }

    /**
     * Public accessors for the check-all switches and the push button, reachable by code that
     * holds this activity. onClick uses getPushBtn to recolour the button when a tab is shown.
     */
    public UISwitchButton getCheckBtn0() {
        return frequentlyCheckBtn;
    }

    public UISwitchButton getCheckBtn() {
        return favoriteCheckBtn;
    }

    public UISwitchButton getCheckBtn2() {
        return deptCheckBtn;
    }

    public UISwitchButton getCheckBtn3() {
        return sortCheckBtn;
    }

    public TextView getPushBtn() {
        return pushBtn;
    }

    /**
     * 初始化数据源
     */
    private void getData() {
        // Reloads the frequently used list, then sets the four check-all listeners.
        // onActivityResult calls this again, which sets the listeners again.
        getData0();

        // Check-all for the frequently used tab. Only when getAllNoSelection is true and tab 0 is
        // visible does it check or uncheck every row to match the switch. Whenever the adapter
        // exists, the count label is refreshed.
        frequentlyCheckBtn.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (frequentlyAdapter != null) {
                    if (frequentlyAdapter.getAllNoSelection()) {
                        if (!checkState) {
                            if (index == 0) {
                                frequentlyAdapter.checkAllItems(false);
                            }
                        } else {
                            if (index == 0) {
                                frequentlyAdapter.checkAllItems(true);
                            }
                        }
                    }
                    setTvSelectSum0(String.valueOf(getCheck0AllIds().size()));
                    // Warns above 20 selected but does not block. For example, 25 selected shows
                    // the toast; the hard stop at 50 is in the push branch of onClick.
                    if (getCheck0AllIds().size() > 20) {
                        showToast("单次推送建议20篇以内，超过50篇将限制推送");
                    }
                }
            }
        });

        // Favorites check-all acts on the right-hand list of the folder being shown. It then
        // passes that list's new checked count to the left adapter under the right adapter's dept
        // id, and records the switch state in allCheckList at index - 1.
        favoriteCheckBtn.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (favoriteAdapter != null && favoriteAdapter.getCount() > 0) {
                    if (rightFavoriteAdapter.getAllNoSelection()) {
                        if (!checkState) {
                            if (index == 1) {
                                rightFavoriteAdapter.checkAllItems(false);
                                favoriteAdapter.setRightSumNumber(rightFavoriteAdapter.getDeptId(), rightFavoriteAdapter.getCheckIds().size());
                            }
                            // Remove followed by add at the same position replaces the slot. For
                            // example, index 2 rewrites slot 1 and the list keeps three entries.
                            allCheckList.remove(index - 1);
                            allCheckList.add(index - 1, false);
                        } else {
                            if (index == 1) {
                                rightFavoriteAdapter.checkAllItems(true);
                                favoriteAdapter.setRightSumNumber(rightFavoriteAdapter.getDeptId(), rightFavoriteAdapter.getCheckIds().size());
                            }
                            allCheckList.remove(index - 1);
                            allCheckList.add(index - 1, true);
                        }
                    }
                    // The count covers checked, unpushed courses in every favorite folder, not
                    // only the folder on screen.
                    setTvSelectSum1(String.valueOf(getCheckAllIds().size()));
                    if (getCheckAllIds().size() > 20) {
                        showToast("单次推送建议20篇以内，超过50篇将限制推送");
                    }
                }
            }
        });

        // Department check-all is skipped until both the left list and a right list exist.
        // Otherwise it follows the favorites logic against rightDeptAdapter.
        deptCheckBtn.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (deptAdapter != null && deptAdapter.getCount() > 0) {
                    if (rightDeptAdapter != null && rightDeptAdapter.getAllNoSelection()) {
                        if (!checkState) {
                            if (index == 2) {
                                rightDeptAdapter.checkAllItems(false);
                                deptAdapter.setRightSumNumber(rightDeptAdapter.getDeptId(), rightDeptAdapter.getCheckIds().size());
                            }
                            allCheckList.remove(index - 1);
                            allCheckList.add(index - 1, false);
                        } else {
                            if (index == 2) {
                                rightDeptAdapter.checkAllItems(true);
                                deptAdapter.setRightSumNumber(rightDeptAdapter.getDeptId(), rightDeptAdapter.getCheckIds().size());
                            }
                            allCheckList.remove(index - 1);
                            allCheckList.add(index - 1, true);
                        }
                    }

                    // getCheck2AllIds walks every department's cached course list, so picks made
                    // under several departments add up.
                    setTvSelectSum2(String.valueOf(getCheck2AllIds().size()));
                    if (getCheck2AllIds().size() > 20) {
                        showToast("单次推送建议20篇以内，超过50篇将限制推送");
                    }
                }
            }
        });

        // Category check-all uses the same pattern against rightSortAdapter and arraySorts.
        sortCheckBtn.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (sortAdapter != null && sortAdapter.getCount() > 0) {
                    if (rightSortAdapter != null && rightSortAdapter.getAllNoSelection()) {
                        if (!checkState) {
                            if (index == 3) {
                                rightSortAdapter.checkAllItems(false);
                                sortAdapter.setRightSumNumber(rightSortAdapter.getDeptId(), rightSortAdapter.getCheckIds().size());
                            }
                            allCheckList.remove(index - 1);
                            allCheckList.add(index - 1, false);
                        } else {
                            if (index == 3) {
                                rightSortAdapter.checkAllItems(true);
                                sortAdapter.setRightSumNumber(rightSortAdapter.getDeptId(), rightSortAdapter.getCheckIds().size());
                            }
                            allCheckList.remove(index - 1);
                            allCheckList.add(index - 1, true);
                        }
                    }

                    setTvSelectSum3(String.valueOf(getCheck3AllIds().size()));
                    if (getCheck3AllIds().size() > 20) {
                        showToast("单次推送建议20篇以内，超过50篇将限制推送");
                    }
                }
            }
        });
    }

    /**
     * Frequently提取数据源
     */
    private void getData0() {
        // Requests the common courses for the current ward, counted for the day before now. The
        // loading dialog opened here is dismissed in both callbacks.
        this.showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        if (patientInhospitalId.split(";").length <= 1)
            params.put("patientInHospId", patientInhospitalId);
        params.put("wardId", String.valueOf(InpatientAreaActivity.currentWardId));

        params.put("pageNum", "1");
        // pageNum 1 with Integer.MAX_VALUE as the page size requests everything in one page.
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        // countDate is the current time minus one day, formatted with DateUtil.DEFAULT_PATTERN
        // with every '-' removed.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1 );
        params.put("countDate", DateUtil.formatDate(DateUtil.DEFAULT_PATTERN, c.getTime()).replace("-", ""));

        // 加载常用课程
        HttpUtil.sendGetRequest(this, GET_ALL_FREQUENTLY_COURSES, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    // The list is taken from the "result" field and replaces the previous one. On
                    // a non-empty list the adapter is rebuilt over the new objects.
                    arrayFrequentlys = result.toArray(WardCommonCourseRespDTO.class, "result");
                    // An empty list leaves the previously attached adapter in place and only shows
                    // the empty notice.
                    if (!BaseUtil.isEmpty(arrayFrequentlys)) {
                        // 控制空数据的显示与隐藏
                        rlEmpty.setVisibility(View.GONE);   
                        frequentlyAdapter = new CourseResultByFrequentlyAdapter(PushCourseActivity.this, arrayFrequentlys);
                        frequentlyListView.setAdapter(frequentlyAdapter);
                        frequentlyAdapter.notifyDataSetChanged();
                    } else {
                        // 控制空数据的显示与隐藏
                        rlEmpty.setVisibility(View.VISIBLE);  
                    }
                } else {
                    IS_FIRST_REQUEST_TYPE = true;
                    // 控制空数据的显示与隐藏
                    rlEmpty.setVisibility(View.VISIBLE);  
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 请求获取Favorites关注收藏
     */
    private void getData1() {
        // Loads the nurse's favorite folders with their courses. It runs on every resume, so
        // coming back from the manage or search screens refetches the folders.
        Map<String, String> params0 = new HashMap<String, String>();
        params0.put("nurseId", CommonCacheUtil.getUserId());
        if (patientInhospitalId.split(";").length <= 1)
            params0.put("patientInHospitalId", patientInhospitalId);

        HttpUtil.sendGetRequest(this, GET_ALL_FAVORITES, params0, false, new HttpStringCallback<String>() {
            // Failures are silent: no toast is shown, and the previous favorites and adapters stay
            // as they were.
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // Parsed with no field name, unlike the other list requests, which read
                    // "result".
                    favorites = result.toArray(NurseClassFavorite.class);

                    cutOffSort = favorites.size();
                    LogUtils.e(favorites);

                    // Empty favorites set both adapters to null and detach both lists. The
                    // favorites check-all listener tests for this before it acts.
                    if (!BaseUtil.isEmpty(favorites)) {
                        // 我的收藏 更新适配器 内容
                        favoriteAdapter = new CourseResultByFavoriteAdapterNew(PushCourseActivity.this, favorites);
                        favoriteListView.setAdapter(favoriteAdapter);
                    } else {
                        favoriteAdapter = null;
                        favoriteListView.setAdapter(null);
                        rightFavoriteAdapter = null;
                        rightFavoriteListView.setAdapter(null);
                    }

                    // The first folder is shown on the right by default, and its url is kept as
                    // webUrl for the manage screen.
                    if (!BaseUtil.isEmpty(favorites)) {
                        webUrl = favorites.get(0).getUrl();
                        rightFavoriteAdapter = new CourseResultByFavoriteAdapterNewTwo(PushCourseActivity.this, favorites
                                .get(0).getNurseClassFavoriteMapper(), favorites.get(0).getUrl());
                        rightFavoriteAdapter.setLeftAdapter(favoriteAdapter);
                        rightFavoriteListView.setAdapter(rightFavoriteAdapter);
                    }

                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 分科室(左侧项请求)
     */
    private void getData2() {
        // Department left list, requested with accordType 1 for this hospital and nurse. The
        // nurse's own department or the first entry becomes the default row.
        this.showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("accordType", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        // 分科室 板块 数据源
        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                IS_FIRST_REQUEST_DEPT = true;
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    arrayDepts = result.toArray(GuidanceClassDTO.class, "result");
                    int pos = 0;
                    if (!BaseUtil.isEmpty(arrayDepts)) {
                        WebAccountVO accountVO = CommonCacheUtil.getUserInfo();
                        // 按账号级别默认选中所在科室
                        if (accountVO.getLevel() == 2 || accountVO.getLevel() == 3 || accountVO.getLevel() == 4) {
                            for (int i = 0; i < arrayDepts.size(); i++) {
                                if (arrayDepts.get(i).getName().equals(accountVO.getDept().getName())) {
                                    arrayDepts.get(i).setSelected(true);// 设置左边选中项
                                    arrayDepts.get(i).setSelected(true);

                                    pos = i;
                                    break;
                                }
                            }
                            deptAdapter = new CourseResultByDeptAdapterNew(PushCourseActivity.this, arrayDepts);
                            deptListView.setAdapter(deptAdapter);
                            deptAdapter.notifyDataSetChanged();

                        } else {// 其他类型
                            arrayDepts.get(0).setSelected(true);// 设置左边选中项
                            deptAdapter = new CourseResultByDeptAdapterNew(PushCourseActivity.this, arrayDepts);
                            deptListView.setAdapter(deptAdapter);
                            deptAdapter.notifyDataSetChanged();

                        }

                        // The default row's courses come from its cached list, or from
                        // getDeptRightData with type 1. This is the same choice the item listener
                        // makes.
                        if (!BaseUtil.isEmpty(arrayDepts.get(pos).getDeptClassList())) {
                            rightDeptAdapter = new CourseResultByDeptAdapterNewTwo(PushCourseActivity.this, arrayDepts.get(
                                    pos).getDeptClassList());
                            rightDeptAdapter.setLeftAdapter(deptAdapter);
                            rightDeptListView.setAdapter(rightDeptAdapter);
                            rightDeptAdapter.notifyDataSetChanged();
                        } else {
                            getDeptRightData(arrayDepts.get(pos).getId(), pos, 1);
                        }
                    }

                } else {
                    // A failed result resets the guard, so the next tap on the department tab
                    // requests again.
                    IS_FIRST_REQUEST_DEPT = true;
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 分分类(左侧项请求) 分科室和分类接口差不多
     */
    private void getData3() {
        // Category left list, requested with accordType 2. The first category's courses fill the
        // right side; no row's selected flag is set here.
        this.showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("accordType", "2");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        // 请求分分类数据源
        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                IS_FIRST_REQUEST_TYPE = true;
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    arraySorts = result.toArray(GuidanceClassDTO.class, "result");
                    if (!BaseUtil.isEmpty(arraySorts)) {
                        // 更新左侧适配器数据源
                        sortAdapter = new CourseResultBySortAdapterNew(PushCourseActivity.this, arraySorts);
                        sortListView.setAdapter(sortAdapter);
                        sortAdapter.notifyDataSetChanged();
                        // Cached courses on the first category are used directly; otherwise they
                        // are fetched with type 2 for position 0.
                        if (!BaseUtil.isEmpty(arraySorts.get(0).getDeptClassList())) {
                            rightSortAdapter = new CourseResultBySortAdapterNewTwo(PushCourseActivity.this, arraySorts.get(0)
                                    .getDeptClassList());
                            rightSortAdapter.setLeftAdapter(sortAdapter);
                            rightSortListView.setAdapter(rightSortAdapter);
                            sortAdapter.notifyDataSetChanged();
                        } else {
                            getDeptRightData(arraySorts.get(0).getId(), 0, 2);
                        }
                    }

                } else {
                    IS_FIRST_REQUEST_TYPE = true;
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 根据传入左侧的Id加载右侧显示的数据
     * @param accordId 科室id
     * @param pos 位置pos
     * @param type 按科室 传入参数1，按分类 传入参数2
     */
    private void getDeptRightData(String accordId, final int pos, final int type) {
        // Fetches the courses under one department (type 1) or category (type 2). It caches them
        // on the left row at pos, so later taps on that row reuse the list without a request.
        this.showLoading2("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("accordType", String.valueOf(type));
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("accordId", accordId);
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        // Same single-stay rule for the patient filter as in the other list requests.
        if (patientInhospitalId.split(";").length <= 1)
            params.put("patientInHospitalId", patientInhospitalId);

        // 显示右侧课程
        HttpUtil.sendGetRequest(this, GET_ALL_COURSES_RIGHT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                if (result.isSuccess()) {
                    // Each server course becomes a GuidanceClass: pushFlag true maps to isPushed 1
                    // and false to 0. getCheck2AllIds skips isPushed 1, so already pushed courses
                    // never join a new push.
                    if (type == 1) {// 1 分科室
                        arrayRightCourses = result.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");
                        if (!BaseUtil.isEmpty(arrayRightCourses)) {
                            List<GuidanceClass> ClassList = new LinkedList<GuidanceClass>();
                            for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightCourses) {
                                GuidanceClass Clazz = new GuidanceClass();
                                Clazz.setName(vo.getName());
                                if (vo.isPushFlag()) {
                                    Clazz.setIsPushed(1);// 已推送
                                } else {
                                    Clazz.setIsPushed(0);// 未推送
                                }
                                Clazz.setDeptId(vo.getDeptId());
                                Clazz.setImageId(vo.getImageId());
                                Clazz.setUrl(vo.getClassUrl());
                                Clazz.setId(vo.getClassId());
                                Clazz.setVipServerInvalidFlag(vo.isVipServerInvalidFlag());
                                Clazz.setVipServerInvalidMsg(vo.getVipServerInvalidMsg());
                                ClassList.add(Clazz);
                            }
                            // Stored on the row at pos in arrayDepts, where the item listener and
                            // getCheck2AllIds look for it.
                            arrayDepts.get(pos).setDeptClassList(ClassList);
                        }
                        // 更新科室右侧布局
                        if (!BaseUtil.isEmpty(arrayRightCourses)) {
                            rightDeptAdapter = new CourseResultByDeptAdapterNewTwo(PushCourseActivity.this, arrayDepts
                                    .get(pos).getDeptClassList());
                            rightDeptAdapter.setLeftAdapter(deptAdapter);
                            rightDeptListView.setAdapter(rightDeptAdapter);
                            rightDeptAdapter.notifyDataSetChanged();
                        } else {
                            rightDeptAdapter = null;
                            rightDeptListView.setAdapter(null);
                        }
                    } else {// 2 分分类
                        // Category branch: same conversion, but it copies educateCategoryId where
                        // the department branch copies deptId.
                        arrayRightTypeCourses = result.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");
                        if (!BaseUtil.isEmpty(arrayRightTypeCourses)) {
                            List<GuidanceClass> ClassList = new LinkedList<GuidanceClass>();
                            for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightTypeCourses) {
                                GuidanceClass Clazz = new GuidanceClass();
                                Clazz.setName(vo.getName());
                                if (vo.isPushFlag()) {
                                    Clazz.setIsPushed(1);// 已推送
                                } else {
                                    Clazz.setIsPushed(0);// 未推送
                                }
                                Clazz.setEducateCategoryId(vo.getEducateCategoryId());
                                Clazz.setImageId(vo.getImageId());
                                Clazz.setUrl(vo.getClassUrl());
                                Clazz.setId(vo.getClassId());
                                Clazz.setVipServerInvalidFlag(vo.isVipServerInvalidFlag());
                                Clazz.setVipServerInvalidMsg(vo.getVipServerInvalidMsg());
                                ClassList.add(Clazz);
                            }
                            // Cached on the row at pos in arraySorts, which getCheck3AllIds and
                            // the category item listener read.
                            arraySorts.get(pos).setDeptClassList(ClassList);
                        }
                        // 更新分分类右侧项
                        if (!BaseUtil.isEmpty(arrayRightTypeCourses)) {
                            rightSortAdapter = new CourseResultBySortAdapterNewTwo(PushCourseActivity.this, arraySorts
                                    .get(pos).getDeptClassList());
                            rightSortAdapter.setLeftAdapter(sortAdapter);
                            rightSortListView.setAdapter(rightSortAdapter);
                            sortAdapter.notifyDataSetChanged();
                        } else {
                            rightSortAdapter = null;
                            rightSortListView.setAdapter(null);
                        }
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the four tab titles switch the tab state, manage opens the
        // favorites manager, and push sends the current tab's selection.
        switch (view.getId()) {
            case R.id.tv_guide0://常用课程
                // getData0 already ran in setUpUI; the first tap on this tab fetches once more only
                // when no list was loaded, so ticks made there are kept.
                if (IS_FIRST_FREQUENTLY && frequentlyAdapter == null) {
                    // 只请求一次
                    IS_FIRST_FREQUENTLY = false;
                    getData0();
                }

                // Each tab branch sets index, highlights its title and cursor, and shows only its
                // own container. It colours the push button main_blue when that tab has at least
                // one checked, unpushed course, and modify_text_color otherwise.
                index = 0;
                tvGuideFrequently.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                tvGuideFavorite.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideDept.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideSort.setTextColor(getResources().getColor(R.color.black_font3));

                frequentlyCursor.setVisibility(View.VISIBLE);
                favoriteCursor.setVisibility(View.INVISIBLE);
                deptCursor.setVisibility(View.INVISIBLE);
                sortCursor.setVisibility(View.INVISIBLE);
                
                laFrequently.setVisibility(View.VISIBLE);//控制常用课程布局容器的显示与隐藏
                list1TitleLayout.setVisibility(View.GONE);//控制favorite布局标题的显示与隐藏
                laMySubjectManagement.setVisibility(View.GONE);//控制favorite布局容器的显示与隐藏
                laDepartment.setVisibility(View.GONE);
        		laClassification.setVisibility(View.GONE);
                
                if (getCheck0AllIds().size() > 0) 
                	getPushBtn().setBackgroundColor(getResources().getColor(R.color.main_blue));
                else
                	getPushBtn().setBackgroundColor(getResources().getColor(R.color.modify_text_color));
                
                
                break;
            case R.id.tv_guide1:
            	// No load is started for the favorites tab; getData1 already runs on every resume.
            	index = 1;
                tvGuideFrequently.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideFavorite.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                tvGuideDept.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideSort.setTextColor(getResources().getColor(R.color.black_font3));
                
                frequentlyCursor.setVisibility(View.INVISIBLE);
                favoriteCursor.setVisibility(View.VISIBLE);
                deptCursor.setVisibility(View.INVISIBLE);
                sortCursor.setVisibility(View.INVISIBLE);
            	
                laFrequently.setVisibility(View.GONE);//控制常用课程布局容器的显示与隐藏
                list1TitleLayout.setVisibility(View.VISIBLE);//控制favorite布局标题的显示与隐藏
                laMySubjectManagement.setVisibility(View.VISIBLE);//控制favorite布局容器的显示与隐藏
                laDepartment.setVisibility(View.GONE);
        		laClassification.setVisibility(View.GONE);
                
                // 根据收藏中选中数量设置推送按钮颜色
                if (getCheckAllIds().size() > 0) 
                	getPushBtn().setBackgroundColor(getResources().getColor(R.color.main_blue));
                else
                	getPushBtn().setBackgroundColor(getResources().getColor(R.color.modify_text_color));
                break;
            case R.id.tv_guide2:
            	// The department list loads on the first tap only; a failure resets the guard.
            	if (IS_FIRST_REQUEST_DEPT) {
                    // 只请求一次
                    IS_FIRST_REQUEST_DEPT = false;
                    getData2();
                }
                index = 2; // 分科室
                tvGuideFrequently.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideFavorite.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideDept.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                tvGuideSort.setTextColor(getResources().getColor(R.color.black_font3));

                frequentlyCursor.setVisibility(View.INVISIBLE);
                favoriteCursor.setVisibility(View.INVISIBLE);
                deptCursor.setVisibility(View.VISIBLE);
                sortCursor.setVisibility(View.INVISIBLE);
                
                laFrequently.setVisibility(View.GONE);//控制常用课程布局容器的显示与隐藏
                list1TitleLayout.setVisibility(View.GONE);//控制favorite布局标题的显示与隐藏
                laMySubjectManagement.setVisibility(View.GONE);//控制favorite布局容器的显示与隐藏
                laDepartment.setVisibility(View.VISIBLE);
        		laClassification.setVisibility(View.GONE);
                
                // 根据按科室选中数量设置推送按钮颜色
                if (getCheck2AllIds().size() > 0) 
                	getPushBtn().setBackgroundColor(getResources().getColor(R.color.main_blue));
                else
                	getPushBtn().setBackgroundColor(getResources().getColor(R.color.modify_text_color));

                break;
            case R.id.tv_guide3:
            	// The category list loads on the first tap only; a failure resets the guard.
            	if (IS_FIRST_REQUEST_TYPE) {
                    // 只请求一次
                    IS_FIRST_REQUEST_TYPE = false;
                    getData3();
                }
            	index = 3; // 按分类
            	tvGuideFrequently.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideFavorite.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideDept.setTextColor(getResources().getColor(R.color.black_font3));
                tvGuideSort.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
                
                frequentlyCursor.setVisibility(View.INVISIBLE);
                favoriteCursor.setVisibility(View.INVISIBLE);
                deptCursor.setVisibility(View.INVISIBLE);
                sortCursor.setVisibility(View.VISIBLE);
            	
                laFrequently.setVisibility(View.GONE);//控制常用课程布局容器的显示与隐藏
                list1TitleLayout.setVisibility(View.GONE);//控制favorite布局标题的显示与隐藏
                laMySubjectManagement.setVisibility(View.GONE);//控制favorite布局容器的显示与隐藏
                laDepartment.setVisibility(View.GONE);
        		laClassification.setVisibility(View.VISIBLE);
        		
        		// 根据按分类选中数量设置推送按钮颜色
                if (getCheck3AllIds().size() > 0) 
                	getPushBtn().setBackgroundColor(getResources().getColor(R.color.main_blue));
                else
                	getPushBtn().setBackgroundColor(getResources().getColor(R.color.modify_text_color));
            	
            	break;

            case R.id.manage_favorites_btn:
                // 跳转到新Activity, 用于我的收藏的管理
                Bundle bundle = new Bundle();
                // Opens the favorites manager with request code 100. cutOffSort, the folder list,
                // the stay id and webUrl travel in the bundle, and a result code 100 on return
                // makes onActivityResult call getData.
                bundle.putInt("cutOffSort", cutOffSort);
                bundle.putString("patientInhospitalId", patientInhospitalId);
                bundle.putSerializable("favorites", (Serializable) favorites);
                bundle.putString("webUrl", webUrl);
                TransitionUtil.startActivityForResult(this,
                		ManageCourseFavoritesActivity.class, bundle, 100);
                break;
            case R.id.push_btn://推送
                // Joins the visible tab's ids with ';'; for example, ids 101 and 205 give
                // "101;205". A selection of 50 or more stops here with a toast before any request,
                // so 49 is the most one push sends.
                String classId = "";
                StringBuilder sb = new StringBuilder();

                if (index == 0) { // 0 常用推送
                    classId = Joiner.on(";").appendTo(sb, getCheck0AllIds()).toString();
                    if (getCheck0AllIds().size() >= 50) {
                        showToast("单次推送课程不可超过50篇");
                        return;
                    }
                }
                if (index == 1) { // 1 收藏夹
                    classId = Joiner.on(";").appendTo(sb, getCheckAllIds()).toString();
                    if (getCheckAllIds().size() >= 50) {
                        showToast("单次推送课程不可超过50篇");
                        return;
                    }
                }
                if (index == 2) { // 2科室
                    classId = Joiner.on(";").appendTo(sb, getCheck2AllIds()).toString();
                    if (getCheck2AllIds().size() >= 50) {
                        showToast("单次推送课程不可超过50篇");
                        return;
                    }
                }

                if (index == 3) { // 3分类
                    classId = Joiner.on(";").appendTo(sb, getCheck3AllIds()).toString();
                    if (getCheck3AllIds().size() >= 50) {
                        showToast("单次推送课程不可超过50篇");
                        return;
                    }
                }

                // An empty id string means nothing checked and unpushed in the current tab, so
                // only a prompt is shown.
                if (classId.length() > 0) {

                    Map<String, String> params = new HashMap<String, String>();
                    // The stay id is sent as it is, including any ';'-joined list, unlike the list
                    // requests, which drop it in that case.
                    params.put("patientInhospitalId", String.valueOf(patientInhospitalId));

                    params.put("classId", classId);
                    params.put("nurseId", CommonCacheUtil.getUserId());

                    this.showLoading2("正在推送课程");
                    HttpUtil.sendPostRequest(this, PUSH_COURSES, params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException exception, String msg) {
                            dismissProgressDialog();
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            dismissProgressDialog();

                            if (result.isSuccess()) {
                                // CustomToast.showUpToast runs only while
                                // NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED is false.
                                if (!NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED) {
                                    CustomToast.showUpToast(PushCourseActivity.this, 5);
                                }
                                
                                // Two local broadcasts go out at once. A third,
                                // IN_PATIENT_RELOAD_MINE, follows about one second later through
                                // handler message 100.
                                Intent intent0 = new Intent();
                                intent0.setAction("RELOAD_OUT_PATIENT_CLASSES");
                                // 用广播去通知并刷新数据 -刷新我的患者--离院患者列表
                                manager.sendBroadcast(intent0);
                                
                                
                                Intent intent = new Intent();
                                intent.setAction("RELOAD_IN_PATIENT_CLASSES");
                                // 用广播去通知并刷新数据 -刷新在院患者课程
                                manager.sendBroadcast(intent);
                                
                                // 延迟通知刷新我的患者列表
                                handler.sendEmptyMessageDelayed(100, 1000);

                                showToast("推送成功");
                                
                                // finish() runs straight away. The delayed message still arrives
                                // because nothing removes it from the handler's queue.
                                finish();
                            } else {
                                showToast(result.getErrMsg());
                            }
                        }
                    });

                } else {
                    showToast("请选择推送课程");
                }
                break;
        }
    }


    /**
     * 发送课程id日志
     * @param classId
     */
    private void sendClassIdLog(String classId) {
        // Builds a JSON record with the class id, the literal text "null" as url and type "61". It
        // hands the record to AliyunIMLogUtil.sendChattingRecordLog with "6".
        JsonObject json = new JsonObject();
        json.addProperty("id", classId);
        json.addProperty("url", "null");
        json.addProperty("type", "61");

        // 阿里云 日志 记录 课程点击
        AliyunIMLogUtil.sendChattingRecordLog("6", json.toString());
    }

    /**
     * The handler is created while the activity is constructed, so it binds to that thread's
     * looper. Message 100 sends the IN_PATIENT_RELOAD_MINE broadcast; other codes do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    Intent intent = new Intent();
					intent.setAction("IN_PATIENT_RELOAD_MINE");
					// 用广播去通知并刷新数据 -刷新我的患者--我的患者列表
					manager.sendBroadcast(intent);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Each successful load replaces the folder list and both favorites
        // adapters.
        getData1(); // 重新加载-已收藏的课程
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the manage screen's request code 100 with result 100 triggers a reload. getData
        // refetches the frequently used list and sets the check-all listeners again, and the
        // onResume that follows refreshes the favorites.
        if (resultCode == 100 && requestCode == 100) {
            getData();
        }
    }

    /**
     * 获取各列表中已选中且未推送课程的id
     * @return
     */
    public List<Long> getCheck0AllIds() {
        // Collects checked courses whose pushState is not 1, converting class ids with
        // Long.valueOf. For example, three checked courses with one at pushState 1 give two ids;
        // an empty list gives an empty result.
        List<Long> checkids = new ArrayList<Long>();
        for (WardCommonCourseRespDTO vo : arrayFrequentlys) {
            if (!BaseUtil.isEmpty(arrayFrequentlys)) {
                if (vo.isCheck() && vo.getPushState() != 1) {
                    checkids.add(Long.valueOf(vo.getClassId()));
                }
            }
        }
        return checkids;
    }

    /**
     * Walks every folder, skipping those with an empty course list, and collects the ids of
     * checked courses whose isPushed is not 1.
     */
    public List<Long> getCheckAllIds() {
        List<Long> checkids = new ArrayList<Long>();
        for (NurseClassFavorite vo : favorites) {
            if (!BaseUtil.isEmpty(vo.getNurseClassFavoriteMapper())) {
                for (NurseClassFavoriteMapper vo1 : vo.getNurseClassFavoriteMapper()) {
                    if (vo1.getCheck() && vo1.getIsPushed() != 1) {
                        checkids.add(Long.valueOf(vo1.getClassId()));
                    }
                }
            }
        }
        return checkids;
    }

    /**
     * Same rule over every department row's cached course list. Rows never opened have no list and
     * add nothing.
     */
    public List<Long> getCheck2AllIds() {
        List<Long> checkids = new ArrayList<Long>();
        for (GuidanceClassDTO vo : arrayDepts) {
            if (!BaseUtil.isEmpty(vo.getDeptClassList())) {
                for (GuidanceClass vo1 : vo.getDeptClassList()) {
                    if (vo1.getCheck() && vo1.getIsPushed() != 1) {
                        checkids.add(Long.valueOf(vo1.getId()));
                    }
                }
            }
        }
        return checkids;
    }

    /**
     * Same rule over every category row's cached course list in arraySorts.
     */
    public List<Long> getCheck3AllIds() {
        List<Long> checkids = new ArrayList<Long>();
        for (GuidanceClassDTO vo : arraySorts) {
            if (!BaseUtil.isEmpty(vo.getDeptClassList())) {
                for (GuidanceClass vo1 : vo.getDeptClassList()) {
                    if (vo1.getCheck() && vo1.getIsPushed() != 1) {
                        checkids.add(Long.valueOf(vo1.getId()));
                    }
                }
            }
        }
        return checkids;
    }

    /**
     * Formats the count into str_select_course_sum for one tab's label. Callers pass the size of
     * the matching getCheck*AllIds list as text.
     */
    public void setTvSelectSum0(String s) {
        tvSelectSumFrequently.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, s));
    }

    public void setTvSelectSum1(String s) {
        tvSelectSumFavorite.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, s));
    }

    public void setTvSelectSum2(String s) {
        tvSelectSumDept.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, s));
    }

    public void setTvSelectSum3(String s) {
        tvSelectSumSort.setText(StringUtils.getSpannableString(this, R.string.str_select_course_sum, s));
    }

}
