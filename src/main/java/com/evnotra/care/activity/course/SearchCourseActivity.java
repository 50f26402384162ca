/*
 * Runs a course search screen in one of three modes taken from the launching intent: showing
 * cached search history and frequent searches, pushing chosen courses to patients, or adding
 * chosen courses to a favorite. Push and add modes each fill two tabs from the same group
 * endpoint, one by department (accordType 1, held in listDepartment) and one by category
 * (accordType 2, held in list). Picking a group on the left shows its courses on the right,
 * fetched on first use and then kept inside that group's DTO. Check state lives in the
 * GuidanceClass objects of both lists, and the getCheckAll*Ids scans turn it into the id strings
 * posted to the push or favorite endpoints. The mode and index fields together decide which tab
 * layout, switch and action button are active.
 */
package com.evnotra.care.activity.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.care.R;
import com.evnotra.care.adapter.course.SearchCourseHistoryAdapter;
import com.evnotra.care.adapter.course.SearchCourseResultAdapterNewLeft;
import com.evnotra.care.adapter.course.SearchCourseResultAdapterNewRight;
import com.evnotra.care.adapter.course.SearchCourseResultDepartmentAdapterLeft;
import com.evnotra.care.adapter.course.SearchCourseResultDepartmentAdapterRight;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.care.utils.CareConstants;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.course.GuidanceClass;
import com.evnotra.interact.vo.care.course.GuidanceClassDTO;
import com.evnotra.interact.vo.care.course.MyHospitalCourseListInfoForAppRespDTO;
import com.evnotra.interact.vo.care.course.SearchCourseVO;
import com.evnotra.nurse.ui.standard.UISwitchButton;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.ui.view.EditTextWithDel;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 宣教课程搜索
 */
