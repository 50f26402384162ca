/*
 * Builds the training home screen as one pull-to-refresh list. Its headers are a banner carousel
 * with the hospital title, a scan button and a manage button, followed by a grid of entry tiles,
 * and the rows below them hold the user's matters. A successful banner fetch re-inflates both
 * headers and then loads the matters into allData, a list the adapter shares. The carousel is
 * filled on the first matters success after each banner fetch. Two local broadcasts trigger a
 * partial or full reload. Some tiles ask the server first (getSTUser, getImproveInfo,
 * toPlanActivity) and only then open a screen.
 */
package com.evnotra.train.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.activity.webview.WebViewShareActivity;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.AppAdRespDTO;
import com.evnotra.interact.vo.train.CacheFirstEntryDept;
import com.evnotra.interact.vo.train.HomePageRespDTO;
import com.evnotra.interact.vo.train.STUserInfoVO;
import com.evnotra.interact.vo.train.TrainItemVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.PopupWindowNougat;
import com.evnotra.nurse.ui.view.SlideShowView;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.adapter.HomeItemsAdapter;
import com.evnotra.train.admin.AdminTrainActivity;
import com.evnotra.train.elective.ElectiveActivity;
import com.evnotra.train.exam.ExamMistakesCollectionActivity;
import com.evnotra.train.exam.HomeExamnationActivity;
import com.evnotra.train.exam.TrainExamPlanActivity;
import com.evnotra.train.obligate.ObligateActivity;
import com.evnotra.train.plan.TrainPlanActivity;
import com.evnotra.train.simulate.activity.SimulateExerciseListActivity;
import com.evnotra.train.standard.STRecordsActivity;
import com.evnotra.train.standard.StandardTrainActivity;
import com.evnotra.train.standard.StandardsTrainActivity;
import com.evnotra.train.team.TeamTrainingActivity;
import com.evnotra.train.utils.TrainApiUrls;
import com.evnotra.train.utils.TrainCacheUtil;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the single click listener for the grid tiles, the entry cells and the refresh
 * button; onClick dispatches on the view id.
 */
