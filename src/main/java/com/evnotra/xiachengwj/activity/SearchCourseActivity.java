/*
 * Lets the user filter education courses by a search term and check them, then either push the
 * checked courses to the patient ids from the intent or add them to a favorite; a third mode only
 * shows recent and frequent search words. setUpUI reads the mode, patient id and favorite id from
 * the intent, wires every view and calls initListView. initListView loads the left-hand groups for
 * the chosen mode: department groups (accordType 1, kept in listDepartment) and sort groups
 * (accordType 2, kept in list). A group whose course list is still empty has its courses fetched
 * when it is picked, stored in that group's deptClassList and shown in the matching right-hand
 * list, so check state lives on the shared GuidanceClass objects. The getCheckAll*Ids methods
 * sweep those lists to build the footer counts and the ids that the push and favorite buttons
 * send, and the tab index together with the mode decides which of the four panes and footers is
 * visible.
 */
package com.evnotra.xiachengwj.activity;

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

import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.standard.UISwitchButton;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.ui.view.EditTextWithDel;
import com.evnotra.nurse.ui.view.ReboundListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.SearchCourseHistoryAdapter;
import com.evnotra.xiachengwj.adapter.SearchCourseResultAdapterNewLeft;
import com.evnotra.xiachengwj.adapter.SearchCourseResultAdapterNewRight;
import com.evnotra.xiachengwj.adapter.SearchCourseResultDepartmentAdapterLeft;
import com.evnotra.xiachengwj.adapter.SearchCourseResultDepartmentAdapterRight;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.GuidanceClass;
import com.evnotra.xiachengwj.vo.SearchCourseVO;
import com.evnotra.xiachengwj.vo.vo_course.GuidanceClassDTO;
import com.evnotra.xiachengwj.vo.vo_course.MyHospitalCourseListInfoForAppRespDTO;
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
 * Configures the screen's empty state. The response handlers below toggle it with
 * AbstractNoDataHandler.ViewHelper.show and hide, and setUpUI calls AnnotationScanner.inject(this)
 * only after every view has been looked up.
 */