public class SearchCourseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept so the soft keyboard can be hidden against the whole screen when searching or leaving.
     */
    private View rootView;

    private ImageButton btnTitleBack;
    private Button btnSearch;
    private EditTextWithDel etSearchContent;
    /**
     * Starts empty, so the first load in push or add mode sends an empty searchContent; only the
     * search button assigns it, before reloading the lists.
     */
    private String searchContent = "";            //搜索内容
    /**
     * Read from the intent with default 0 and sent unchanged with the add-mode course request and
     * both add-to-favorite posts.
     */
    private long favoriteId;
    private SearchCourseHistoryAdapter adapterHistory;

    private RelativeLayout historyLayout;
    private RelativeLayout pushLayout;
    private RelativeLayout addLayout;
    private LinearLayout pushBottomLayout;
    private LinearLayout pushBottomLayoutDepartment;

    /**
     * Category-tab lists: the Push pair sits in the push layout and the Add pair in the add
     * layout; only one pair is filled, depending on mode.
     */
    private ReboundListView lvLeftPush, lvRightPush, lvLeftAdd, lvRightAdd;
    /**
     * Department-tab counterparts of the lists above, filled from listDepartment instead of list.
     */
    private ReboundListView lvLeftDepartmentPush, lvRightDepartmentPush, lvLeftDepartmentAdd, lvRightDepartmentAdd;
    /**
     * Category adapters are shared by the push and add layouts; whichever load or click ran last
     * owns these fields, and select-all and the counters act on them.
     */
    private SearchCourseResultAdapterNewLeft leftAdapter;
    private SearchCourseResultAdapterNewRight rightAdapter;
    /**
     * Department adapters, shared by the push and add department lists in the same way as the
     * category pair.
     */
    private SearchCourseResultDepartmentAdapterLeft leftDepartmentAdapter;
    private SearchCourseResultDepartmentAdapterRight rightDepartmentAdapter;

    /**
     * Used only after a successful push, to send the two reload broadcasts before the screen
     * closes.
     */
    private LocalBroadcastManager manager;

    private ListView historyListView;

    private LinearLayout laCourseSort, laCourseDepartment, llAddBottom, llAddBottomDepartment;

    private LinearLayout laPushSort, laPushDepartment;

    private UISwitchButton pushCheckBtn, pushCheckDepartmentBtn;

    private UISwitchButton addCheckBtn, addCheckDepartmentBtn;

    private TextView pushBtn, pushBtnDepartment;
    private TextView tvAddToFavorite, tvAddToFavoriteDepartment;

    private TextView tvGuide1, tvGuide2;

    private ImageView cursor1, cursor2;

    /**
     * May hold several ids joined with ";"; it is posted whole when pushing, but the push-mode
     * course query only carries it when there is a single id.
     */
    private String patientInhospitalId;

    /**
     * Favorite endpoint and push endpoint share the care request prefix; both are posted from
     * onClick.
     */
    private String ADD_COURSE_TO_FAVORITE = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurseClassFavrite/addFavriteMapper";
    private String PUSH_COURSES = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/push/class";

    /**
     * Group list endpoint, called once per tab with accordType 1 or 2; the two course endpoints
     * below feed the right-hand list for push and add modes respectively.
     */
    private String GET_ALL_DEPT_LEFT = StaticHolder.getSupport().getCourseCenterRequestPrefix() + "/course-center-web/coursecenter/privilege/read/haveCourseBeans/list";
    private String GET_ALL_COURSES_RIGHT = StaticHolder.getSupport().getCourseCenterRequestPrefix() + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more/forPushClass";
    private String GET_ADD_ALL_COURSES_RIGHT = StaticHolder.getSupport().getCourseCenterRequestPrefix() + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more/forFavoriteClass";

    /**
     * Category groups (accordType 2); each entry's deptClassList caches its courses once fetched,
     * and the check flags inside them are what getCheckAllIds and getCheckAll2Ids read.
     */
    private List<GuidanceClassDTO> list = new ArrayList<>();     //页签 list
    /**
     * Department groups (accordType 1), used the same way by getCheckAll3Ids and getCheckAll4Ids.
     */
    private List<GuidanceClassDTO> listDepartment = new ArrayList<>();     //页签 list
    /**
     * Last raw department-side course response; it is only checked for emptiness and converted
     * into GuidanceClass entries.
     */
    private List<MyHospitalCourseListInfoForAppRespDTO> arrayRightCourses = new ArrayList<>();
    /**
     * Last raw category-side course response, handled the same way as arrayRightCourses.
     */
    private List<MyHospitalCourseListInfoForAppRespDTO> arrayRightTypeCourses = new ArrayList<>();
    /**
     * Set from the intent, then overwritten by the load callbacks and by a search from history
     * mode, which switches to PUSH_COURSE.
     */
    private SearchCourseMode mode;
    /**
     * 1 means the department tab is active, 2 the category tab; the tab clicks set it and
     * getCheckBtn and getActionBtn read it.
     */
    private int index = 1;

    /**
     * Reads the intent extras first, because mode picks the branch in initListView, which runs
     * only after every view and listener below is bound. The four left-list click handlers share
     * one pattern: clear the selection flag on every left item, flag the tapped one, then either
     * show its cached courses or fetch them. The four switch handlers check or uncheck all rows of
     * the current right list and refresh the counters.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        manager = LocalBroadcastManager.getInstance(this);

        patientInhospitalId = getIntent().getStringExtra("patientInhospitalId");
        mode = (SearchCourseMode) getIntent().getSerializableExtra("mode");
        favoriteId = getIntent().getLongExtra("favoriteId", 0);

        // Inflated by hand rather than by resource id so rootView can be kept for hideSoftInput.
        rootView = getLayoutInflater().inflate(R.layout.activity_search_course, null);
        setContentView(rootView);

        // The base title bar is hidden; this layout supplies its own back button and search box.
        setTitleVisibility(View.GONE);
        btnTitleBack = findViewById(R.id.btn_title_back);
        btnSearch = findViewById(R.id.btn_search);
        etSearchContent = findViewById(R.id.et_search_content);
        historyLayout = findViewById(R.id.history_layout);
        pushLayout = findViewById(R.id.push_layout);
        addLayout = findViewById(R.id.add_layout);

        historyListView = findViewById(R.id.history_list_view);

        pushCheckBtn = findViewById(R.id.push_check_btn);

        pushCheckDepartmentBtn = findViewById(R.id.push_check_btn4);

        addCheckBtn = findViewById(R.id.add_check_btn);

        addCheckDepartmentBtn = findViewById(R.id.add_check_btn3);

        pushBtn = findViewById(R.id.push_btn);
        pushBtnDepartment = findViewById(R.id.push_btn_department);
        tvAddToFavorite = findViewById(R.id.tv_add_to_favorite);
        tvAddToFavoriteDepartment = findViewById(R.id.tv_add_to_favorite_department);

        llAddBottom = findViewById(R.id.ll_add_bottom);
        llAddBottomDepartment = findViewById(R.id.ll_add_bottom_department);
        pushBottomLayout = findViewById(R.id.push_bottom_layout);
        pushBottomLayoutDepartment = findViewById(R.id.push_bottom_layout_department);

        lvLeftPush = findViewById(R.id.lv_left_push);
        lvRightPush = findViewById(R.id.lv_right_push);

        lvLeftAdd = findViewById(R.id.lv_left_add);
        lvRightAdd = findViewById(R.id.lv_right_add);

        lvLeftDepartmentAdd = findViewById(R.id.lv_left_add3);
        lvRightDepartmentAdd = findViewById(R.id.lv_right_add3);

        lvLeftDepartmentPush = findViewById(R.id.lv_left_push4);
        lvRightDepartmentPush = findViewById(R.id.lv_right_push4);

        // Counter labels: 1 is category add, 2 category push, 3 department add, 4 department push,
        // matching the setters near the end of the class.
        tvSelectSum1 = findViewById(R.id.tv_select_sum1);
        tvSelectSum2 = findViewById(R.id.tv_select_sum2);
        tvSelectSum3 = findViewById(R.id.tv_select_sum3);
        tvSelectSum4 = findViewById(R.id.tv_select_sum4);


        laCourseDepartment = findViewById(R.id.la_course_department);
        laCourseSort = findViewById(R.id.la_course_sort);
        laPushDepartment = findViewById(R.id.la_push_department);
        laPushSort = findViewById(R.id.la_push_sort);

        pushCheckBtn.setOnClickListener(this);
        pushBtn.setOnClickListener(this);
        pushBtnDepartment.setOnClickListener(this);

        addCheckBtn.setOnClickListener(this);
        addCheckDepartmentBtn.setOnClickListener(this);
        pushCheckDepartmentBtn.setOnClickListener(this);

        tvAddToFavorite.setOnClickListener(this);
        tvAddToFavoriteDepartment.setOnClickListener(this);

        btnTitleBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        etSearchContent.setOnClickListener(this);
        tvGuide1 = findViewById(R.id.tv_guide1);       //科室引导页
        tvGuide2 = findViewById(R.id.tv_guide2);   //分类引导页
        cursor1 = findViewById(R.id.cursor1);     //科室引导页光标
        cursor2 = findViewById(R.id.cursor2);   //分类引导页光标

        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);
        // Category tab in push mode: works on list and leftAdapter, and fetches missing courses
        // with type 2 so the results go back into list.
        lvLeftPush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < leftAdapter.getCount(); i++) {
                    leftAdapter.getItem(i).setSelected(false);
                }

                leftAdapter.getItem(position).setSelected(true);
                leftAdapter.notifyDataSetChanged();
                // A non-empty deptClassList means this group was fetched before, so its cached
                // courses and their check flags are shown again without a request.
                if (!BaseUtil.isEmpty(list.get(position).getDeptClassList())) {
                    rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(position).getDeptClassList(), mode);
                    rightAdapter.setLeftAdapter(leftAdapter);
                    lvRightPush.setAdapter(rightAdapter);

                    leftAdapter.notifyDataSetChanged();
                } else {
                    getDeptRightData(list.get(position).getId(), position, 2);
                }
            }
        });

        // Category tab in add mode: same as the push handler except that missing courses come from
        // getAddRightData, which also sends favoriteId.
        lvLeftAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < leftAdapter.getCount(); i++) {
                    leftAdapter.getItem(i).setSelected(false);
                }

                leftAdapter.getItem(position).setSelected(true);
                leftAdapter.notifyDataSetChanged();
                if (!BaseUtil.isEmpty(list.get(position).getDeptClassList())) {
                    rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(position).getDeptClassList(), mode);
                    rightAdapter.setLeftAdapter(leftAdapter);
                    lvRightAdd.setAdapter(rightAdapter);

                    leftAdapter.notifyDataSetChanged();
                } else {
                    getAddRightData(list.get(position).getId(), position, 2);
                }

            }
        });

        // Department tab in add mode: works on listDepartment and the department adapters,
        // fetching with type 1.
        lvLeftDepartmentAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < leftDepartmentAdapter.getCount(); i++) {
                    leftDepartmentAdapter.getItem(i).setSelected(false);
                }

                leftDepartmentAdapter.getItem(position).setSelected(true);
                leftDepartmentAdapter.notifyDataSetChanged();
                if (!BaseUtil.isEmpty(listDepartment.get(position).getDeptClassList())) {
                    rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(position).getDeptClassList(), mode);
                    rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                    lvRightDepartmentAdd.setAdapter(rightDepartmentAdapter);

                    rightDepartmentAdapter.notifyDataSetChanged();
                } else {
                    getAddRightData(listDepartment.get(position).getId(), position, 1);
                }
            }

        });

        // Department tab in push mode: fetching goes through getDeptRightData with type 1, which
        // fills listDepartment at this position.
        lvLeftDepartmentPush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < leftDepartmentAdapter.getCount(); i++) {
                    leftDepartmentAdapter.getItem(i).setSelected(false);
                }

                leftDepartmentAdapter.getItem(position).setSelected(true);
                leftDepartmentAdapter.notifyDataSetChanged();
                if (!BaseUtil.isEmpty(listDepartment.get(position).getDeptClassList())) {
                    rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(position).getDeptClassList(), mode);
                    rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                    lvRightDepartmentPush.setAdapter(rightDepartmentAdapter);
                    rightDepartmentAdapter.notifyDataSetChanged();
                } else {
                    getDeptRightData(listDepartment.get(position).getId(), position, 1);
                }
            }

        });

        // Select-all for the category add list; nothing happens until a right adapter exists and
        // has rows. Afterwards the left row for that group gets its checked count, and counter 1
        // shows the total across every category group: with 3 checked in group A and 5 newly
        // checked in B, it reads 8.
        addCheckBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (rightAdapter != null && rightAdapter.getCount() > 0) {
                    if (!checkState) { //全不选
                        rightAdapter.checkAllItems(false);
                    } else { //全选
                        rightAdapter.checkAllItems(true);
                    }
                    leftAdapter.setRightSumNumber(rightAdapter.getDeptId(), rightAdapter.getCheckIdsSort().size());
                    setTvSelectSum1(String.valueOf(getCheckAllIds().size()));
                }
            }
        });

        // Department add counterpart: updates the left count for the current group and shows the
        // total from getCheckAll3Ids in counter 3.
        addCheckDepartmentBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (rightDepartmentAdapter != null && rightDepartmentAdapter.getCount() > 0) {
                    if (!checkState) { //全不选
                        rightDepartmentAdapter.checkAllItems(false);
                    } else { //全选
                        rightDepartmentAdapter.checkAllItems(true);
                    }
                    leftDepartmentAdapter.setRightSumNumber(rightDepartmentAdapter.getDeptId(), rightDepartmentAdapter.getCheckIdsSort().size());
                    setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
                }
            }
        });

        //分类排序推送课程
        pushCheckBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (rightAdapter != null && rightAdapter.getCount() > 0) {
                    if (!checkState) {//全部不选
                        rightAdapter.checkAllItems(false);
                    } else {//全部选中
                        rightAdapter.checkAllItems(true);
                    }

                    leftAdapter.setRightSumNumber(rightAdapter.getDeptId(), rightAdapter.getCheckIdsSort().size());
                    setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
                    if (getCheckAll2Ids().size() > 20) {
                        showToast("单次推送建议20篇以内，超过50篇将限制推送");
                    }
                }
            }
        });

        // Department push counterpart, counting through getCheckAll4Ids into counter 4 with the
        // same 20-course warning.
        pushCheckDepartmentBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (rightDepartmentAdapter != null && rightDepartmentAdapter.getCount() > 0) {
                    if (!checkState) {//全部不选
                        rightDepartmentAdapter.checkAllItems(false);
                    } else {//全部选中
                        rightDepartmentAdapter.checkAllItems(true);
                    }

                    leftDepartmentAdapter.setRightSumNumber(rightDepartmentAdapter.getDeptId(), rightDepartmentAdapter.getCheckIdsSort().size());
                    setTvSelectSum4(String.valueOf(getCheckAll4Ids().size()));
                    if (getCheckAll4Ids().size() > 20) {
                        showToast("单次推送建议20篇以内，超过50篇将限制推送");
                    }
                }
            }
        });

        // Triggers the first network loads for push or add mode, or builds the history list.
        initListView();

        // Sets the image and tip for the empty-state view that the load callbacks show and hide
        // through AbstractNoDataHandler.ViewHelper.
        NoDataVO noDataVO = new NoDataVO();
        noDataVO.setDrawable(com.evnotra.core.R.drawable.empty_render_02);
        noDataVO.setTips(com.evnotra.core.R.string.empty_render_tips_05);
        AnnotationScanner.injectWithNoDataVO(this, noDataVO);
    }

    /**
     * In push and add modes both tabs load at once with two separate requests; each callback
     * dismisses the progress dialog on its own, and each rebuilds only its own tab's adapters.
     */
    private void initListView() {
        switch (mode) {
            case SEARCH_HISTORY:
                initHistoryData();
                break;
            case ADD_COURSE:
                initAddCourseDepartmentData();
                initAddCourseSortData();
                break;
            case PUSH_COURSE:
                initPushCourseDepartmentData();
                initPushCourseData();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索历史
     */
    private void initHistoryData() {
        // Shows only the history layout and builds one flat list: a type 0 header followed by at
        // most the first 4 history entries, then a type 1 header followed by at most the first 4
        // frequent entries. A header is added only when its source list is non-empty: with 6
        // histories and 2 frequent searches the adapter gets 1 + 4 + 1 + 2 = 8 rows.
        historyLayout.setVisibility(View.VISIBLE);
        pushLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);

        List<SearchCourseVO> histories = CareCacheUtil.getSearchCourseHistories();
        List<SearchCourseVO> common = CareCacheUtil.getSearchCourseCommon();
        List<SearchCourseVO> totalList = new ArrayList<>();

        if (!BaseUtil.isEmpty(histories)) {
            SearchCourseVO vo = new SearchCourseVO();
            vo.setType(0);
            vo.setLayoutType(0);
            totalList.add(vo);

            if (histories.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    totalList.add(histories.get(i));
                }
            } else {
                for (int i = 0; i < histories.size(); i++) {
                    totalList.add(histories.get(i));
                }
            }
        }

        if (!BaseUtil.isEmpty(common)) {
            SearchCourseVO vo = new SearchCourseVO();
            vo.setType(1);
            vo.setLayoutType(0);
            totalList.add(vo);

            if (common.size() >= 4) {
                for (int i = 0; i < 4; i++) {
                    totalList.add(common.get(i));
                }
            } else {
                for (int i = 0; i < common.size(); i++) {
                    totalList.add(common.get(i));
                }
            }
        }
        adapterHistory = new SearchCourseHistoryAdapter(this, totalList);
        historyListView.setAdapter(adapterHistory);
        // Only rows of type 2, the entries addSearchWord writes, copy their text into the search
        // box; headers are ignored, and no search starts until the button is pressed.
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SearchCourseVO vo = adapterHistory.getItem(i);
                if (vo.getType() == 2) {
                    etSearchContent.setText(vo.getContent());
                }
            }
        });
    }

    /**
     * 初始化科室推送课程列表
     */
    private void initPushCourseDepartmentData() {
        // Loads the department tab of push mode into listDepartment, sending the current
        // searchContent as the filter. Every onSucceed path leaves mode as PUSH_COURSE, while
        // onFailed only closes the dialog.
        historyLayout.setVisibility(View.GONE);
        pushLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accordType", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("searchContent", searchContent);

        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The empty-state view is hidden first so that a new search with results
                    // replaces an earlier empty result.
                    AbstractNoDataHandler.ViewHelper.hide(SearchCourseActivity.this);
                    listDepartment = result.toArray(GuidanceClassDTO.class, "result");

                    if (!BaseUtil.isEmpty(listDepartment)) { // 防空判断
                        leftDepartmentAdapter = new SearchCourseResultDepartmentAdapterLeft(SearchCourseActivity.this, listDepartment);
                        lvLeftDepartmentPush.setAdapter(leftDepartmentAdapter);
                        // If the new adapter has no rows, the empty-state view takes the place of
                        // the whole push layout.
                        if (leftDepartmentAdapter.getCount() == 0) {
                            AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                            pushLayout.setVisibility(View.GONE);
                            mode = SearchCourseMode.PUSH_COURSE;
                        }
                        // The right list starts with the first group's courses: the ones already
                        // in the response if present, otherwise a type 1 fetch that will store
                        // them at position 0.
                        if (!BaseUtil.isEmpty(listDepartment.get(0).getDeptClassList())) {
                            rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(0).getDeptClassList(), mode);
                            rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                            lvRightDepartmentPush.setAdapter(rightDepartmentAdapter);
                            leftDepartmentAdapter.notifyDataSetChanged();
                        } else {
                            getDeptRightData(listDepartment.get(0).getId(), 0, 1);
                        }
                    }
                    mode = SearchCourseMode.PUSH_COURSE;
                } else {
                    showToast(result.getErrMsg());
                    AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                    pushLayout.setVisibility(View.GONE);
                    mode = SearchCourseMode.PUSH_COURSE;
                }
            }
        });
    }

    /**
     * 初始化分类页推送课程数据
     */
    private void initPushCourseData() {
        // Same flow as the department load, but with accordType 2 into list and the category push
        // lists; a missing course list for group 0 is fetched with type 2.
        historyLayout.setVisibility(View.GONE);
        pushLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accordType", "2");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("searchContent", searchContent);

        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    AbstractNoDataHandler.ViewHelper.hide(SearchCourseActivity.this);
                    // Replacing list also discards every check made in the previous result, since
                    // the flags live in its GuidanceClass objects.
                    list = result.toArray(GuidanceClassDTO.class, "result");

                    if (!BaseUtil.isEmpty(list)) { // 防空判断
                        mode = SearchCourseMode.PUSH_COURSE;
                        leftAdapter = new SearchCourseResultAdapterNewLeft(SearchCourseActivity.this, list);
                        lvLeftPush.setAdapter(leftAdapter);
                        if (leftAdapter.getCount() == 0) {
                            AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                            pushLayout.setVisibility(View.GONE);
                            mode = SearchCourseMode.PUSH_COURSE;
                        }
                        if (!BaseUtil.isEmpty(list.get(0).getDeptClassList())) {
                            rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(0).getDeptClassList(), mode);
                            rightAdapter.setLeftAdapter(leftAdapter);
                            lvRightPush.setAdapter(rightAdapter);
                            leftAdapter.notifyDataSetChanged();
                        } else {
                            getDeptRightData(list.get(0).getId(), 0, 2);
                        }
                    }
                    mode = SearchCourseMode.PUSH_COURSE;
                } else {
                    showToast(result.getErrMsg());
                    AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                    pushLayout.setVisibility(View.GONE);
                    mode = SearchCourseMode.PUSH_COURSE;
                }
            }
        });
    }

    /**
     * 初始化分类页添加课程数据
     */
    private void initAddCourseSortData() {
        // Loads the category tab of add mode into list; an empty result shows the empty-state view
        // but leaves the add layout visible, while an error result hides the layout.
        historyLayout.setVisibility(View.GONE);
        pushLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);

        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accordType", "2");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("searchContent", searchContent);

        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    list = result.toArray(GuidanceClassDTO.class, "result");

                    if (BaseUtil.isEmpty(list)) {
                        AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                    } else {
                        // Set before building the right adapter, because the adapter constructor
                        // receives mode.
                        mode = SearchCourseMode.ADD_COURSE;
                        AbstractNoDataHandler.ViewHelper.hide(SearchCourseActivity.this);
                        leftAdapter = new SearchCourseResultAdapterNewLeft(SearchCourseActivity.this, list);
                        lvLeftAdd.setAdapter(leftAdapter);
                        if (!BaseUtil.isEmpty(list.get(0).getDeptClassList())) {
                            rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(0).getDeptClassList(), mode);
                            rightAdapter.setLeftAdapter(leftAdapter);
                            lvRightAdd.setAdapter(rightAdapter);
                            leftAdapter.notifyDataSetChanged();
                        } else {
                            getAddRightData(list.get(0).getId(), 0, 2);
                        }
                    }
                    mode = SearchCourseMode.ADD_COURSE;
                } else {
                    showToast(result.getErrMsg());
                    AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                    addLayout.setVisibility(View.GONE);
                    mode = SearchCourseMode.ADD_COURSE;
                }
            }
        });
    }

    /**
     * 初始化科室页添加课程数据
     */
    private void initAddCourseDepartmentData() {
        // Department tab of add mode, into listDepartment; the right adapter is built with
        // whatever mode holds when the response arrives, as mode is only set to ADD_COURSE
        // afterwards.
        historyLayout.setVisibility(View.GONE);
        pushLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);

        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accordType", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("searchContent", searchContent);

        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    listDepartment = result.toArray(GuidanceClassDTO.class, "result");

                    if (BaseUtil.isEmpty(listDepartment)) {
                        AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                    } else {
                        AbstractNoDataHandler.ViewHelper.hide(SearchCourseActivity.this);
                        leftDepartmentAdapter = new SearchCourseResultDepartmentAdapterLeft(SearchCourseActivity.this, listDepartment);
                        lvLeftDepartmentAdd.setAdapter(leftDepartmentAdapter);
                        if (!BaseUtil.isEmpty(listDepartment.get(0).getDeptClassList())) {
                            rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(0).getDeptClassList(), mode);
                            rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                            lvRightDepartmentAdd.setAdapter(rightDepartmentAdapter);
                            leftDepartmentAdapter.notifyDataSetChanged();
                        } else {
                            getAddRightData(listDepartment.get(0).getId(), 0, 1);
                        }
                    }
                    mode = SearchCourseMode.ADD_COURSE;
                } else {
                    showToast(result.getErrMsg());
                    AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                    addLayout.setVisibility(View.GONE);
                    mode = SearchCourseMode.ADD_COURSE;
                }
            }
        });
    }

    /**
     * 获取添加页右侧数据
     *
     * @param type     1:科室; 2:分类
     */
    private void getAddRightData(String accordId, final int pos, final int type) {
        // Fetches one group's courses for add mode and caches them in that group, so later clicks
        // on it skip the request. pageSize is Integer.MAX_VALUE so one page holds the whole group.
        // Type 1 writes into listDepartment and the department add lists, type 2 into list and the
        // category add lists. An empty or failed response changes neither the group nor the right
        // list.
        showLoading2("");
        final Map<String, String> params = new HashMap<>();
        params.put("favoriteId", String.valueOf(favoriteId));
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("searchContent", searchContent);
        params.put("accordType", String.valueOf(type));
        params.put("accordId", accordId);
        params.put("nurse", CommonCacheUtil.getUserId());
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));

        HttpUtil.sendGetRequest(this, GET_ADD_ALL_COURSES_RIGHT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    if (type == 1) {
                        arrayRightCourses = result.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");

                        if (!BaseUtil.isEmpty(arrayRightCourses)) {
                            List<GuidanceClass> ClassList = new LinkedList<>();
                            // Each response row becomes a GuidanceClass: pushFlag true maps to
                            // isPushed 1 and false to 0, and the class id becomes the row id that
                            // the check scans collect.
                            for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightCourses) {
                                GuidanceClass Clazz = new GuidanceClass();
                                Clazz.setName(vo.getName());
                                if (vo.isPushFlag())
                                    Clazz.setIsPushed(1);
                                else
                                    Clazz.setIsPushed(0);
                                // Department rows copy deptId, category rows below copy
                                // educateCategoryId, matching the key each tab groups by.
                                Clazz.setDeptId(vo.getDeptId());
                                Clazz.setImageId(vo.getImageId());
                                Clazz.setUrl(vo.getClassUrl());
                                Clazz.setId(vo.getClassId());
                                ClassList.add(Clazz);
                            }
                            // Stored at pos, the left position passed by the caller, so the cache
                            // lands on the group the user tapped.
                            listDepartment.get(pos).setDeptClassList(ClassList);
                        }
                        if (!BaseUtil.isEmpty(arrayRightCourses)) { // 防空判断
                            rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(pos).getDeptClassList(), mode);
                            rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                            lvRightDepartmentAdd.setAdapter(rightDepartmentAdapter);
                            leftDepartmentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Category branch: same conversion, written into list at pos and shown in
                        // the category add list.
                        arrayRightTypeCourses = result.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");

                        if (!BaseUtil.isEmpty(arrayRightTypeCourses)) {
                            List<GuidanceClass> ClassList = new LinkedList<>();
                            for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightTypeCourses) {
                                GuidanceClass Clazz = new GuidanceClass();
                                Clazz.setName(vo.getName());
                                if (vo.isPushFlag())
                                    Clazz.setIsPushed(1);
                                else
                                    Clazz.setIsPushed(0);
                                Clazz.setEducateCategoryId(vo.getEducateCategoryId());
                                Clazz.setImageId(vo.getImageId());
                                Clazz.setUrl(vo.getClassUrl());
                                Clazz.setId(vo.getClassId());

                                ClassList.add(Clazz);
                            }
                            list.get(pos).setDeptClassList(ClassList);
                        }
                        if (!BaseUtil.isEmpty(arrayRightTypeCourses)) {
                            rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(pos).getDeptClassList(), mode);
                            rightAdapter.setLeftAdapter(leftAdapter);
                            lvRightAdd.setAdapter(rightAdapter);
                            leftAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * 获取推送页右侧数据
     *
     * @param type     1:科室; 2:分类
     */
    private void getDeptRightData(String accordId, final int pos, final int type) {
        // Push-mode counterpart of getAddRightData: sends nurseId instead of favoriteId, queries
        // the push course endpoint and fills the push-layout lists. isPushed copied here from
        // pushFlag is what lets getCheckAll2Ids and getCheckAll4Ids leave out courses already
        // pushed.
        showLoading2("");
        final Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("accordType", String.valueOf(type));
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("accordId", accordId);
        params.put("searchContent", searchContent);
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        // Splitting on ";" counts the ids: "123" gives 1 part and is sent, "123;456" gives 2 parts
        // and the parameter is omitted, so the query then carries no patient.
        if (patientInhospitalId.split(";").length <= 1) {
            params.put("patientInHospitalId", patientInhospitalId);
        }

        HttpUtil.sendGetRequest(this, GET_ALL_COURSES_RIGHT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    if (type == 1) {
                        // Department branch: converts and caches into listDepartment at pos, then
                        // shows it in the department push list.
                        arrayRightCourses = result.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");

                        if (!BaseUtil.isEmpty(arrayRightCourses)) {
                            List<GuidanceClass> ClassList = new LinkedList<>();
                            for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightCourses) {
                                GuidanceClass Clazz = new GuidanceClass();
                                Clazz.setName(vo.getName());
                                if (vo.isPushFlag())
                                    Clazz.setIsPushed(1);
                                else
                                    Clazz.setIsPushed(0);
                                Clazz.setDeptId(vo.getDeptId());
                                Clazz.setImageId(vo.getImageId());
                                Clazz.setUrl(vo.getClassUrl());
                                Clazz.setId(vo.getClassId());
                                ClassList.add(Clazz);
                            }
                            listDepartment.get(pos).setDeptClassList(ClassList);
                        }
                        if (!BaseUtil.isEmpty(arrayRightCourses)) { // 防空判断
                            rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(pos).getDeptClassList(), mode);
                            rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                            lvRightDepartmentPush.setAdapter(rightDepartmentAdapter);
                            leftDepartmentAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Category branch: converts and caches into list at pos, then shows it in
                        // the category push list.
                        arrayRightTypeCourses = result.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");

                        if (!BaseUtil.isEmpty(arrayRightTypeCourses)) {
                            List<GuidanceClass> ClassList = new LinkedList<>();
                            for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightTypeCourses) {
                                GuidanceClass Clazz = new GuidanceClass();
                                Clazz.setName(vo.getName());
                                if (vo.isPushFlag())
                                    Clazz.setIsPushed(1);
                                else
                                    Clazz.setIsPushed(0);
                                Clazz.setEducateCategoryId(vo.getEducateCategoryId());
                                Clazz.setImageId(vo.getImageId());
                                Clazz.setUrl(vo.getClassUrl());
                                Clazz.setId(vo.getClassId());

                                ClassList.add(Clazz);
                            }
                            list.get(pos).setDeptClassList(ClassList);
                        }
                        if (!BaseUtil.isEmpty(arrayRightTypeCourses)) {
                            rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(pos).getDeptClassList(), mode);
                            rightAdapter.setLeftAdapter(leftAdapter);
                            lvRightPush.setAdapter(rightAdapter);
                            leftAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Handles search, back, both push buttons, both favorite buttons and the two tab headers.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_search) {       //搜索
            // Whitespace-only input is rejected with a toast; any other text becomes the filter
            // that every later list request sends.
            searchContent = etSearchContent.getText().toString();
            if (BaseUtil.isEmptyTrim(searchContent)) {
                Toast.makeText(this, "请输入正确的内容进行搜索", Toast.LENGTH_SHORT).show();
            } else {
                // From history or push mode the word is saved to the caches and the screen
                // switches to, or stays in, push mode, reloading both push tabs; add mode reloads
                // both add tabs and saves nothing.
                if (mode.equals(SearchCourseMode.SEARCH_HISTORY) || mode.equals(SearchCourseMode.PUSH_COURSE)) {
                    BaseUtil.hideSoftInput(this, rootView);
                    //保存搜索历史
                    addSearchWord(searchContent);
                    mode = SearchCourseMode.PUSH_COURSE;
                    initListView();
                } else if (mode.equals(SearchCourseMode.ADD_COURSE)) {
                    BaseUtil.hideSoftInput(this, rootView);
                    initListView();
                }
            }

        } else if (id == R.id.btn_title_back) {       //返回
            BaseUtil.hideSoftInput(this, rootView);
            this.finish();

        } else if (id == R.id.push_btn) {
            // Category push: ids of checked, not yet pushed courses across all category groups,
            // joined with ";". Fifty or more is refused, so 49 is posted and 50 is not; an empty
            // string means nothing is checked.
            StringBuilder sb = new StringBuilder();
            String classId = Joiner.on(";").appendTo(sb, getCheckAll2Ids()).toString();
            if (getCheckAll2Ids().size() >= 50) {
                showToast("单次推送课程不可超过50篇");
            } else if (classId.length() > 0) {
                Map<String, String> params = new HashMap<>();
                params.put("patientInhospitalId", patientInhospitalId);
                params.put("classId", classId);
                params.put("nurseId", CommonCacheUtil.getUserId());

                showLoading2("正在推送课程");
                HttpUtil.sendPostRequest(SearchCourseActivity.this, PUSH_COURSES, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();

                        if (result.isSuccess()) {
                            // Shown only while CareConstants.HAS_CLASS_PATIENT_PUSHED is false.
                            if (!CareConstants.HAS_CLASS_PATIENT_PUSHED) {// 首次推送点亮提醒
                                CustomToast.showUpToast(SearchCourseActivity.this, 3);
                            }
                            // Two local broadcasts ask other screens to reload their course lists
                            // before this screen closes.
                            Intent intent0 = new Intent();
                            intent0.setAction("RELOAD_OUT_PATIENT_CLASSES");
                            manager.sendBroadcast(intent0);
                            Intent intent1 = new Intent();
                            intent1.setAction("RELOAD_IN_PATIENT_CLASSES");
                            manager.sendBroadcast(intent1);
                            showToast("推送成功");
                            finish();
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
            } else {
                showToast("请选择推送课程");
            }

        } else if (id == R.id.tv_add_to_favorite) {
            // Category add to favorite: every checked course id across all category groups, joined
            // with "," this time, with no upper limit.
            StringBuilder sbs = new StringBuilder();
            String classIds = Joiner.on(",").appendTo(sbs, getCheckAllIds()).toString();

            if (classIds.length() > 0) {
                showLoading2("");
                Map<String, String> params = ImmutableMap.of(
                        "favoriteId", String.valueOf(favoriteId),
                        "classIds", classIds,
                        "nurseId", CommonCacheUtil.getUserId());
                HttpUtil.sendPostRequest(SearchCourseActivity.this, ADD_COURSE_TO_FAVORITE, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (!result.isSuccess()) {
                            showToast(result.getErrMsg());
                        } else {
                            // The caller receives result code 200 only after a successful add;
                            // leaving by the back button sets no result here.
                            setResult(200);
                            finish();
                        }
                    }
                });
            } else {
                showToast("请选择宣教课程");
            }
        } else if (id == R.id.tv_guide1) {
            // Department tab: colors the header and cursor, then shows the department list and its
            // bottom bar for the current mode; in history mode only the header changes.
            index = 1;

            tvGuide1.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
            tvGuide2.setTextColor(getResources().getColor(R.color.black_font3));
            cursor1.setVisibility(View.VISIBLE);
            cursor2.setVisibility(View.INVISIBLE);

            if (SearchCourseMode.PUSH_COURSE.equals(mode)) {
                laPushDepartment.setVisibility(View.VISIBLE);
                laPushSort.setVisibility(View.GONE);
                pushBottomLayout.setVisibility(View.GONE);
                pushBottomLayoutDepartment.setVisibility(View.VISIBLE);
            } else if (SearchCourseMode.ADD_COURSE.equals(mode)) {
                laCourseDepartment.setVisibility(View.VISIBLE);
                laCourseSort.setVisibility(View.GONE);
                llAddBottom.setVisibility(View.GONE);
                llAddBottomDepartment.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.tv_guide2) {
            // Category tab: mirror of the department case, showing the category list and bottom
            // bar.
            index = 2;

            tvGuide1.setTextColor(getResources().getColor(R.color.black_font3));
            tvGuide2.setTextColor(getResources().getColor(R.color.home_patient_selectcolor));
            cursor1.setVisibility(View.INVISIBLE);
            cursor2.setVisibility(View.VISIBLE);

            if (SearchCourseMode.PUSH_COURSE.equals(mode)) {
                laPushDepartment.setVisibility(View.GONE);
                laPushSort.setVisibility(View.VISIBLE);
                pushBottomLayout.setVisibility(View.VISIBLE);
                pushBottomLayoutDepartment.setVisibility(View.GONE);
            } else if (SearchCourseMode.ADD_COURSE.equals(mode)) {
                laCourseDepartment.setVisibility(View.GONE);
                laCourseSort.setVisibility(View.VISIBLE);
                llAddBottom.setVisibility(View.VISIBLE);
                llAddBottomDepartment.setVisibility(View.GONE);
            }

        } else if (id == R.id.tv_add_to_favorite_department) {
            // Department add to favorite: like the category case but gathered from listDepartment
            // through getCheckAll3Ids.
            StringBuilder sbs1 = new StringBuilder();
            String classIds1 = Joiner.on(",").appendTo(sbs1, getCheckAll3Ids()).toString();

            if (classIds1.length() > 0) {
                showLoading2("");
                Map<String, String> params = ImmutableMap.of(
                        "favoriteId", String.valueOf(favoriteId),
                        "classIds", classIds1,
                        "nurseId", CommonCacheUtil.getUserId());
                HttpUtil.sendPostRequest(SearchCourseActivity.this, ADD_COURSE_TO_FAVORITE, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();
                        if (!result.isSuccess()) {
                            showToast(result.getErrMsg());
                        } else {
                            setResult(200);
                            finish();
                        }
                    }
                });
            } else {
                showToast("请选择宣教课程");
            }

        } else if (id == R.id.push_btn_department) {
            // Department push: gathered through getCheckAll4Ids, with the same ";" separator,
            // 50-course limit and success handling as the category push.
            StringBuilder sb2 = new StringBuilder();
            String classId2 = Joiner.on(";").appendTo(sb2, getCheckAll4Ids()).toString();
            if (getCheckAll4Ids().size() >= 50) {
                showToast("单次推送课程不可超过50篇");
            } else if (classId2.length() > 0) {
                Map<String, String> params = new HashMap<>();
                params.put("patientInhospitalId", patientInhospitalId);
                params.put("classId", classId2);
                params.put("nurseId", CommonCacheUtil.getUserId());

                showLoading2("正在推送课程");
                HttpUtil.sendPostRequest(SearchCourseActivity.this, PUSH_COURSES, params, false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        dismissProgressDialog();

                        if (result.isSuccess()) {
                            if (!CareConstants.HAS_CLASS_PATIENT_PUSHED) {// 首次推送点亮提醒
                                CustomToast.showUpToast(SearchCourseActivity.this, 3);
                            }
                            Intent intent0 = new Intent();
                            intent0.setAction("RELOAD_OUT_PATIENT_CLASSES");
                            manager.sendBroadcast(intent0);
                            Intent intent1 = new Intent();
                            intent1.setAction("RELOAD_IN_PATIENT_CLASSES");
                            manager.sendBroadcast(intent1);
                            showToast("推送成功");
                            finish();
                        } else {
                            showToast(result.getErrMsg());
                        }
                    }
                });
            } else {
                showToast("请选择推送课程");
            }
        }
    }

    /**
     * 添加搜索历史，常被使用
     */
    private void addSearchWord(String content) {
        // Records a search in two cached lists. In the history list a repeated word gets frequency
        // + 1 and the current time; a new word goes first, and when that makes 31 entries the one
        // at index 29 is removed, leaving 30. The list is then sorted newest first and saved.
        List<SearchCourseVO> histories = CareCacheUtil.getSearchCourseHistories();
        List<SearchCourseVO> common = CareCacheUtil.getSearchCourseCommon();

        if (!BaseUtil.isEmpty(histories)) {
            boolean hasFind = false;
            for (SearchCourseVO bean : histories) {
                // Only the first matching entry is updated, because the loop stops there.
                if (bean.getContent().equals(content)) {
                    hasFind = true;
                    bean.setFrequency(bean.getFrequency() + 1);
                    bean.setCreateTime(new Date());

                    break;
                }
            }
            if (!hasFind) {//历史里面没有搜索过
                SearchCourseVO vo = new SearchCourseVO();
                // New entries use type 2 and layoutType 1, which marks them as clickable rows in
                // the history list built by initHistoryData.
                vo.setLayoutType(1);
                vo.setContent(content);
                vo.setFrequency(1);
                vo.setType(2);
                vo.setCreateTime(new Date());
                histories.add(0, vo);
                if (histories.size() > 30) {//超过30条时去掉一条
                    histories.remove(29);
                }
            }
        } else {
            SearchCourseVO vo = new SearchCourseVO();
            vo.setLayoutType(1);
            vo.setContent(content);
            vo.setFrequency(1);
            vo.setType(2);
            vo.setCreateTime(new Date());
            histories.add(vo);
        }

        Collections.sort(histories, new Comparator<SearchCourseVO>() {

            @Override
            public int compare(SearchCourseVO t0, SearchCourseVO t1) {
                // Returns 1 when t0 is older, so newer times sort earlier.
                return t0.getCreateTime().before(t1.getCreateTime()) ? 1 : -1;
            }
        });

        CareCacheUtil.saveSearchCourseHistories(histories);

        // Frequent-search list: same matching, but a new word is appended, and only after an entry
        // at index 29 has been dropped when the list already holds more than 30.
        if (!BaseUtil.isEmpty(common)) {
            boolean hasFind = false;
            for (SearchCourseVO bean : common) {
                if (bean.getContent().equals(content)) {
                    hasFind = true;
                    bean.setFrequency(bean.getFrequency() + 1);
                    bean.setCreateTime(new Date());

                    break;
                }
            }
            if (!hasFind) {//历史里面没有搜索过
                SearchCourseVO vo = new SearchCourseVO();
                vo.setLayoutType(1);
                vo.setContent(content);
                vo.setFrequency(1);
                vo.setType(2);
                vo.setCreateTime(new Date());
                if (common.size() > 30) {//超过30条时去掉一条
                    common.remove(29);
                }
                common.add(vo);
            }
        } else {
            SearchCourseVO vo = new SearchCourseVO();
            vo.setLayoutType(1);
            vo.setContent(content);
            vo.setFrequency(1);
            vo.setType(2);
            vo.setCreateTime(new Date());
            common.add(vo);
        }

        // Sorts by frequency, highest first, and by time, newest first, when frequencies tie: a(3,
        // older), b(3, newer), c(5) become c, b, a.
        Collections.sort(common, new Comparator<SearchCourseVO>() {

            @Override
            public int compare(SearchCourseVO t0, SearchCourseVO t1) {
                if (t0.getFrequency() < t1.getFrequency()) {
                    return 1;
                } else if (t0.getFrequency() == t1.getFrequency()) {
                    return t0.getCreateTime().before(t1.getCreateTime()) ? 1 : -1;
                } else {
                    return -1;
                }
            }
        });
        CareCacheUtil.saveSearchCourseCommon(common);
    }

    /**
     * Collects ids of every checked course in all category groups, not only the visible one;
     * groups never fetched have no courses and add nothing. Used for the category favorite post
     * and counter 1.
     */
    public List<Long> getCheckAllIds() {
        List<Long> checkIds = new ArrayList<>();

        for (GuidanceClassDTO vo : list) {
            if (!BaseUtil.isEmpty(vo.getDeptClassList())) {
                for (GuidanceClass vo1 : vo.getDeptClassList()) {
                    if (vo1.getCheck()) {
                        checkIds.add(Long.valueOf(vo1.getId()));
                    }
                }
            }
        }

        return checkIds;
    }

    /**
     * As getCheckAllIds but skips rows with isPushed 1, giving the category push payload, counter
     * 2 and the 20 and 50 thresholds.
     */
    public List<Long> getCheckAll2Ids() {
        List<Long> checkIds = new ArrayList<>();

        for (GuidanceClassDTO vo : list) {
            if (!BaseUtil.isEmpty(vo.getDeptClassList())) {
                for (GuidanceClass vo1 : vo.getDeptClassList()) {
                    if (vo1.getCheck()) {
                        if (vo1.getIsPushed() != 1) {
                            checkIds.add(Long.valueOf(vo1.getId()));
                        }
                    }
                }
            }
        }

        return checkIds;
    }

    /**
     * Department-side scan over listDepartment, used for the department favorite post and counter
     * 3.
     */
    public List<Long> getCheckAll3Ids() {
        List<Long> checkIds = new ArrayList<>();

        for (GuidanceClassDTO vo : listDepartment) {
            if (!BaseUtil.isEmpty(vo.getDeptClassList())) {
                for (GuidanceClass vo1 : vo.getDeptClassList()) {
                    if (vo1.getCheck()) {
                        checkIds.add(Long.valueOf(vo1.getId()));
                    }
                }
            }
        }

        return checkIds;
    }

    /**
     * Department-side scan that skips already pushed rows; feeds the department push post, counter
     * 4 and its thresholds.
     */
    public List<Long> getCheckAll4Ids() {
        List<Long> checkIds = new ArrayList<>();

        for (GuidanceClassDTO vo : listDepartment) {
            if (!BaseUtil.isEmpty(vo.getDeptClassList())) {
                for (GuidanceClass vo1 : vo.getDeptClassList()) {
                    if (vo1.getCheck()) {
                        if (vo1.getIsPushed() != 1) {
                            checkIds.add(Long.valueOf(vo1.getId()));
                        }
                    }
                }
            }
        }

        return checkIds;
    }

    /**
     * Picks the select-all switch for the active mode and tab; history mode, or an index other
     * than 1 or 2, falls back to pushCheckBtn.
     */
    public UISwitchButton getCheckBtn() {
        if (SearchCourseMode.PUSH_COURSE.equals(mode)) {
            if (index == 1) {
                return pushCheckDepartmentBtn;
            } else if (index == 2) {
                return pushCheckBtn;
            }
        } else if (SearchCourseMode.ADD_COURSE.equals(mode)) {
            if (index == 1) {
                return addCheckDepartmentBtn;
            } else if (index == 2) {
                return addCheckBtn;
            }
        }

        return pushCheckBtn;
    }

    /**
     * Picks the bottom action button the same way, falling back to pushBtn.
     */
    public TextView getActionBtn() {
        if (SearchCourseMode.PUSH_COURSE.equals(mode)) {
            if (index == 1) {
                return pushBtnDepartment;
            } else if (index == 2) {
                return pushBtn;
            }
        } else if (SearchCourseMode.ADD_COURSE.equals(mode)) {
            if (index == 1) {
                return tvAddToFavoriteDepartment;
            } else if (index == 2) {
                return tvAddToFavorite;
            }
        }

        return pushBtn;
    }

    /**
     * Assigned in setUpUI, so the setters below must not run before it.
     */
    private TextView tvSelectSum1;
    private TextView tvSelectSum2;
    private TextView tvSelectSum3;
    private TextView tvSelectSum4;

    /**
     * Formats the count string into str_select_course_sum through StringUtils.getSpannableString;
     * the setters for 2 to 4 do the same on their own labels.
     */
    public void setTvSelectSum1(String s) {
        this.tvSelectSum1.setText(StringUtils.getSpannableString(this,
                R.string.str_select_course_sum, s));
    }

    public void setTvSelectSum2(String s) {
        this.tvSelectSum2.setText(StringUtils.getSpannableString(this,
                R.string.str_select_course_sum, s));
    }

    public void setTvSelectSum3(String s) {
        this.tvSelectSum3.setText(StringUtils.getSpannableString(this,
                R.string.str_select_course_sum, s));
    }

    public void setTvSelectSum4(String s) {
        this.tvSelectSum4.setText(StringUtils.getSpannableString(this,
                R.string.str_select_course_sum, s));
    }

    /**
     * Passed in the "mode" intent extra through getSerializableExtra, so callers put one of these
     * constants as a Serializable.
     */
    public static enum SearchCourseMode {
        SEARCH_HISTORY, // 历史搜索
        PUSH_COURSE,    // 推送课程
        ADD_COURSE;     // 添加课程
    }
}