@ActionLog(currentId = "4")
public class HomeTrainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The grid header is inflated again by every initGrid call; the field keeps the current
     * instance so the next call can remove it from the list before adding the new one.
     */
    private LinearLayout viewGrid;
    /**
     * Pulling to refresh reruns the whole getAdvertise chain; load-more is switched off in
     * initView.
     */
    private XListView lvHomeTrain;
    /**
     * Hidden by the first successful banner fetch; tapping it reruns getAdvertise.
     */
    private Button btnRefresh;

    // head
    private RelativeLayout viewAdvertise;
    /**
     * Receives its image and link data only in setSsadverTise.
     */
    private SlideShowView ssAdvertise;
    /**
     * Shown in place of the carousel when the banner request succeeds with an empty ad list.
     */
    private ImageView ivDefaultAdvertise;
    private TextView tvTitle;
    /**
     * These header fields are looked up again on every re-inflation, so they always point at the
     * views of the newest header.
     */
    private RelativeLayout rlScan;
    /**
     * Visible only for the four role ids that the code elsewhere treats as admin roles; otherwise
     * INVISIBLE, which keeps its space in the layout.
     */
    private RelativeLayout rlManage;
    private RelativeLayout rlObligatory;
    private RelativeLayout rlElective;
    private RelativeLayout rlTeam;
    private RelativeLayout rlStandard;
    private RelativeLayout rlExam;
    private RelativeLayout rlExercises;
    private RelativeLayout rlMistakes;
    /**
     * The grid's manage tile, shown under the same role check as rlManage.
     */
    private RelativeLayout rlAdmin;

    /**
     * The two tabs that switch searchType; switchTypeUI enlarges and colours the selected one.
     */
    private TextView tvNewRelease;
    private TextView tvLearning;
    /**
     * Starts hidden in getUserModels and is shown only when the server's module list contains code
     * 1.
     */
    private LinearLayout llCellStandardTrain; //规培入口
    private LinearLayout llCellTeamTrain;     //团队培训入口
    private LinearLayout llCellTrainPlan;     //培训计划入口
    private LinearLayout llCellEvalPlan;      //考核计划入口
    /**
     * Shown only when the module list contains code 12.
     */
    private LinearLayout llCellInternTrain;   //实习生培训入口
    /**
     * Shown only when the module list contains code 13.
     */
    private LinearLayout llCellAdvancedTrain; //进修生培训入口

    /**
     * Built when the activity instance is constructed, so the support object in StaticHolder must
     * already be set up by then.
     */
    private String GET_ADVERTISE_TRAINING = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/banner/v2.4.2/banner";

    // 获取最新课程
    private String GET_NEW_COURSE_LIST = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/course/v2.2.7/coursePageForNewest";

    // 真实轮播图 数据
    private List<AppAdRespDTO> adList = new ArrayList<AppAdRespDTO>();
    // 轮播图地址集合
    private List<String> urlList = new ArrayList<String>();
    /**
     * Index-aligned with urlList and loadTitleList, because the carousel click handler uses one
     * index to read all three lists.
     */
    private List<String> loadUrlList = new ArrayList<String>();
    /**
     * Ad titles, passed to the share web view and to the carousel.
     */
    private List<String> loadTitleList = new ArrayList<String>();
    /**
     * Array copy of urlList that is handed to the carousel; it stays null until a non-empty ad
     * list arrives.
     */
    private String[] imageUrls;
    /**
     * Kept so onDestroy can unregister the same two receivers that setUpUI registered.
     */
    private LocalBroadcastManager manager;

    // 1-最新发布，2-学习中
    private int searchType = 1;

    /**
     * Inflated root that popups use as their anchor.
     */
    private View rootView;

    /**
     * Shared with the adapter by reference, so every method clears and refills it in place;
     * assigning a new list would leave the adapter showing stale data.
     */
    private List<HomePageRespDTO> allData = new ArrayList<>();
    /**
     * Future matters, with a title row first, built by getAfterData.
     */
    private List<TrainItemVO> afterListData = new ArrayList<>();
    /**
     * setAdapterData places these rows before the future matters.
     */
    private List<TrainItemVO> todayListData = new ArrayList<>();
    /**
     * Created on the first successful or failed-result response of getTodayData and reused
     * afterwards.
     */
    private HomeItemsAdapter homeTrainItemsAdapter;
    /**
     * Set to true by each banner success and cleared by setSsadverTise, so the carousel is
     * re-initialised once per banner fetch and not on every tab switch.
     */
    private boolean isFirstLoad;

    /**
     * Triggered by the local broadcast RELOAD_HOME_TRAIN_ITEMS, which reloads only the matters.
     */
    private RefreshTrainItemsReceiver refreshTrainItemsReceiver = new RefreshTrainItemsReceiver();
    /**
     * Triggered by RELOAD_HOME_TRAIN_ALL, which rebuilds the headers and the matters.
     */
    private RefreshTrainAllReceiver refreshTrainAllReceiver = new RefreshTrainAllReceiver();

    /**
     * Set by the tile click just before getSTUser; both getSTUser and getImproveInfo read it when
     * their responses arrive, so the value at response time is the one that counts.
     */
    private String trainBusiness = "1"; // 1-规培，12-实习生，13-进修生

    /**
     * The receivers are registered before the first fetch, and initView must run before
     * getAdvertise because the request callbacks use lvHomeTrain.
     */
    @Override
    public void setUpUI(Bundle savedInstanceState) {
        // Inflated with no parent and kept in rootView so that popups can anchor to it.
        rootView = LayoutInflater.from(this).inflate(R.layout.train_activity_home_train, null);
        setContentView(rootView);
        // disableSlideBack comes from BaseActivity; it is called here on the home screen.
        disableSlideBack();

        setTitleVisibility(View.GONE);

        // Local broadcasts reach only receivers inside this app process.
        manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(refreshTrainItemsReceiver, new IntentFilter("RELOAD_HOME_TRAIN_ITEMS"));
        manager.registerReceiver(refreshTrainAllReceiver, new IntentFilter("RELOAD_HOME_TRAIN_ALL"));

        initView();
        getAdvertise();
    }

    private void initView() {
        btnRefresh = (Button) rootView.findViewById(R.id.btn_refresh);
        btnRefresh.setOnClickListener(this);

        lvHomeTrain = (XListView) rootView.findViewById(R.id.lv_home_train);
        // A pull gesture reloads the banners, which then rebuilds the grid and reloads the
        // matters.
        lvHomeTrain.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Re-enables pull refresh before each reload.
                lvHomeTrain.setPullRefreshEnable(true);
                getAdvertise();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // There is no paging, so the list footer never offers to load more.
        lvHomeTrain.setPullLoadEnable(false);
    }

    /**
     * Entry point of the reload chain: banners, then the grid header with its module lookup, then
     * today's matters and the carousel data.
     */
    private void getAdvertise() {
        // The banners are requested per hospital, using the id from the cached user data.
        Map<String, String> params = new HashMap<>();
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        // The fourth argument is false here and in every other request in this class.
        HttpUtil.sendGetRequest(HomeTrainActivity.this, GET_ADVERTISE_TRAINING, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // Stops the pull spinner; btnRefresh keeps whatever visibility it already had, so
                // before the first success it stays available for a retry.
                lvHomeTrain.stopRefresh();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {

                // Any response that reaches onSucceed, even one with a failed result, swaps the
                // refresh button for the list.
                btnRefresh.setVisibility(View.GONE);
                // The header is rebuilt from scratch on each success; removing the previous one
                // first stops repeated refreshes from stacking copies of it.
                lvHomeTrain.setVisibility(View.VISIBLE);

                // 轮播图 head
                lvHomeTrain.removeHeaderView(viewAdvertise);

                // 头部视图
                viewAdvertise = (RelativeLayout) LayoutInflater.from(HomeTrainActivity.this).inflate(R.layout.
                        train_head_nurse_train, null);

                // 轮播广告
                ssAdvertise = (SlideShowView) viewAdvertise.findViewById(R.id.ss_advertise);
                // 默认图片
                ivDefaultAdvertise = (ImageView) viewAdvertise.findViewById(R.id.iv_default_advertise);
                // The default banner image is set every time, so it is ready if the ad list turns
                // out to be empty.
                ivDefaultAdvertise.setImageResource(R.drawable.default_train_banner);
                // 标题
                tvTitle = (TextView) viewAdvertise.findViewById(R.id.tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                // The title is the hospital name from the cached user info.
                tvTitle.setText(CommonCacheUtil.getUserInfo().getHospital().getName());

                // The scan and manage buttons belong to the newly inflated header and get their
                // listeners attached again on each rebuild.
                rlScan = (RelativeLayout) viewAdvertise.findViewById(R.id.rl_scan);
                rlManage = (RelativeLayout) viewAdvertise.findViewById(R.id.rl_manage);

                rlScan.setVisibility(View.VISIBLE);
                // Opens the QR scanning screen.
                rlScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TransitionUtil.startActivity(HomeTrainActivity.this, MainScanQrCodeActivity.class);
                    }
                });

                // Opens the admin training screen; the button can only be tapped when the role
                // check below makes it visible.
                rlManage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TransitionUtil.startActivity(HomeTrainActivity.this, AdminTrainActivity.class);
                    }
                });

                // The same four role ids appear again in initGrid, getNewDeptForST and getSTUser.
                if (CommonCacheUtil.getUserInfo().getTrainRoleId() == 10000
                        || CommonCacheUtil.getUserInfo().getTrainRoleId() == 10001
                        || CommonCacheUtil.getUserInfo().getTrainRoleId() == 10003
                        || CommonCacheUtil.getUserInfo().getTrainRoleId() == 10004) {
                    rlManage.setVisibility(View.VISIBLE);
                } else {
                    rlManage.setVisibility(View.INVISIBLE);
                }

                // This header is added before initGrid adds the grid header, and header order in
                // the list follows the order of the add calls, so the banner sits above the grid.
                lvHomeTrain.addHeaderView(viewAdvertise);

                // When the result is not a success, the ad lists keep their earlier contents and
                // neither banner view changes visibility here.
                if (result.isSuccess()) {
                    adList = result.toArray(AppAdRespDTO.class);

                    // An empty ad list shows the static image instead of the carousel.
                    if (BaseUtil.isEmpty(adList)) {
                        ssAdvertise.setVisibility(View.GONE);
                        ivDefaultAdvertise.setVisibility(View.VISIBLE);
                    } else {
                        ivDefaultAdvertise.setVisibility(View.GONE);
                        ssAdvertise.setVisibility(View.VISIBLE);

                        // The three lists are cleared together so their indexes stay aligned.
                        urlList.clear();
                        loadUrlList.clear();
                        loadTitleList.clear();

                        // For example, 3 ads give 3 entries in each list, and tapping the carousel
                        // at index 1 opens the detail page, title and cover of the second ad.
                        for (int i = 0; i < adList.size(); i++) {
                            urlList.add(adList.get(i).getCover());
                            // Each detail page URL is built from the request prefix and the ad id.
                            loadUrlList.add(StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/appDetail.html?id=" + adList.get(i).getId());
                            loadTitleList.add(adList.get(i).getTitle());
                        }

                        // imageUrls is a copy, so later changes to urlList do not reach the
                        // carousel until setSsadverTise runs again.
                        imageUrls = urlList.toArray(new String[urlList.size()]);
                        // The click handler reads the lists when it is tapped, so it always sees
                        // their latest contents.
                        ssAdvertise.setSlideViewClickListener(new SlideShowView.SlideViewClickListener() {
                            @Override
                            public void click(int index) {
                                Bundle b = new Bundle();
                                b.putString("webUrl", loadUrlList.get(index));
                                b.putString("title", loadTitleList.get(index));
                                b.putString("imageUrl", urlList.get(index));
                                TransitionUtil.startActivity(HomeTrainActivity.this, WebViewShareActivity.class, b);
                            }
                        });
                    }
                }

                // Marks the carousel for filling; that happens only in getTodayData's onSucceed,
                // so a failed matters request leaves the carousel unfilled until the next success.
                isFirstLoad = true;
                // 内容区域标题和梯队
                initGrid();
                getTodayData();
            }
        });
    }

    /**
     * Builds the grid header: two tabs plus the tile cells. The current searchType is restored,
     * and getUserModels decides which optional cells to show.
     */
    private void initGrid() {
        // Removes the grid from the previous banner fetch before adding the new one.
        lvHomeTrain.removeHeaderView(viewGrid);
        viewGrid = (LinearLayout) LayoutInflater.from(HomeTrainActivity.this).inflate(R.layout.train_layout_head_grid, null);

        rlObligatory = (RelativeLayout) viewGrid.findViewById(R.id.rl_obligatory);
        rlElective = (RelativeLayout) viewGrid.findViewById(R.id.rl_elective);
        rlTeam = (RelativeLayout) viewGrid.findViewById(R.id.rl_team);
        rlStandard = (RelativeLayout) viewGrid.findViewById(R.id.rl_standard);
        rlExam = (RelativeLayout) viewGrid.findViewById(R.id.rl_exam);
        rlExercises = (RelativeLayout) viewGrid.findViewById(R.id.rl_exercises);
        rlMistakes = (RelativeLayout) viewGrid.findViewById(R.id.rl_mistakes);
        rlAdmin = (RelativeLayout) viewGrid.findViewById(R.id.rl_admin);
        llCellStandardTrain = (LinearLayout) viewGrid.findViewById(R.id.ll_cell_standard_train);
        llCellTeamTrain = (LinearLayout) viewGrid.findViewById(R.id.ll_cell_team_train);
        llCellTrainPlan = (LinearLayout) viewGrid.findViewById(R.id.ll_cell_train_plan);
        llCellEvalPlan = (LinearLayout) viewGrid.findViewById(R.id.ll_cell_eval_plan);
        llCellInternTrain = (LinearLayout) viewGrid.findViewById(R.id.ll_cell_intern_train);
        llCellAdvancedTrain = (LinearLayout) viewGrid.findViewById(R.id.ll_cell_advanced_train);

        //标题
        tvNewRelease = (TextView) viewGrid.findViewById(R.id.tv_new_release);
        tvLearning = (TextView) viewGrid.findViewById(R.id.tv_learning);
        // Re-applies the selected-tab style after re-inflation, because the new views start with
        // their layout defaults.
        switchTypeUI(searchType);

        // Only a real change of tab triggers a reload; tapping the tab that is already selected
        // does nothing.
        tvNewRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType == 2) {
                    searchType = 1;
                    switchTypeUI(searchType);
                    getTodayData();
                }
            }
        });

        // Switches to searchType 2 and reloads the matters for it.
        tvLearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchType == 1) {
                    searchType = 2;
                    switchTypeUI(searchType);
                    getTodayData();
                }
            }
        });

        // All tiles and cells route through this activity's onClick.
        rlObligatory.setOnClickListener(this);
        rlElective.setOnClickListener(this);
        rlTeam.setOnClickListener(this);
        rlStandard.setOnClickListener(this);
        rlExam.setOnClickListener(this);
        rlExercises.setOnClickListener(this);
        rlMistakes.setOnClickListener(this);
        rlAdmin.setOnClickListener(this);

        llCellStandardTrain.setOnClickListener(this);
        llCellTeamTrain.setOnClickListener(this);
        llCellTrainPlan.setOnClickListener(this);
        llCellEvalPlan.setOnClickListener(this);
        llCellInternTrain.setOnClickListener(this);
        llCellAdvancedTrain.setOnClickListener(this);

        // Admin tile visibility uses the same four role ids as the manage button.
        if (CommonCacheUtil.getUserInfo().getTrainRoleId() == 10000
                || CommonCacheUtil.getUserInfo().getTrainRoleId() == 10001
                || CommonCacheUtil.getUserInfo().getTrainRoleId() == 10003
                || CommonCacheUtil.getUserInfo().getTrainRoleId() == 10004) {
            rlAdmin.setVisibility(View.VISIBLE);
        } else {
            rlAdmin.setVisibility(View.INVISIBLE);
        }

        // Added after the banner header, so the grid appears under the carousel.
        lvHomeTrain.addHeaderView(viewGrid);

        // Runs asynchronously, so the optional cells can appear after the grid is already on
        // screen.
        getUserModels();
    }

    /**
     * Type 1 highlights "new release" at 18sp bold and dims "learning" to 14sp; any other value
     * does the opposite.
     */
    private void switchTypeUI(int type) {
        if (type == 1) {
            tvNewRelease.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
            tvNewRelease.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvNewRelease.getPaint().setFakeBoldText(true);

            tvLearning.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
            tvLearning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvLearning.getPaint().setFakeBoldText(false);
        } else {
            tvNewRelease.setTextColor(ActivityCompat.getColor(this, R.color.graya5));
            tvNewRelease.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvNewRelease.getPaint().setFakeBoldText(false);

            tvLearning.setTextColor(ActivityCompat.getColor(this, R.color.blue_text));
            tvLearning.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tvLearning.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Loads today's matters for the current searchType into the shared allData list and then fills
     * the carousel if it is marked for filling.
     */
    private void getTodayData() {
        // The loading dialog is dismissed in both callbacks.
        showLoadingDiag("");
        // searchType is sent as the string "1" or "2".
        Map<String, String> params = ImmutableMap.of("accountId", CommonCacheUtil.getUserId(),
                "searchType", String.valueOf(searchType));

        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_TODAY_MATTER_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                // On failure allData is left as it was and the carousel is not filled.
                dismissProgressDialog();
                lvHomeTrain.stopRefresh();

                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvHomeTrain.stopRefresh();
                if (result.isSuccess()) {
                    ArrayList<HomePageRespDTO> list = result.toArray(HomePageRespDTO.class);

                    // The list is cleared only on a successful result, so a failed result keeps
                    // the previous rows.
                    allData.clear();

                    if (!BaseUtil.isEmpty(list)) {
                        allData.addAll(list);
                    }

                } else {
                    showToast(result.getErrMsg());
                }

                // The first response creates the adapter over allData; later responses only notify
                // it of the change.
                if (homeTrainItemsAdapter == null) {
                    homeTrainItemsAdapter = new HomeItemsAdapter(HomeTrainActivity.this, allData);
                    lvHomeTrain.setAdapter(homeTrainItemsAdapter);
                } else {
                    // Running item timers are cancelled and the adapter's system time is reset
                    // before the redraw, so rows are not redrawn with timers left over from the
                    // old data.
                    homeTrainItemsAdapter.cancelAllTimers();
                    homeTrainItemsAdapter.resetSystemTime();
                    homeTrainItemsAdapter.notifyDataSetChanged();
                }

                // Fills the carousel only when the latest banner fetch has marked it.
                setSsadverTise(isFirstLoad);
            }
        });
    }

    /**
     * 获取用户权限，管理隐藏入口
     */
    private void getUserModels() {
        // The three optional cells are hidden first and then shown only for codes the server
        // returns; on failure they stay hidden.
        llCellStandardTrain.setVisibility(View.GONE);
        llCellInternTrain.setVisibility(View.GONE);
        llCellAdvancedTrain.setVisibility(View.GONE);

        // The modules are looked up per account.
        Map<String, String> map = new HashMap<>();
        map.put("accountId", CommonCacheUtil.getUserId());

        HttpUtil.sendGetRequest(HomeTrainActivity.this, TrainApiUrls.GET_HOME_TRAIN_USER_MODELS, map, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The data is expected to be a JSON array of integer business codes.
                    JSONArray jsArr = JSON.parseArray(result.getData());

                    // Cell width is the screen width minus a padding from dip2px, divided by the
                    // number of cells that fit. For example, with a screen width of 1080 and
                    // dip2px(33) returning 99, two or more codes give (1080-99)/4.5 = 218.
                    int screenWidth = CommonUtil.getScreenWidth(HomeTrainActivity.this);
                    int widthing = 0;
                    if (!BaseUtil.isEmpty(jsArr)) {
                        if (jsArr.size() == 0) {
                            widthing = (screenWidth - CommonUtil.dip2px(HomeTrainActivity.this, 42)) / 3;
                        } else if (jsArr.size() == 1) {
                            // With exactly one code, three cells share the width; for example,
                            // (1080-144)/3 = 312 if dip2px(48) returns 144.
                            widthing = (screenWidth - CommonUtil.dip2px(HomeTrainActivity.this, 48)) / 3;
                        } else if (jsArr.size() >= 2) {
                            widthing = (int) ((screenWidth - CommonUtil.dip2px(HomeTrainActivity.this, 33)) / 4.5);
                        }

                        // The three fixed cells get the computed width whatever codes come back.
                        llCellTrainPlan.getLayoutParams().width = widthing;
                        llCellEvalPlan.getLayoutParams().width = widthing;
                        llCellTeamTrain.getLayoutParams().width = widthing;

                        // Codes other than 1, 12 and 13 are ignored, and a repeated code just sets
                        // the same cell again.
                        for (int i = 0; i < jsArr.size(); i++) {
                            if (jsArr.getInteger(i) == 1) {
                                llCellStandardTrain.getLayoutParams().width = widthing;
                                llCellStandardTrain.setVisibility(View.VISIBLE);
                            } else if (jsArr.getInteger(i) == 12) {
                                llCellInternTrain.getLayoutParams().width = widthing;
                                llCellInternTrain.setVisibility(View.VISIBLE);
                            } else if (jsArr.getInteger(i) == 13) {
                                llCellAdvancedTrain.getLayoutParams().width = widthing;
                                llCellAdvancedTrain.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A null or empty module list keeps only the three fixed cells, sized to
                        // thirds of the width.
                        widthing = (screenWidth - CommonUtil.dip2px(HomeTrainActivity.this, 42)) / 3;
                        llCellTrainPlan.getLayoutParams().width = widthing;
                        llCellEvalPlan.getLayoutParams().width = widthing;
                        llCellTeamTrain.getLayoutParams().width = widthing;
                    }
                }
            }
        });
    }

    /**
     * 新功能提示 popup界面
     */
    private void showNewFeatureOnPopup() {
        // Shows the popup only when the app's version name equals one specific string and the
        // cached "already shown" flag is not set.
        if (StaticHolder.getSupport().getVersionName().equals("3.7.0") && !TrainCacheUtil.getFuncMistakeCollectionsMove()) {
            View view = getLayoutInflater().inflate(R.layout.train_popup_new_features_on, null);
            // A full-screen popup covering the whole window.
            final PopupWindowNougat popupWindow = new PopupWindowNougat(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.setFocusable(true);

            // 点击关闭
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing this popup opens the second hint popup and then saves the flag, so
                    // the pair is shown only once.
                    popupWindow.dismiss();
                    // 显示 错题移动按钮的 提示 popup界面
                    showFuncMistakeCollectionsMovePopup();
                    TrainCacheUtil.saveFuncMistakeCollectionsMove();
                }
            });
            // A translucent dark backdrop behind the popup content.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
            popupWindow.setAnimationStyle(R.style.popupWindowAnimationFadeInOut);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 错题收藏移动按钮的 提示 popup界面
     */
    private void showFuncMistakeCollectionsMovePopup() {
        // A small hint bubble; it is opened only from the close button of the new-feature popup.
        View view = getLayoutInflater().inflate(R.layout.train_popup_func_mistake_collections_move, null);
        final PopupWindowNougat popupWindow = new PopupWindowNougat(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take input while it is open.
        popupWindow.setFocusable(true);

        view.findViewById(R.id.tv_ic_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.popupWindowAnimationFadeInOut);
        // Only the screen width is used below, for the horizontal offset.
        int screenWidth = BaseUtil.getScreenWidth(HomeTrainActivity.this);
        int screenHeight = BaseUtil.getScreenHeight(HomeTrainActivity.this);

        // The anchor is the tab container from the main activity, taken through StaticHolder; the
        // bubble drops below it, shifted right by half the screen width and 180 pixels up.
        View tabLayoutRoot = StaticHolder.getSupport().getFlTabContentInMainActivity();
        // 以屏幕宽度一半为横向偏移显示
        popupWindow.showAsDropDown(tabLayoutRoot, screenWidth / 2, -180, Gravity.BOTTOM);
    }

    /**
     * 获取未来事项
     */
    private void getAfterData() {
        // Loads up to 100 future matters from the first page into afterListData, then merges them
        // through setAdapterData.
        showLoadingDiag("正在加载");

        // A single page of up to 100 items is requested.
        Map<String, String> params = ImmutableMap.<String, String>of("accountId", CommonCacheUtil.getUserId(),
                "pageNum", String.valueOf(1), "pageSize", String.valueOf(100));
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_FUTURE_MATTER_URL, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                lvHomeTrain.stopRefresh();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                lvHomeTrain.stopRefresh();
                if (result.isSuccess()) {
                    // The items are read from the "result" field of the data.
                    ArrayList<TrainItemVO> list = result.toArray(TrainItemVO.class, "result");

                    afterListData.clear();

                    if (!BaseUtil.isEmpty(list)) {
                        // A title row (layoutType 0) comes first; titleType 1 is used when items
                        // exist and 3 when the list is empty, so the title is always present on
                        // success.
                        TrainItemVO vo = new TrainItemVO();
                        vo.setLayoutType(0);
                        vo.setTitleType(1);
                        vo.setTypeTitle("— 即将开展事项 —");
                        afterListData.add(vo);

                        // A single item gets itemType 0. Longer lists mark the first item 1, the
                        // last 3 and any others 2; for example, three items become 1, 2, 3 and two
                        // items become 1, 3.
                        if (list.size() == 1) {
                            list.get(0).setLayoutType(1);
                            list.get(0).setItemType(0);
                            list.get(0).setFutureMatter(true);
                            afterListData.add(list.get(0));
                        } else {
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setLayoutType(1);
                                // Every row from this request is flagged as a future matter.
                                list.get(i).setFutureMatter(true);

                                if (i == 0) {
                                    // 第一项
                                    list.get(i).setItemType(1);
                                } else if (i == list.size() - 1) {
                                    // 最后一项
                                    list.get(i).setItemType(3);
                                } else {
                                    // 中间项
                                    list.get(i).setItemType(2);
                                }

                                afterListData.add(list.get(i));
                            }
                        }
                    } else {
                        TrainItemVO vo = new TrainItemVO();
                        vo.setLayoutType(0);
                        vo.setTitleType(3);
                        vo.setTypeTitle("— 即将开展事项 —");
                        afterListData.add(vo);
                    }
                } else {
                    showToast(result.getErrMsg());
                }

                // Runs even when the result failed, so allData is rebuilt from whatever today and
                // future lists hold.
                setAdapterData();
            }
        });
    }

    /**
     * Rebuilds allData in place: today's rows first, then the future rows. The adapter is
     * refreshed only if it already exists.
     */
    private void setAdapterData() {
        if (!BaseUtil.isEmpty(allData)) {
            allData.clear();
        }

        if (!BaseUtil.isEmpty(todayListData)) {
            // Adding at index 0 of a just-cleared list keeps the today rows ahead of the future
            // rows.
            allData.addAll(0, todayListData);
        }

        if (!BaseUtil.isEmpty(afterListData)) {
            allData.addAll(afterListData);
        }

        // The same timer reset as in getTodayData happens before the redraw.
        if (homeTrainItemsAdapter != null) {
            homeTrainItemsAdapter.cancelAllTimers();
            homeTrainItemsAdapter.resetSystemTime();
            homeTrainItemsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes the cached banner images, links and titles into the carousel and starts it, then
     * clears the flag so tab switches don't restart it.
     */
    private void setSsadverTise(boolean isAdvertise) {
        if (isAdvertise) {
            ssAdvertise.setImageUrls(imageUrls, loadUrlList, loadTitleList);
            ssAdvertise.initData();

            // Cleared only after initData, so the next banner fetch has to set it again.
            isFirstLoad = false;
        }
    }

    /**
     * 检查是否有新的标准化培训部门待参与
     */
    private void getNewDeptForST() {

        // Runs on every onResume; failures are ignored without any message.
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        // Uses the same endpoint as getSTUser but sends no trainBusiness.
        HttpUtil.sendGetRequest(this, com.evnotra.train.utils.TrainApiUrls.GET_IS_ST_USER, params, false, new HttpStringCallback<String>() {

            @Override
            public void onFailed(HttpException e, String msg) {
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // The user type, department name and department id are all read from the
                    // response's JSON object.
                    int userType = result.getAsJsonObject().getIntValue("result");
                    String deptName = result.getAsJsonObject().getString("standTrainDeptName");
                    long deptId = result.getAsJsonObject().getLongValue("standTrainDeptId");

                    boolean isAdmin; // 是否是管理员角色
                    long id = CommonCacheUtil.getUserInfo().getTrainRoleId();
                    // The same four role ids that control the admin tiles.
                    isAdmin = (id == 10000 || id == 10001 || id == 10003 || id == 10004);

                    // Because the inner check needs a non-admin user, the popup can only appear
                    // when userType is 3 and the user is not in the four roles.
                    if (userType == 3 || (userType == 2 && isAdmin)) {
                        // 规培生 || 有规培生权限的 管理员
                        // 不是管理员, 并且部门名称不为空
                        // 新部门 弹框
                        if (!isAdmin && !StringUtils.isEmpty(deptName)) {
                            // The department id and nurse id form the cache key; TrainCacheUtil
                            // decides whether this is the first entry for that pair.
                            CacheFirstEntryDept vo = new CacheFirstEntryDept();
                            vo.setDeptId(deptId);
                            vo.setNurseId(CommonCacheUtil.getUserId());

                            // 是否是待参加部门 是则弹框
                            if (TrainCacheUtil.isNurseFirstEntryDept(vo)) {
                                showDeptPopup(deptName);
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * 新部门，是否参加规培
     */
    private void showDeptPopup(String deptName) {
        // A full-size welcome popup that names the department; it closes through the close icon or
        // the back key.
        View view = getLayoutInflater().inflate(R.layout.train_popup_st_new_dept, null);
        final PopupWindow deptPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        deptPopup.setFocusable(true);
        deptPopup.setOutsideTouchable(true);
        // Sets the height again through the window constant after construction.
        deptPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        deptPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deptPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 关闭时恢复窗口透明度
        deptPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        TextView tvNewDept = (TextView) view.findViewById(R.id.tv_new_dept);
        // The department name is placed into the welcome sentence.
        tvNewDept.setText("欢迎你来到" + deptName + "进行规培");

        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deptPopup.dismiss();
            }
        });

        // 点击返回键，取消popup
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    deptPopup.dismiss();
                    return true;
                }
                return false;
            }
        });
        deptPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);

        // The anchor is the first child of the content frame; this local rootView hides the field
        // of the same name.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        deptPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

    }

    /**
     * Explains the standardized-training program to users who are not enrolled; "interested" posts
     * a request and "not interested" only closes the dialog.
     */
    private void showStandardDialog() {
        final AlertDialog alertDialog = new AlertDialog(this).setDisplayMsg("",
                "依据国家《新入职护士规范化培训大纲（试行）》设计，示例平台助力医院开展新入职护士规范化培训工作。\n目前部分医院试点中！",
                false);
        alertDialog.setNegative("不感兴趣", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setPositive("感兴趣", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                postInterest();
            }
        });
        alertDialog.show();
    }

    /**
     * 判断是否是规培生
     */
    private void getSTUser() {
        // Asks the server whether the user may enter the training chosen in trainBusiness, then
        // either navigates, shows the interest dialog or shows a toast.
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        // trainBusiness must be set by the caller before this call; onClick does that for each
        // entry.
        params.put("trainBusiness", trainBusiness);
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_IS_ST_USER, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // The whole data object is mapped to STUserInfoVO; result, type, finishFlag
                    // and the department fields drive the branches.
                    STUserInfoVO vo = result.toObject(STUserInfoVO.class);

                    boolean isAdmin; // 是否是管理员角色
                    long id = CommonCacheUtil.getUserInfo().getTrainRoleId();
                    isAdmin = (id == 10000 || id == 10001 || id == 10003 || id == 10004);
                    // Access is granted for result 3, or for result 2 when the user is an admin or
                    // finishFlag is 9. For example, result 2 from a non-admin with finishFlag 9
                    // continues, while result 2 with any other flag falls through to the toast.
                    if (vo.getResult() == 3
                            || (vo.getResult() == 2 && isAdmin)
                            || (vo.getResult() == 2 && vo.getFinishFlag() == 9)) {
                        // 是否是 相应培训 的 实习生,
                        //      进修生 跟规培生逻辑 不一样
                        if ("1".equals(trainBusiness)) {
                            // Training "1" must pass the profile check in getImproveInfo before
                            // any screen opens.
                            getImproveInfo(vo);
                        } else if ("12".equals(trainBusiness) || "13".equals(trainBusiness)) {
                            // Business codes 12 and 13 skip the profile check and open the
                            // department training screen directly.
                            Bundle b = new Bundle();
                            b.putInt("type", vo.getType());
                            b.putLong("deptId", vo.getStandTrainDeptId());
                            // 若deptname为空
                            if (StringUtils.isEmpty(vo.getStandTrainDeptName())) {
                                if (trainBusiness == "12") {
                                    b.putString("deptName", "实习生计划");
                                } else if (trainBusiness == "13") {
                                    b.putString("deptName", "进修生计划");
                                }
                            } else {
                                b.putString("deptName", vo.getStandTrainDeptName());
                            }
                            b.putString("trainBusiness", trainBusiness);
                            // The extras carry the type, department id, department name and
                            // business code.
                            TransitionUtil.startActivity(HomeTrainActivity.this, StandardsTrainActivity.class, b);
                        }
                    } else if (vo.getResult() == 1) { // 非规培生
                        showStandardDialog();
                    } else if (vo.getResult() == 2) {
                        // 如果你不是管理员 && 你又不能访问其他科室
                        Toast toast = Toast.makeText(HomeTrainActivity.this,
                                "您不是新护士哦，没有您要参加的培训！", Toast.LENGTH_SHORT);
                        // This toast is centred on screen, unlike showToast.
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // Any other result value is shown in a toast.
                        showToast("未知类型：" + vo.getResult());
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Checks whether the profile must be completed first (flag "10001") or not ("10000");
     * otherwise the user goes to the training records or the department training screen, based on
     * vo.
     */
    private void getImproveInfo(final STUserInfoVO vo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_CHECK_INFO, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    String isImproveInfo = result.getAsJsonObject().getString("flag");
                    // The profile screen is opened by its route path, not by a class reference.
                    if ("10001".equals(isImproveInfo)) { // 需完善信息
                        ARouter.getInstance()
                                .build("/me/modifyinfo/activity/TrainCompletePersonalInfoActivity")
                                .navigation(HomeTrainActivity.this);
                    } else if ("10000".equals(isImproveInfo)) { // 不需完善信息
                        // finishFlag 9 opens the records screen; any other value opens the
                        // department training screen with vo's department data.
                        if (vo.getFinishFlag() == 9) {
                            // 已参与过规培 && 已完成培训
                            Bundle b = new Bundle();
                            b.putString("trainBusiness", trainBusiness);
                            TransitionUtil.startActivity(HomeTrainActivity.this, STRecordsActivity.class, b);
                        } else {// 已参与过规培 && 未完成培训
                            Bundle b = new Bundle();
                            b.putInt("type", vo.getType());
                            b.putLong("deptId", vo.getStandTrainDeptId());
                            b.putString("deptName", vo.getStandTrainDeptName());
                            b.putString("trainBusiness", trainBusiness);
                            TransitionUtil.startActivity(HomeTrainActivity.this, StandardsTrainActivity.class, b);
                        }
                    } else {
                        // Flags other than the two known ones are shown as-is in a toast.
                        showToast("未知flag：" + isImproveInfo);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    /**
     * Registers the user's interest for the hospital and shows the server's data string as the
     * confirmation; failures are silent.
     */
    private void postInterest() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("accountId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        HttpUtil.sendPostRequest(this, TrainApiUrls.POST_INTEREST_ST, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                dismissProgressDialog();
            }

            @Override
            public void onSucceed(BaseResult result) {
                // The dialog that opens this request shows no progress dialog; this call only
                // dismisses one if it is open.
                dismissProgressDialog();
                if (result.isSuccess()) {
                    showToast(result.getData());
                }
            }
        });
    }

    /**
     * Each tile either opens its screen directly or sets trainBusiness and goes through getSTUser
     * or toPlanActivity.
     */
    @Override
    public void onClick(View v) {
        // The view id selects the branch; ids that match no branch do nothing.
        int i = v.getId();
        if (i == R.id.rl_obligatory) {//必修学习
            // Opens the obligatory study screen.
            TransitionUtil.startActivity(HomeTrainActivity.this, ObligateActivity.class);

        } else if (i == R.id.rl_elective) {//选修学习
            TransitionUtil.startActivity(HomeTrainActivity.this, ElectiveActivity.class);

        } else if (i == R.id.rl_team) {//团队培训
            TransitionUtil.startActivity(HomeTrainActivity.this, TeamTrainingActivity.class);

        } else if (i == R.id.rl_standard) { //标准化培训
            //只有APP才展示规培功能
            if ("com.evnotra.nurse".equals(CommonUtil.getProcessName(StaticHolder.getContext()))) {
                //规培
                trainBusiness = "1";
                // Reached only when the current process name equals the expected one; any other
                // process opens StandardTrainActivity directly and skips the server check.
                getSTUser();
            } else {
                TransitionUtil.startActivity(HomeTrainActivity.this, StandardTrainActivity.class);
            }

        } else if (i == R.id.rl_exam) {//混合考试
            // Opens the mixed examination screen.
            TransitionUtil.startActivity(HomeTrainActivity.this, HomeExamnationActivity.class);

        } else if (i == R.id.rl_exercises) {//模拟练习
            TransitionUtil.startActivity(HomeTrainActivity.this, SimulateExerciseListActivity.class);

        } else if (i == R.id.rl_mistakes) {//我的错题
            // Opens the mistakes collection screen.
            TransitionUtil.startActivity(HomeTrainActivity.this, ExamMistakesCollectionActivity.class);

        } else if (i == R.id.rl_admin) {//我要管理
            TransitionUtil.startActivity(HomeTrainActivity.this, AdminTrainActivity.class);

        } else if (i == R.id.btn_refresh) {
            // The refresh button restarts the full reload chain.
            getAdvertise();

        } else if (i == R.id.ll_cell_standard_train) {
            // The cell path sets business "1" with no process-name check, unlike the grid tile.
            trainBusiness = "1";
            //规培
            getSTUser();

        } else if (i == R.id.ll_cell_team_train) {
            TransitionUtil.startActivity(HomeTrainActivity.this, TeamTrainingActivity.class);

        } else if (i == R.id.ll_cell_train_plan) { //培训计划: 1, 考核计划： 2
            // Plan type 1 leads to the training plan screen and 2 to the evaluation plan screen,
            // but only after the service status check.
            toPlanActivity(1);

        } else if (i == R.id.ll_cell_eval_plan) {
            toPlanActivity(2);

        } else if (i == R.id.ll_cell_intern_train) {
            // Intern training uses business code 12.
            trainBusiness = "12";
            getSTUser();

        } else if (i == R.id.ll_cell_advanced_train) {
            // Advanced study training uses business code 13.
            trainBusiness = "13";
            getSTUser();
        }
    }


    /**
     * 跳转 计划首页
     * @param planType : 1培训计划， 2考核计划
     */
    private void toPlanActivity(final int planType) {
        // Checks the status of the "teaching" service. On success it opens the native plan screen
        // for planType; on a failed result or a request failure it opens the same web page
        // instead.
        showLoading2("");

        // Only the service type is sent; there is no account parameter.
        Map<String, String> params = ImmutableMap.of("type", "teaching");
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_VALUE_SERVICE_STATUS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String msg) {
                // A network failure leads to the same web page as a failed result.
                dismissProgressDialog();

                // 跳转H5页面
                Bundle b = new Bundle();
                b.putString("title", "教学计划上线啦~");
                b.putString("webUrl", "http://hospital-sit.example/webview-h5/pages/teachingPlan/index");
                TransitionUtil.startActivity(HomeTrainActivity.this, WebViewActivity.class, b);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();

                // planType values other than 1 and 2 open nothing on success.
                if (result.isSuccess()) {
                    if (planType == 1) {
                        TransitionUtil.startActivity(HomeTrainActivity.this, TrainPlanActivity.class);
                    } else if (planType == 2) {
                        TransitionUtil.startActivity(HomeTrainActivity.this, TrainExamPlanActivity.class);
                    }
                } else {
                    // 跳转H5页面
                    Bundle b = new Bundle();
                    b.putString("title", "教学计划上线啦~");
                    b.putString("webUrl", "http://hospital-sit.example/webview-h5/pages/teachingPlan/index");
                    TransitionUtil.startActivity(HomeTrainActivity.this, WebViewActivity.class, b);
                }
            }
        });
    }

    /**
     * The department check runs on every return to this screen, including the first display.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // It can show the welcome popup again each time the cache still reports a first entry.
        getNewDeptForST();
    }

    /**
     * 广播接收器：刷新训练页事项
     */
    class RefreshTrainItemsReceiver extends BroadcastReceiver {
        /**
         * Reloads only the matters for the current tab; the headers are left as they are.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            getTodayData();
        }
    }

    /**
     * 广播接收器：刷新训练页全部内容
     */
    class RefreshTrainAllReceiver extends BroadcastReceiver {
        /**
         * Reloads everything, starting from the banners.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            getAdvertise();
        }
    }

    /**
     * Stops the adapter's item timers and its system timer, then unregisters both receivers that
     * setUpUI registered, all before the base class teardown.
     */
    @Override
    protected void onDestroy() {
        if (homeTrainItemsAdapter != null) {
            homeTrainItemsAdapter.cancelAllTimers();
            homeTrainItemsAdapter.removeSystemTimer();
        }
        // The null check covers the case where setUpUI never ran.
        if (manager != null) {
            manager.unregisterReceiver(refreshTrainItemsReceiver);
            manager.unregisterReceiver(refreshTrainAllReceiver);
        }
        super.onDestroy();
    }
}