@NoData(drawable = R.drawable.empty_render_02, tips = R.string.empty_render_tips_05)
public class SearchCourseActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton btnTitleBack;

    /**
     * Posted by both add buttons with favoriteId, a comma-joined classIds string and nurseId; on
     * success the screen returns result code 200.
     */
    private String ADD_COURSE_TO_FAVORITE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseClassFavrite/addFavriteMapper";

    /**
     * Posted by both push buttons with the semicolon-joined ids of checked, not yet pushed courses
     * plus the raw patientInhospitalId string.
     */
    private String PUSH_COURSES = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class";

    private Button btnSearch;
    private RelativeLayout historyLayout;
    private RelativeLayout pushLayout;
    private RelativeLayout addLayout;

    /**
     * Left-hand group list shared by all four init methods. accordType "1" returns department
     * groups and "2" returns the sort groups, and each request also filters by the current
     * searchContent.
     */
    private String GET_ALL_DEPT_LEFT = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/privilege/read/haveCourseBeans/list";
    /**
     * Right-hand course list for push mode, requested by getDeptRightData for one group at a time.
     */
    private String GET_ALL_COURSES_RIGHT = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more/forPushClass";
    /**
     * Right-hand course list for add mode, requested by getAddRightData; unlike the push variant
     * it is also keyed by favoriteId.
     */
    private String GET_ADD_ALL_COURSES_RIGHT = Constants.COURSE_CENTER_HOST + "/course-center-web/coursecenter/app/course/read/myHospitalCourse/byType/more/forFavoriteClass";

    private ListView historyListView;

    private SearchCourseHistoryAdapter adapterHistory;

    /**
     * leftAdapter and rightAdapter serve the sort tab (backed by list) in both push and add mode.
     * rightAdapter is replaced each time a group is shown, so the select-all switches act only on
     * the group currently on screen.
     */
    private SearchCourseResultAdapterNewLeft leftAdapter;
    private SearchCourseResultAdapterNewRight rightAdapter;

    /**
     * Department-tab counterparts of the two adapters above, backed by listDepartment;
     * rightDepartmentAdapter is likewise rebuilt for each group shown.
     */
    private SearchCourseResultDepartmentAdapterLeft leftDepartmentAdapter;
    private SearchCourseResultDepartmentAdapterRight rightDepartmentAdapter;

    private EditTextWithDel etSearchContent;

    /**
     * Used only after a successful push, to tell other screens in the same process to reload their
     * class lists.
     */
    private LocalBroadcastManager manager;

    /**
     * Kept so that BaseUtil.hideSoftInput has a view of this window when the back or search button
     * is pressed.
     */
    private View rootView;

    /**
     * Starts from the intent extra. A search made in SEARCH_HISTORY mode switches it to
     * PUSH_COURSE, and every list callback reassigns it, which in turn decides what the tab
     * clicks, getCheckBtn and getActionBtn act on.
     */
    private SearchCourseMode mode;
    /**
     * May hold several ids joined by ';'. The push request sends it whole, while getDeptRightData
     * sends it only when it holds one id.
     */
    private String patientInhospitalId;

    /**
     * Select-all switch for the push sort tab; pushCheckDepartmentBtn, addCheckBtn and
     * addCheckDepartmentBtn play the same part for the other three panes.
     */
    private UISwitchButton pushCheckBtn;

    private UISwitchButton pushCheckDepartmentBtn;

    private UISwitchButton addCheckBtn;

    private UISwitchButton addCheckDepartmentBtn;

    private TextView pushBtn;

    private TextView pushBtnDepartment;

    /**
     * Read with a default of 0, so an intent without the extra sends "0" as favoriteId in the add
     * requests.
     */
    private long favoriteId;
    /**
     * tvGuide1 and cursor1 belong to the department tab (index 1), and tvGuide2 and cursor2 to the
     * sort tab (index 2).
     */
    private TextView tvGuide1, tvGuide2;
    private ImageView cursor1, cursor2;
    private TextView tvAddToFavorite;
    private TextView tvAddToFavoriteDepartment;

    private LinearLayout llAddBottom;
    private LinearLayout llAddBottomDepartment;
    private LinearLayout pushBottomLayout;
    private LinearLayout pushBottomLayoutDepartment;
    private LinearLayout laCourseDepartment;
    private LinearLayout laCourseSort;
    private LinearLayout laPushDepartment;
    private LinearLayout laPushSort;

    private ReboundListView lvLeftPush;
    private ReboundListView lvRightPush;
    private ReboundListView lvLeftAdd;
    private ReboundListView lvRightAdd;

    private ReboundListView lvLeftDepartmentPush;
    private ReboundListView lvRightDepartmentPush;
    private ReboundListView lvLeftDepartmentAdd;
    private ReboundListView lvRightDepartmentAdd;

    /**
     * Footer counters, as the switch listeners fill them: 1 is the add sort tab, 2 the push sort
     * tab, 3 the add department tab and 4 the push department tab.
     */
    private TextView   tvSelectSum1;
    private TextView   tvSelectSum2;
    private TextView   tvSelectSum3;
    private TextView   tvSelectSum4;

    public enum SearchCourseMode {
        SEARCH_HISTORY, PUSH_COURSE, ADD_COURSE
    }

    /**
     * Stays empty until the search button stores the typed text, so the first loads send an empty
     * filter; later group fetches reuse the last submitted term, not whatever is currently typed.
     */
    private String searchContent = "";

    /**
     * Current tab, 1 for department and 2 for sort. It changes only through the two tab clicks and
     * is read by getCheckBtn and getActionBtn.
     */
    private int index =  1;


    /**
     * Binds views and listeners before any data arrives. Every list click and switch handler here
     * reads list, listDepartment or the adapters at event time, so they see whatever the latest
     * network callback stored.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {

        manager = LocalBroadcastManager.getInstance(SearchCourseActivity.this);
        // Intent contract: "patientInhospitalId", "mode" (a serialized SearchCourseMode) and
        // "favoriteId". initListView switches on mode, so the caller has to supply it.
        patientInhospitalId = getIntent().getStringExtra("patientInhospitalId");

        mode = (SearchCourseMode) getIntent().getSerializableExtra("mode");
        favoriteId = getIntent().getLongExtra("favoriteId", 0);
        // The inflated root is kept in a field before it becomes the content view because the
        // keyboard-hiding calls in onClick need it.
        rootView = getLayoutInflater().inflate(R.layout.activity_search_course, null);
        setContentView(rootView);
        setTitleVisibility(View.GONE);

        btnTitleBack = (ImageButton) findViewById(R.id.btn_title_back);
        btnSearch = (Button) findViewById(R.id.btn_search);
        etSearchContent = (EditTextWithDel) findViewById(R.id.et_search_content);

        historyLayout = (RelativeLayout) findViewById(R.id.history_layout);
        pushLayout = (RelativeLayout) findViewById(R.id.push_layout);
        addLayout = (RelativeLayout) findViewById(R.id.add_layout);

        historyListView = (ListView) findViewById(R.id.history_list_view);

        pushCheckBtn = (UISwitchButton) findViewById(R.id.push_check_btn);
        pushCheckDepartmentBtn = (UISwitchButton) findViewById(R.id.push_check_btn4);
        addCheckBtn = (UISwitchButton) findViewById(R.id.add_check_btn);
        addCheckDepartmentBtn = (UISwitchButton) findViewById(R.id.add_check_btn3);
        pushBtn = (TextView) findViewById(R.id.push_btn);
        pushBtnDepartment = (TextView) findViewById(R.id.push_btn_department);
        tvAddToFavorite = (TextView) findViewById(R.id.tv_add_to_favorite);
        tvAddToFavoriteDepartment = (TextView) findViewById(R.id.tv_add_to_favorite_department);
        llAddBottom = (LinearLayout) findViewById(R.id.ll_add_bottom);
        llAddBottomDepartment = (LinearLayout) findViewById(R.id.ll_add_bottom_department);
        pushBottomLayout = (LinearLayout) findViewById(R.id.push_bottom_layout);
        pushBottomLayoutDepartment = (LinearLayout) findViewById(R.id.push_bottom_layout_department);

        lvLeftPush = (ReboundListView) findViewById(R.id.lv_left_push);
        lvRightPush = (ReboundListView) findViewById(R.id.lv_right_push);
        lvLeftAdd = (ReboundListView) findViewById(R.id.lv_left_add);
        lvRightAdd = (ReboundListView) findViewById(R.id.lv_right_add);

        lvLeftDepartmentAdd = (ReboundListView) findViewById(R.id.lv_left_add3);
        lvRightDepartmentAdd = (ReboundListView) findViewById(R.id.lv_right_add3);
        lvLeftDepartmentPush = (ReboundListView) findViewById(R.id.lv_left_push4);
        lvRightDepartmentPush = (ReboundListView) findViewById(R.id.lv_right_push4);

        tvSelectSum1 = (TextView) findViewById(R.id.tv_select_sum1);
        tvSelectSum2 = (TextView) findViewById(R.id.tv_select_sum2);
        tvSelectSum3 = (TextView) findViewById(R.id.tv_select_sum3);
        tvSelectSum4 = (TextView) findViewById(R.id.tv_select_sum4);

        laCourseDepartment = (LinearLayout) findViewById(R.id.la_course_department);
        laCourseSort = (LinearLayout) findViewById(R.id.la_course_sort);
        laPushDepartment = (LinearLayout) findViewById(R.id.la_push_department);
        laPushSort = (LinearLayout) findViewById(R.id.la_push_sort);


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

        tvGuide1 = (TextView) findViewById(R.id.tv_health_guide_1);
        tvGuide2 = (TextView) findViewById(R.id.tv_health_guide_2);
        cursor1 = (ImageView) findViewById(R.id.cursor1);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        tvGuide1.setOnClickListener(this);
        tvGuide2.setOnClickListener(this);

        // Sort-tab group click in push mode. It clears every left item's selection and marks only
        // position i, then either reuses the group's cached courses or fetches them with type 2,
        // which stores them into list.get(i) and builds rightAdapter when the response arrives.
        lvLeftPush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int a = 0; a < leftAdapter.getCount(); a++) {
                    leftAdapter.getItem(a).setSelected(false);
                }
                leftAdapter.getItem(i).setSelected(true);
                leftAdapter.notifyDataSetChanged();

                // A non-empty deptClassList means the group was already loaded, so the same
                // GuidanceClass objects, with their check marks, are shown again instead of being
                // refetched. For example, checking two courses in group 0, switching to group 1
                // and back still shows both checked.
                if (!BaseUtil.isEmpty(list.get(i).getDeptClassList())) {
                    rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(i).getDeptClassList(), mode);
                    rightAdapter.setLeftAdapter(leftAdapter);
                    lvRightPush.setAdapter(rightAdapter);
                    leftAdapter.notifyDataSetChanged();
                } else {
                    getDeptRightData(list.get(i).getId(), i ,2);
                }

            }
        });

        // Sort-tab group click in add mode. It mirrors the push handler but fetches missing
        // courses through getAddRightData, whose endpoint is keyed by favoriteId, and shows them
        // in lvRightAdd.
        lvLeftAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int a = 0; a < leftAdapter.getCount(); a++) {
                    leftAdapter.getItem(a).setSelected(false);
                }
                leftAdapter.getItem(i).setSelected(true);
                leftAdapter.notifyDataSetChanged();

                if (!BaseUtil.isEmpty(list.get(i).getDeptClassList())) {
                    rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(i).getDeptClassList(), mode);
                    rightAdapter.setLeftAdapter(leftAdapter);
                    lvRightAdd.setAdapter(rightAdapter);
                    leftAdapter.notifyDataSetChanged();
                } else {
                    getAddRightData(list.get(i).getId(),i,2);
                }

            }
        });

        // Department-tab group click in add mode. It works on leftDepartmentAdapter and
        // listDepartment and fetches missing courses with type 1, so the response is stored into
        // listDepartment.get(i).
        lvLeftDepartmentAdd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int a = 0; a < leftDepartmentAdapter.getCount(); a++) {
                    leftDepartmentAdapter.getItem(a).setSelected(false);
                }
                leftDepartmentAdapter.getItem(i).setSelected(true);
                leftDepartmentAdapter.notifyDataSetChanged();

                if (!BaseUtil.isEmpty(listDepartment.get(i).getDeptClassList())) {
                    rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(i).getDeptClassList(), mode);
                    rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                    lvRightDepartmentAdd.setAdapter(rightDepartmentAdapter);
                    rightDepartmentAdapter.notifyDataSetChanged();
                } else {
                    getAddRightData(listDepartment.get(i).getId(), i,1);
                }
            }
        });

        // Department-tab group click in push mode. Missing courses come from getDeptRightData with
        // type 1 and are shown in lvRightDepartmentPush.
        lvLeftDepartmentPush.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (int a = 0; a < leftDepartmentAdapter.getCount(); a++) {
                    leftDepartmentAdapter.getItem(a).setSelected(false);
                }
                leftDepartmentAdapter.getItem(i).setSelected(true);
                leftDepartmentAdapter.notifyDataSetChanged();

                if (!BaseUtil.isEmpty(listDepartment.get(i).getDeptClassList())) {
                    rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(i).getDeptClassList(), mode);
                    rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                    lvRightDepartmentPush.setAdapter(rightDepartmentAdapter);
                    rightDepartmentAdapter.notifyDataSetChanged();
                } else {
                    getDeptRightData(listDepartment.get(i).getId(), i,1);
                }
            }
        });

        // Select-all for the add sort tab. It checks or clears only the group in rightAdapter,
        // pushes that group's checked count to its left-hand row through setRightSumNumber, and
        // refreshes footer 1 with the total across all loaded groups. With no group loaded yet, or
        // an empty one, the toggle changes nothing.
        addCheckBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (rightAdapter != null && rightAdapter.getCount() > 0) {
                    if (!checkState) {
                        rightAdapter.checkAllItems(false);
                    } else {
                        rightAdapter.checkAllItems(true);
                    }
                    leftAdapter.setRightSumNumber(rightAdapter.getDeptId(), rightAdapter.getCheckIdsSort().size());

                    // The footer total comes from getCheckAllIds, which walks every group in list,
                    // so courses checked earlier in other groups are still counted. For example, 3
                    // checked in group A plus selecting all 5 in group B gives 8.
                    setTvSelectSum1(String.valueOf(getCheckAllIds().size()));

                }
            }
        });


        // Department-tab counterpart for add mode: it acts on rightDepartmentAdapter and updates
        // footer 3 from getCheckAll3Ids.
        addCheckDepartmentBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (rightDepartmentAdapter != null && rightDepartmentAdapter.getCount() > 0) {
                    if (!checkState) {
                        rightDepartmentAdapter.checkAllItems(false);
                    } else {
                        rightDepartmentAdapter.checkAllItems(true);
                    }
                    leftDepartmentAdapter.setRightSumNumber(rightDepartmentAdapter.getDeptId(), rightDepartmentAdapter.getCheckIdsSort().size());

                    setTvSelectSum3(String.valueOf(getCheckAll3Ids().size()));
                }
            }
        });

        // Select-all for the push sort tab. The footer uses getCheckAll2Ids, which leaves out
        // courses already pushed, so a group of 6 with 2 pushed adds only 4 to the count after
        // select-all.
        pushCheckBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (rightAdapter != null && rightAdapter.getCount() > 0) {
                    if (!checkState) {
                        rightAdapter.checkAllItems(false);
                    } else {
                        rightAdapter.checkAllItems(true);
                    }

                    leftAdapter.setRightSumNumber(rightAdapter.getDeptId(), rightAdapter.getCheckIdsSort().size());
                    setTvSelectSum2(String.valueOf(getCheckAll2Ids().size()));
                    // Only a warning: more than 20 ready-to-push courses shows the toast but
                    // leaves the selection as it is. At 21 it appears, at 20 it does not. The hard
                    // stop is applied in onClick.
                    if (getCheckAll2Ids().size() > 20) {
                        showToast("单次推送建议20篇以内，超过50篇将限制推送");
                    }
                }
            }
        });

        // Department-tab counterpart for push mode: it acts on rightDepartmentAdapter and updates
        // footer 4 from getCheckAll4Ids, warning above 20 in the same way.
        pushCheckDepartmentBtn.setOnChangedListener(new UISwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                if (rightDepartmentAdapter != null && rightDepartmentAdapter.getCount() > 0) {
                    if (!checkState) {
                        rightDepartmentAdapter.checkAllItems(false);
                    } else {
                        rightDepartmentAdapter.checkAllItems(true);
                    }
                    leftDepartmentAdapter.setRightSumNumber(rightDepartmentAdapter.getDeptId(), rightDepartmentAdapter.getCheckIdsSort().size());
                    setTvSelectSum4(String.valueOf(getCheckAll4Ids().size()));

                    if (getCheckAll4Ids().size()>20) {
                        showToast("单次推送建议20篇以内，超过50篇将限制推送");
                    }
                }
            }
        });

        // initListView starts the requests for the current mode; AnnotationScanner.inject comes
        // after it, once every field above has been looked up.
        initListView();
        AnnotationScanner.inject(this);
    }

    /**
     * PUSH_COURSE and ADD_COURSE each start two independent group requests, department and sort,
     * and each callback dismisses the shared progress dialog, so the dialog can close while the
     * other request is still running.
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
        }
    }

    /**
     * Builds the history pane from two cached lists. Each non-empty list gets a header row (type 0
     * for recent searches, type 1 for frequent ones) followed by at most its first four entries.
     * For example, 6 recent and 2 frequent words give 1 + 4 + 1 + 2 = 8 rows; with both caches
     * empty the list has no rows.
     */
    private void initHistoryData() {

        historyLayout.setVisibility(View.VISIBLE);
        pushLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.GONE);

        List<SearchCourseVO> histories = CacheUtil.getSearchCourseHistories();
        List<SearchCourseVO> common = CacheUtil.getSearchCourseCommon();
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

        adapterHistory = new SearchCourseHistoryAdapter(SearchCourseActivity.this, totalList);
        historyListView.setAdapter(adapterHistory);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SearchCourseVO vo = adapterHistory.getItem(i);
                // Only word rows (type 2, the type addSearchWord gives every word it saves) copy
                // their text into the search box, and header rows are ignored. The tap does not
                // start a search; the user still has to press the search button.
                if (vo.getType() == 2) {
                    etSearchContent.setText(vo.getContent());
                }
            }
        });
    }

    /**
     * Shared state behind both tabs. Each GuidanceClassDTO is a left-hand group whose
     * deptClassList holds its courses once loaded, and the check state read by the getCheckAll*Ids
     * methods lives on those GuidanceClass objects. Replacing either list therefore drops every
     * earlier check.
     */
    private List<GuidanceClassDTO> list = new ArrayList<>();
    private List<GuidanceClassDTO> listDepartment = new ArrayList<>();

    /**
     * Loads the department groups (accordType 1) for push mode and shows the first group's courses
     * straight away, so the right pane is not blank on entry.
     */
    private void initPushCourseDepartmentData() {
        historyLayout.setVisibility(View.GONE);
        pushLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("accordType", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("searchContent", searchContent);

        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new
                HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult data) {
                        dismissProgressDialog();
                        if (data.isSuccess()) {
                            AbstractNoDataHandler.ViewHelper.hide(SearchCourseActivity.this);
                            // The response replaces listDepartment wholesale; any checks made
                            // before a new search are discarded along with the old groups.
                            listDepartment = data.toArray(GuidanceClassDTO.class, "result");
                            if (!BaseUtil.isEmpty(listDepartment)) {
                                leftDepartmentAdapter = new SearchCourseResultDepartmentAdapterLeft(SearchCourseActivity.this, listDepartment);
                                lvLeftDepartmentPush.setAdapter(leftDepartmentAdapter);

                                if (leftDepartmentAdapter.getCount() == 0) {
                                    AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                                    pushLayout.setVisibility(View.GONE);
                                    mode = SearchCourseMode.PUSH_COURSE;
                                }

                                // Position 0 is chosen automatically. When it has no courses yet
                                // they are fetched with type 1, and that later callback fills
                                // listDepartment.get(0) and sets the right-hand adapter.
                                if (!BaseUtil.isEmpty(listDepartment.get(0).getDeptClassList())) {
                                    rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(0).getDeptClassList(), mode);
                                    rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                                    lvRightDepartmentPush.setAdapter(rightDepartmentAdapter);
                                    leftDepartmentAdapter.notifyDataSetChanged();
                                }else {
                                    getDeptRightData(listDepartment.get(0).getId(),0,1);
                                }
                            }
                            // Reached whether or not any groups came back; an empty result just
                            // leaves the push layout visible without a left adapter.
                            mode = SearchCourseMode.PUSH_COURSE;
                        } else {
                            showToast(data.getErrMsg());
                            AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                            pushLayout.setVisibility(View.GONE);
                            mode = SearchCourseMode.PUSH_COURSE;
                        }
                    }
                });
    }

    /**
     * Same flow as the department loader but for the sort groups (accordType 2), which go into
     * list and the lvLeftPush/lvRightPush pair.
     */
    private void initPushCourseData() {
        historyLayout.setVisibility(View.GONE);
        pushLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("accordType", "2");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("searchContent", searchContent);

        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new
                HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult data) {
                        dismissProgressDialog();
                        if (data.isSuccess()) {
                            AbstractNoDataHandler.ViewHelper.hide(SearchCourseActivity.this);
                            list = data.toArray(GuidanceClassDTO.class, "result");

                            if (!BaseUtil.isEmpty(list)) {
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
                                }else {
                                    // Fetches position 0's courses with type 2, so the callback
                                    // stores them into list.get(0) and binds rightAdapter to
                                    // lvRightPush.
                                    getDeptRightData(list.get(0).getId(),0,2);
                                }
                            }
                            mode = SearchCourseMode.PUSH_COURSE;
                        } else {
                            showToast(data.getErrMsg());
                            AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                            pushLayout.setVisibility(View.GONE);
                            mode = SearchCourseMode.PUSH_COURSE;
                        }
                    }
                });
    }

    /**
     * Loads the sort groups for add mode. Unlike the push loaders, an empty result here shows the
     * empty state explicitly while leaving addLayout visible.
     */
    private void initAddCourseSortData() {
        historyLayout.setVisibility(View.GONE);
        pushLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        showLoading2("");

        Map<String, String> params = new HashMap<>();
        params.put("accordType", "2");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("searchContent", searchContent);

        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false, new
                HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult data) {
                        dismissProgressDialog();
                        if (data.isSuccess()) {
                            list = data.toArray(GuidanceClassDTO.class, "result");

                            if (BaseUtil.isEmpty(list)) {
                                AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                            } else {
                                // mode is set before the right adapter is built because the
                                // adapter receives mode and is created in ADD_COURSE form.
                                mode = SearchCourseMode.ADD_COURSE;
                                AbstractNoDataHandler.ViewHelper.hide(SearchCourseActivity.this);
                                leftAdapter = new SearchCourseResultAdapterNewLeft(SearchCourseActivity.this, list);
                                lvLeftAdd.setAdapter(leftAdapter);
                                if (!BaseUtil.isEmpty(list.get(0).getDeptClassList())) {
                                    rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(0).getDeptClassList(), mode);
                                    rightAdapter.setLeftAdapter(leftAdapter);
                                    lvRightAdd.setAdapter(rightAdapter);
                                    leftAdapter.notifyDataSetChanged();
                                }else {
                                    getAddRightData(list.get(0).getId(),0,2);
                                }
                            }
                            mode = SearchCourseMode.ADD_COURSE;
                        } else {
                            showToast(data.getErrMsg());
                            AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                            addLayout.setVisibility(View.GONE);
                            mode = SearchCourseMode.ADD_COURSE;
                        }
                    }
                });
    }

    /**
     * Department-group loader for add mode, the counterpart of initAddCourseSortData working on
     * listDepartment and lvLeftDepartmentAdd/lvRightDepartmentAdd.
     */
    private void initAddCourseDepartmentData() {
        historyLayout.setVisibility(View.GONE);
        pushLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("accordType", "1");
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("searchContent", searchContent);

        HttpUtil.sendGetRequest(this, GET_ALL_DEPT_LEFT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult data) {
                        dismissProgressDialog();
                        if (data.isSuccess()) {
                            listDepartment = data.toArray(GuidanceClassDTO.class, "result");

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
                                }else {
                                    getAddRightData(listDepartment.get(0).getId(),0,1);
                                }
                            }
                            mode = SearchCourseMode.ADD_COURSE;
                        } else {
                            showToast(data.getErrMsg());
                            AbstractNoDataHandler.ViewHelper.show(SearchCourseActivity.this);
                            addLayout.setVisibility(View.GONE);
                            mode = SearchCourseMode.ADD_COURSE;
                        }
                    }
                });
    }

    /**
     * Fetches all courses of one group for add mode and caches them on that group. type 1 means a
     * department group in listDepartment and anything else a sort group in list, and pos must be
     * that group's index in the list matching type.
     */
    private void getAddRightData(String accordId,int pos,int type) {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("favoriteId", String.valueOf(favoriteId));
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("searchContent", searchContent);
        params.put("accordType", String.valueOf(type));
        params.put("accordId", accordId);
        params.put("nurse", CommonCacheUtil.getUserId());
        // Asks for page 1 with Integer.MAX_VALUE as the page size, so the whole group comes back
        // in one response and no paging is kept.
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));

        HttpUtil.sendGetRequest(this, GET_ADD_ALL_COURSES_RIGHT, params, false,
                new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException e, String msg) {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onSucceed(BaseResult data) {
                        dismissProgressDialog();
                        if (data.isSuccess()) {
                            // Department courses keep their deptId, while sort courses keep their
                            // educateCategoryId instead; each keeps name, image, url and class id.
                            // isPushFlag becomes isPushed 1 or 0, which is what getCheckAll2Ids
                            // and getCheckAll4Ids filter on.
                            if (type==1) {
                                arrayRightCourses = data.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");
                                if (!BaseUtil.isEmpty(arrayRightCourses)) {
                                    List<GuidanceClass> ClassList = new LinkedList<>();
                                    for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightCourses) {
                                        GuidanceClass Clazz = new GuidanceClass();
                                        Clazz.setName(vo.getName());
                                        if (vo.isPushFlag()) {
                                            Clazz.setIsPushed(1);
                                        } else {
                                            Clazz.setIsPushed(0);
                                        }
                                        Clazz.setDeptId(vo.getDeptId());
                                        Clazz.setImageId(vo.getImageId());
                                        Clazz.setUrl(vo.getClassUrl());
                                        Clazz.setId(vo.getClassId());
                                        ClassList.add(Clazz);
                                    }
                                    // Caching on the group lets the left-list click handlers show
                                    // it again without a request and keeps check marks across
                                    // group switches.
                                    listDepartment.get(pos).setDeptClassList(ClassList);
                                }
                                // With an empty response no adapter is built and the group's
                                // deptClassList stays empty, so the right pane keeps showing
                                // whatever it showed before and the next click on that group sends
                                // the request again.
                                if (!BaseUtil.isEmpty(arrayRightCourses)){
                                    rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(pos).
                                            getDeptClassList(), mode);
                                    rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                                    lvRightDepartmentAdd.setAdapter(rightDepartmentAdapter);
                                    leftDepartmentAdapter.notifyDataSetChanged();
                                }
                            }else {
                                // The sort-group branch writes into list and updates rightAdapter
                                // and lvRightAdd; it relies on leftAdapter having been set by a
                                // successful initAddCourseSortData.
                                arrayRightTypeCourses = data.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");
                                if (!BaseUtil.isEmpty(arrayRightTypeCourses)) {
                                    List<GuidanceClass> ClassList = new LinkedList<>();
                                    for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightTypeCourses) {
                                        GuidanceClass Clazz = new GuidanceClass();
                                        Clazz.setName(vo.getName());
                                        if (vo.isPushFlag()) {
                                            Clazz.setIsPushed(1);
                                        } else {
                                            Clazz.setIsPushed(0);
                                        }
                                        Clazz.setEducateCategoryId(vo.getEducateCategoryId());
                                        Clazz.setImageId(vo.getImageId());
                                        Clazz.setUrl(vo.getClassUrl());
                                        Clazz.setId(vo.getClassId());
                                        ClassList.add(Clazz);
                                    }
                                    list.get(pos).setDeptClassList(ClassList);
                                }
                                if (!BaseUtil.isEmpty(arrayRightTypeCourses)){
                                    rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(pos).getDeptClassList(), mode);
                                    rightAdapter.setLeftAdapter(leftAdapter);
                                    lvRightAdd.setAdapter(rightAdapter);
                                    leftAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToast(data.getErrMsg());
                        }
                    }
                });
    }

    /**
     * Hold only the most recent raw response of each kind; the data the screen actually uses is
     * the GuidanceClass copy stored on the group.
     */
    private List<MyHospitalCourseListInfoForAppRespDTO> arrayRightCourses = new ArrayList<>();
    private List<MyHospitalCourseListInfoForAppRespDTO> arrayRightTypeCourses = new ArrayList<>();

    /**
     * Push-mode counterpart of getAddRightData. It has the same type and pos contract and
     * conversion, but it queries GET_ALL_COURSES_RIGHT with nurseId and the patient id instead of
     * favoriteId, and shows results in the push panes.
     */
    private void getDeptRightData(String accordId,int pos,int  type) {
        showLoading2("");
        Map<String, String> params = new HashMap<>();
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("accordType", String.valueOf(type));
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("accordId", accordId);
        params.put("searchContent", searchContent);
        params.put("pageNum", String.valueOf(1));
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        //patientInhospitalId可能为多个ID，多ID时不传参
        if (patientInhospitalId.split(";").length <= 1) {
            params.put("patientInHospitalId", patientInhospitalId);
        }
        HttpUtil.sendGetRequest(this, GET_ALL_COURSES_RIGHT, params, false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException e, String msg) {
                        dismissProgressDialog();

                    }

                    @Override
                    public void onSucceed(BaseResult data) {
                        dismissProgressDialog();
                        if (data.isSuccess()) {
                            // type 1 converts into listDepartment.get(pos) and the department push
                            // pane; any other type converts into list.get(pos) and lvRightPush,
                            // keeping educateCategoryId rather than deptId.
                            if (type==1) {
                                arrayRightCourses = data.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");
                                if (!BaseUtil.isEmpty(arrayRightCourses)) {
                                    List<GuidanceClass> ClassList = new LinkedList<>();
                                    for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightCourses) {
                                        GuidanceClass Clazz = new GuidanceClass();
                                        Clazz.setName(vo.getName());
                                        if (vo.isPushFlag()) {
                                            Clazz.setIsPushed(1);
                                        } else {
                                            Clazz.setIsPushed(0);
                                        }
                                        Clazz.setDeptId(vo.getDeptId());
                                        Clazz.setImageId(vo.getImageId());
                                        Clazz.setUrl(vo.getClassUrl());
                                        Clazz.setId(vo.getClassId());
                                        ClassList.add(Clazz);
                                    }
                                    listDepartment.get(pos).setDeptClassList(ClassList);
                                }
                                if (!BaseUtil.isEmpty(arrayRightCourses)){
                                    rightDepartmentAdapter = new SearchCourseResultDepartmentAdapterRight(SearchCourseActivity.this, listDepartment.get(pos).
                                            getDeptClassList(), mode);
                                    rightDepartmentAdapter.setLeftAdapter(leftDepartmentAdapter);
                                    lvRightDepartmentPush.setAdapter(rightDepartmentAdapter);
                                    leftDepartmentAdapter.notifyDataSetChanged();
                                }
                            }else {
                                arrayRightTypeCourses = data.toArray(MyHospitalCourseListInfoForAppRespDTO.class, "result");
                                if (!BaseUtil.isEmpty(arrayRightTypeCourses)) {
                                    List<GuidanceClass> ClassList = new LinkedList<>();
                                    for (MyHospitalCourseListInfoForAppRespDTO vo : arrayRightTypeCourses) {
                                        GuidanceClass Clazz = new GuidanceClass();
                                        Clazz.setName(vo.getName());
                                        if (vo.isPushFlag()) {
                                            Clazz.setIsPushed(1);
                                        } else {
                                            Clazz.setIsPushed(0);
                                        }
                                        Clazz.setEducateCategoryId(vo.getEducateCategoryId());
                                        Clazz.setImageId(vo.getImageId());
                                        Clazz.setUrl(vo.getClassUrl());
                                        Clazz.setId(vo.getClassId());
                                        ClassList.add(Clazz);
                                    }
                                    list.get(pos).setDeptClassList(ClassList);
                                }
                                if (!BaseUtil.isEmpty(arrayRightTypeCourses)){
                                    rightAdapter = new SearchCourseResultAdapterNewRight(SearchCourseActivity.this, list.get(pos).getDeptClassList(), mode);
                                    rightAdapter.setLeftAdapter(leftAdapter);
                                    lvRightPush.setAdapter(rightAdapter);
                                    leftAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            showToast(data.getErrMsg());
                        }
                    }
                });
    }


    /**
     * Handles the two tabs, both push buttons, both add-to-favorite buttons, back and search. The
     * click listener is also set on the search box itself, but it has no case here and does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Department tab. Besides highlighting the tab and showing its cursor, it swaps panes
            // and footers only in PUSH_COURSE or ADD_COURSE mode; in SEARCH_HISTORY only the
            // colors and cursors change. Footers switch together with panes so the action button
            // shown always matches the visible tab.
            case R.id.tv_health_guide_1:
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

                break;
            // Sort tab, the mirror of the department case: it shows laPushSort or laCourseSort and
            // their own footers.
            case R.id.tv_health_guide_2:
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

                break;
            // Pushes the checked, not yet pushed courses of the sort tab. For example ids 5 and 9
            // join into "5;9". With 50 or more ids nothing is sent, and with none the "select
            // courses" toast is shown.
            case R.id.push_btn: {
                StringBuilder sb = new StringBuilder();
                String classId = Joiner.on(";").appendTo(sb, getCheckAll2Ids()).toString();
                // The list is rebuilt by this second getCheckAll2Ids call, so the limit is checked
                // against a fresh sweep, not against the joined string.
                if (getCheckAll2Ids().size()>=50){
                    showToast("单次推送课程不可超过50篇");
                    break;
                }
                if (classId.length() > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("patientInhospitalId", patientInhospitalId);
                    params.put("classId", classId);
                    params.put("nurseId", CommonCacheUtil.getUserId());

                    showLoading2("正在推送课程");

                    HttpUtil.sendPostRequest(this, PUSH_COURSES, params, false,
                            new HttpStringCallback<String>() {
                                @Override
                                public void onFailed(HttpException e, String msg) {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onSucceed(BaseResult data) {
                                    dismissProgressDialog();
                                    if (data.isSuccess()) {
                                        // HAS_CLASS_PATIENT_PUSHED is read from the application
                                        // context; only while it is false is the extra CustomToast
                                        // shown before the usual success toast.
                                        if (!NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED) {
                                            CustomToast.showUpToast(SearchCourseActivity.this, 3);
                                        }
                                        // Both reload broadcasts go through the local manager, so
                                        // only receivers registered in this app see them. They are
                                        // sent before finish so the screens underneath refresh.
                                        Intent intent0 = new Intent();
                                        intent0.setAction("RELOAD_OUT_PATIENT_CLASSES");
                                        manager.sendBroadcast(intent0);
                                        Intent intent1 = new Intent();
                                        intent1.setAction("RELOAD_IN_PATIENT_CLASSES");
                                        manager.sendBroadcast(intent1);
                                        showToast("推送成功");
                                        finish();
                                    } else {
                                        showToast(data.getErrMsg());
                                    }
                                }
                            });
                } else {
                    showToast("请选择推送课程");
                }
            }
            break;
            // The keyboard is hidden before finish so it does not stay open over the previous
            // screen.
            case R.id.btn_title_back:
                BaseUtil.hideSoftInput(SearchCourseActivity.this, rootView);
                finish();
                break;
            // Blank or whitespace-only input is rejected with a toast and searchContent keeps the
            // rejected text. Valid input is stored in searchContent and reused as the filter by
            // every following group and course request.
            case R.id.btn_search:
                searchContent = etSearchContent.getText().toString();
                if (BaseUtil.isEmptyTrim(searchContent)) {
                    Toast.makeText(this, "请输入正确的内容进行搜索", Toast.LENGTH_SHORT).show();
                } else {
                    // From history or push mode the word is recorded and the push lists are
                    // reloaded. Setting mode to PUSH_COURSE before initListView is what makes a
                    // search from the history screen open the push panes. Add mode reloads its
                    // lists but does not record the word.
                    if (mode.equals(SearchCourseMode.SEARCH_HISTORY)
                            || mode.equals(SearchCourseMode.PUSH_COURSE)) {
                        BaseUtil.hideSoftInput(SearchCourseActivity.this, rootView);
                        addSearchWord(searchContent);
                        mode = SearchCourseMode.PUSH_COURSE;
                        initListView();
                    } else if (mode.equals(SearchCourseMode.ADD_COURSE)) {
                        BaseUtil.hideSoftInput(SearchCourseActivity.this, rootView);
                        initListView();
                    }
                }
                break;
            // Department-tab push: the same flow and 50-course stop as push_btn, but the ids come
            // from getCheckAll4Ids over listDepartment.
            case R.id.push_btn_department: {

                StringBuilder sb2 = new StringBuilder();
                String classId2 = Joiner.on(";").appendTo(sb2, getCheckAll4Ids()).toString();
                if (getCheckAll4Ids().size()>=50){
                    showToast("单次推送课程不可超过50篇");
                    break;
                }
                if (classId2.length() > 0) {
                    Map<String, String> params = new HashMap<>();
                    params.put("patientInhospitalId", patientInhospitalId);
                    params.put("classId", classId2);
                    params.put("nurseId", CommonCacheUtil.getUserId());

                    showLoading2("正在推送课程");

                    HttpUtil.sendPostRequest(this, PUSH_COURSES, params, false,
                            new HttpStringCallback<String>() {
                                @Override
                                public void onFailed(HttpException e, String msg) {
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onSucceed(BaseResult data) {
                                    dismissProgressDialog();
                                    if (data.isSuccess()) {
                                        if (!NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED) {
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
                                        showToast(data.getErrMsg());
                                    }
                                }
                            });
                } else {
                    showToast("请选择推送课程");
                }
            }
                break;
            // Adds every checked course of the sort tab to the favorite, already pushed ones
            // included, as a comma-separated list. For example ids 3 and 8 give "3,8".
            case R.id.tv_add_to_favorite: {
                StringBuilder sbs = new StringBuilder();
                String classIds = Joiner.on(",").appendTo(sbs, getCheckAllIds()).toString();
                if (classIds.length() > 0) {
                    showLoading2("");
                    // ImmutableMap.of throws NullPointerException on a null value, so a null nurse
                    // id fails here before any request is sent, unlike the HashMap parameters used
                    // elsewhere.
                    Map<String, String> params = ImmutableMap.of("favoriteId", String
                            .valueOf(favoriteId), "classIds", classIds, "nurseId", CommonCacheUtil.getUserId());
                    HttpUtil.sendPostRequest(SearchCourseActivity.this, ADD_COURSE_TO_FAVORITE, params
                            , false, new HttpStringCallback<String>() {
                                @Override
                                public void onSucceed(BaseResult data) {
                                    dismissProgressDialog();
                                    if (data.isSuccess()) {
                                        // Result code 200 is how the caller learns that courses
                                        // were added; it is set only on success, before finish.
                                        setResult(200);
                                        finish();
                                    } else {
                                        showToast(data.getErrMsg());
                                    }
                                }

                                @Override
                                public void onFailed(HttpException e, String msg) {
                                    dismissProgressDialog();
                                }
                            });
                } else {
                    showToast("请选择宣教课程");
                }
            }
            break;
            // Department-tab add: the same request as tv_add_to_favorite with ids from
            // getCheckAll3Ids.
            case R.id.tv_add_to_favorite_department: {
                StringBuilder sbs = new StringBuilder();
                String classIds = Joiner.on(",").appendTo(sbs, getCheckAll3Ids()).toString();
                if (classIds.length() > 0) {
                    showLoading2("");
                    Map<String, String> params = ImmutableMap.of("favoriteId", String.valueOf(favoriteId), "classIds",
                            classIds, "nurseId", CommonCacheUtil.getUserId());
                    HttpUtil.sendPostRequest(SearchCourseActivity.this, ADD_COURSE_TO_FAVORITE, params
                            , false, new HttpStringCallback<String>() {
                                @Override
                                public void onSucceed(BaseResult data) {
                                    dismissProgressDialog();
                                    if (data.isSuccess()) {
                                        setResult(200);
                                        finish();
                                    } else {
                                        showToast(data.getErrMsg());
                                    }
                                }

                                @Override
                                public void onFailed(HttpException e, String msg) {
                                    dismissProgressDialog();
                                }
                            });
                } else {
                    showToast("请选择宣教课程");
                }
            }
            break;
        }
    }

    /**
     * Records a submitted word in two cached lists. Recent searches are ordered newest first and
     * frequent searches by use count, and initHistoryData shows the first four of each.
     */
    private void addSearchWord(String content) {
        List<SearchCourseVO> histories = CacheUtil.getSearchCourseHistories();
        List<SearchCourseVO> common = CacheUtil.getSearchCourseCommon();

        if (!BaseUtil.isEmpty(histories)) {
            boolean hasFind = false;
            for (SearchCourseVO bean : histories) {
                // Matching is by exact, case-sensitive text. A hit increments its frequency and
                // refreshes its time, and the sort below then moves it to the front instead of
                // adding a duplicate.
                if (bean.getContent().equals(content)) {
                    hasFind = true;
                    bean.setFrequency(bean.getFrequency() + 1);
                    bean.setCreateTime(new Date());
                    break;
                }
            }

            if (!hasFind) {
                SearchCourseVO vo = new SearchCourseVO();
                vo.setLayoutType(1);
                vo.setContent(content);
                vo.setFrequency(1);
                vo.setType(2);
                vo.setCreateTime(new Date());
                // A new word is inserted at the front. When the list then exceeds 30 the element
                // at index 29 is dropped, for example 31 entries become 30.
                histories.add(0, vo);

                if (histories.size() > 30) {
                    histories.remove(29);
                }
            }
        } else {
            // First word ever: the list returned by the cache is empty, so the word becomes its
            // only entry.
            SearchCourseVO vo = new SearchCourseVO();
            vo.setLayoutType(1);
            vo.setContent(content);
            vo.setFrequency(1);
            vo.setType(2);
            vo.setCreateTime(new Date());
            histories.add(vo);
        }

        // Newest first: a t0 created before t1 returns 1 and is placed after t1.
        Collections.sort(histories, new Comparator<SearchCourseVO>() {
            @Override
            public int compare(SearchCourseVO t0, SearchCourseVO t1) {
                return t0.getCreateTime().before(t1.getCreateTime()) ? 1 : -1;
            }
        });

        // Saved only after sorting, so the four rows initHistoryData reads from the top are the
        // four most recent words.
        CacheUtil.saveSearchCourseHistories(histories);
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

            // Unlike the recent list, a new frequent word is appended after the size check: 31
            // entries lose index 29 and gain the new word, staying at 31. The sort below then
            // places it by its frequency of 1.
            if (!hasFind) {
                SearchCourseVO vo = new SearchCourseVO();
                vo.setLayoutType(1);
                vo.setContent(content);
                vo.setFrequency(1);
                vo.setType(2);
                vo.setCreateTime(new Date());
                if (common.size() > 30) {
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

        //sort by frequency, highest first; newest first on ties
        Collections.sort(common, new Comparator<SearchCourseVO>() {
            @Override
            public int compare(SearchCourseVO t0, SearchCourseVO t1) {
                // For example, frequency 3 against 1 returns -1, so the word used 3 times comes
                // first; with equal frequencies the later createTime wins.
                if (t0.getFrequency() >= t1.getFrequency()) {
                    if (t0.getFrequency() == t1.getFrequency()) {
                        return t0.getCreateTime().before(t1.getCreateTime()) ? 1 : -1;
                    }
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        // Persisting the sorted list means the first four frequent rows on the history screen are
        // the most used words.
        CacheUtil.saveSearchCourseCommon(common);
    }

/**
 * Collects the ids of every checked course in the sort groups, already pushed ones included; the
 * add-to-favorite button and footer 1 use it. Groups whose courses were never loaded add nothing,
 * and an empty list gives an empty result.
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
     * Like getCheckAllIds but skips courses whose isPushed is 1. For example, a group with 3
     * checked courses of which 1 is already pushed contributes 2 ids. The push button and footer 2
     * rely on this.
     */
    public List<Long> getCheckAll2Ids() {
        List<Long> checkIds = new ArrayList<>();
        for (GuidanceClassDTO vo : list) {
            if (!BaseUtil.isEmpty(vo.getDeptClassList())) {
                for (GuidanceClass vo1 : vo.getDeptClassList()) {
                    if (vo1.getCheck() && vo1.getIsPushed() != 1) {
                        checkIds.add(Long.valueOf(vo1.getId()));
                    }
                }
            }
        }
        return checkIds;
    }

    /**
     * Department-tab version of getCheckAllIds, walking listDepartment; used by the department add
     * button and footer 3.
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
     * Department-tab version of getCheckAll2Ids, excluding already pushed courses; used by the
     * department push button and footer 4.
     */
    public List<Long> getCheckAll4Ids() {
        List<Long> checkIds = new ArrayList<>();
        for (GuidanceClassDTO vo : listDepartment) {
            if (!BaseUtil.isEmpty(vo.getDeptClassList())) {
                for (GuidanceClass vo1 : vo.getDeptClassList()) {
                    if (vo1.getCheck() && vo1.getIsPushed() != 1) {
                        checkIds.add(Long.valueOf(vo1.getId()));
                    }
                }
            }
        }
        return checkIds;
    }

    /**
     * Returns the select-all switch of the visible pane, chosen by mode and tab index. Any other
     * combination, such as SEARCH_HISTORY mode, falls back to pushCheckBtn.
     */
    public UISwitchButton getCheckBtn() {
        if (SearchCourseMode.PUSH_COURSE.equals(mode)) {
            if (index ==1){
                return pushCheckDepartmentBtn;
            }else if (index ==2){
                return pushCheckBtn;
            }
        } else if (SearchCourseMode.ADD_COURSE.equals(mode)) {
            if (index ==1){
                return addCheckDepartmentBtn;
            }else if (index ==2){
                return addCheckBtn;
            }
        }
        return pushCheckBtn;
    }

    /**
     * Returns the footer action button of the visible pane by the same mode and index rules as
     * getCheckBtn, falling back to pushBtn.
     */
    public TextView getActionBtn() {
        if (SearchCourseMode.PUSH_COURSE.equals(mode)) {
            if (index ==1){
                return pushBtnDepartment;
            }else if (index ==2){
                return pushBtn;
            }
        } else if (SearchCourseMode.ADD_COURSE.equals(mode)) {
            if (index ==1){
                return tvAddToFavoriteDepartment;
            }else if (index ==2){
                return tvAddToFavorite;
            }
        }

        return pushBtn;
    }

    /**
     * Fills the count into the str_select_course_sum resource through StringUtils. The same applies to
     * the three setters below, one per tab and mode footer.
     */
    public void setTvSelectSum1(String s){
        tvSelectSum1.setText(StringUtils.getSpannableString(SearchCourseActivity.this,R.string.str_select_course_sum,s));
    }

    /**
     * Called by the push sort switch with the size of getCheckAll2Ids, so it counts only courses
     * not yet pushed.
     */
    public void setTvSelectSum2(String s){
        tvSelectSum2.setText(StringUtils.getSpannableString(SearchCourseActivity.this,R.string.str_select_course_sum,s));
    }

    public void setTvSelectSum3(String s){
        tvSelectSum3.setText(StringUtils.getSpannableString(SearchCourseActivity.this,R.string.str_select_course_sum,s));
    }

    /**
     * Called by the push department switch with the size of getCheckAll4Ids, so already pushed
     * courses are not counted.
     */
    public void setTvSelectSum4(String s){
        tvSelectSum4.setText(StringUtils.getSpannableString(SearchCourseActivity.this,R.string.str_select_course_sum,s));
    }
}
