/*
 * Shows the in-hospital patients assigned to the logged-in nurse in the current ward, as a
 * pull-to-refresh list or a grid, and lets the nurse add or clear duty beds. getData fetches
 * patients into the shared static infos and rebuilds the adapter for the mode named by
 * LINE_OR_BLOCK. initBedNoRangePopupWindow loads the ward's bed names into static BEDS, then
 * makeUpBedNoPopup builds a wheel popup whose confirm button posts the chosen beds and reloads
 * patients. Local broadcasts registered in onCreate and removed in onDestroy trigger reloads or
 * in-place progress updates. The title's left text, "选择" or "取消", doubles as the selection-mode
 * flag.
 */
package com.evnotra.care.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.activity.ManageBedsActivity;
import com.evnotra.care.activity.TranslucentSearchCourseActivity;
import com.evnotra.care.adapter.BedNoWheelAdapter;
import com.evnotra.care.adapter.MinePatientBlockAdapter;
import com.evnotra.care.adapter.MinePatientLineAdapter;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.core.R;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.BedInfoVO;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.wheel.OnWheelChangedListener;
import com.evnotra.nurse.ui.wheel.OnWheelScrollListener;
import com.evnotra.nurse.ui.wheel.WheelView;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the nurse's own patients on the home page. rootView, activity, xListView, gridView,
 * selectBedsBg and LINE_OR_BLOCK are inherited, because this class uses them but does not declare
 * them. Both list modes share one data list, and only the view for the current mode is made
 * visible.
 */
@ActionLog(currentId = "101")
public class MinePatientFragment extends PatientBaseFragment implements View.OnClickListener {

    /**
     * Patients from the last successful load, shared statically. Each load replaces the reference,
     * and the adapters are built on that same list. The progress receiver edits its entries in
     * place, so the adapters only need a notify.
     */
    public static List<PatientInhospitalInfoVO> infos = new ArrayList<>();
    /**
     * Bed names for the current ward, in wheel order. Empty means beds have not been fetched yet,
     * which onClick uses to choose between fetching and opening screens directly. Each successful
     * fetch replaces it with a new list rather than clearing the old one.
     */
    private static List<String> BEDS = new ArrayList<>();
    /**
     * Items shown by the flag wheel in the bed popup.
     */
    private static List<String> FLAGS = new ArrayList<>();
    /**
     * Text sizes for wheel items: the centred item uses maxTextSize and items shrink toward
     * minTextSize as they move away from the centre.
     */
    private static int maxTextSize = 18;
    private static int minTextSize = 12;
    /* 按护士和病区获取在院病人列表 */
    private String GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/listByNurse";
    /* 查找当前病区下此护士所有责任床位 */
    private String GET_NURSE_WARD_BEDS = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/bedInfo/query/beds";
    /* 责任床位数据保存到服务器 */
    private String ADD_NURSE_DUTY_BEDS = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurseBedMapper/add/list";
    /* 清空当前护士在当前病区下的责任床位 */
    private String CLEAR_NURSE_DUTY_BEDS = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurseBedMapper/delete/byNurseAndWardId";
    /**
     * Receivers for reload broadcasts. They are created with the fragment so that onCreate can
     * register them and onDestroy can unregister the same instances.
     */
    private ReloadMine reloadMine = new ReloadMine();
    private ReloadWardDutyBeds reloadWardDutyBeds = new ReloadWardDutyBeds();
    private LinearLayout llLoad;
    private RelativeLayout rlHomePatientFragmentCommonPart;
    private LinearLayout llNoPatient;
    private TextView tvAddMyBeds;
    private TextView tvAddPatient;
    private TextView tvClearPatient;
    private LocalBroadcastManager manager;
    /*==================PopupWindow========================*/
    private PopupWindow bedNoRangePopupWindow;
    private LinearLayout llBottom;
    private WheelView startWheel;
    private WheelView endWheel;
    private WheelView flagWheel;
    private BedNoWheelAdapter rangeStartAdapter;
    private BedNoWheelAdapter rangeEndAdapter;
    private CheckBox cbPlusBed;
    private TextView btnSure, btnCancel;
    /**
     * Wheel positions last chosen for the range start and end. Popup rebuilds restore these
     * positions, and the end wheel starts at position 10.
     */
    private int currentNoStartIndex = 0;
    private int currentNoEndIndex = 10;
    private List<BedInfoVO> dutyBeds;
    private MinePatientBlockAdapter patientBlockAdapter;
    private MinePatientLineAdapter patientLineAdapter;
    /**
     * Sent as sortByBedNum in getData. switchBlockOrLine sets it to "true" for the list mode and
     * "false" for the grid mode.
     */
    private String questionInTop = "true";
    /* 实时更新在院病人的课程阅读进度 */
    private ReloadInPatinetReadProgressBroadcastReceiver reloadInPatinetReadProgress = new ReloadInPatinetReadProgressBroadcastReceiver();

    /**
     * Receivers are registered here rather than in onCreateView, so they follow the fragment's
     * lifetime and not the lifetime of its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = LocalBroadcastManager.getInstance(activity);
        manager.registerReceiver(reloadMine, new IntentFilter("IN_PATIENT_RELOAD_MINE"));
        manager.registerReceiver(reloadWardDutyBeds, new IntentFilter("RELOAD_NURSE_DUTY_BEDS"));
        manager.registerReceiver(reloadInPatinetReadProgress, new IntentFilter("IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED"));
        // The saved home-page preference decides whether the first load builds the list or the
        // grid.
        if (CareCacheUtil.getHomePatientIsLine())
            LINE_OR_BLOCK = "LINE";
        else
            LINE_OR_BLOCK = "BLOCK";

        // Supplies the empty-state image and tip to the annotation-driven no-data handler. Each
        // load outcome in getData hides that handler's view.
        NoDataVO noDataVO = new NoDataVO();
        noDataVO.setDrawable(R.drawable.empty_render_04);
        noDataVO.setTips(R.string.empty_render_tips_11);
        AnnotationScanner.injectWithNoDataVO(this, noDataVO);
    }

    @Override
    public void refreshImmediately() {
        getData();
    }

    /**
     * Reads the current LINE_OR_BLOCK value to pick the sort flag, then reloads so the server
     * returns patients in the matching order.
     */
    @Override
    public void switchBlockOrLine() {
        if (LINE_OR_BLOCK.equals("LINE")) {//ListView
            questionInTop = "true";
            getData();
        } else {
            questionInTop = "false";
            getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then reused when the fragment's view is
        // recreated. The bed fetch and the patient load below still run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(com.evnotra.care.R.layout.fragment_minepatient, null);
            initView();
        }
        // Fetches beds in the background (show=false) so BEDS and the popup are ready before the
        // nurse taps add.
        initBedNoRangePopupWindow(false);
        getData();
        return rootView;
    }

    /**
     * Loads the nurse's patients for the current ward. Nothing is sent when the ward id is
     * negative, and in that case the view keeps its current state. Both callbacks stop the refresh
     * animation on the list and the grid whether or not each is visible. Every outcome hides the
     * loading panel and the no-data view. Only a non-empty success shows the patient area.
     */
    private void getData() {
        if (activity.getCurrentWardId() >= 0) {
            Map<String, String> params = new HashMap<>();
            params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
            params.put("wardId", String.valueOf(activity.getCurrentWardId()));
            params.put("sortByBedNum", questionInTop);
            HttpUtil.sendGetRequest(activity, GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false,
                    new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException exception, String msg) {
                            xListView.stopRefresh();
                            gridView.onRefreshComplete();
                            llLoad.setVisibility(View.GONE);
                            llNoPatient.setVisibility(View.GONE);
                            rlHomePatientFragmentCommonPart.setVisibility(View.GONE);
                            AbstractNoDataHandler.ViewHelper.hide(MinePatientFragment.this);
                            activity.showToast("数据获取异常");
                        }

                        @Override
                        public void onSucceed(BaseResult result) {
                            xListView.stopRefresh();
                            gridView.onRefreshComplete();
                            if (result.isSuccess()) {
                                // Replaces the shared list. The init method called below builds a
                                // new adapter on this new reference.
                                infos = result.toArray(PatientInhospitalInfoVO.class);
                                LogUtils.e("====首页========" + result.getData().toString());
                                LogUtils.e("====Level========" + CommonCacheUtil.getUserInfo().getLevel());
                                // A successful but empty result shows the "no patient" panel
                                // instead of the list or grid.
                                if (BaseUtil.isEmpty(infos)) {
                                    llLoad.setVisibility(View.GONE);
                                    llNoPatient.setVisibility(View.VISIBLE);
                                    AbstractNoDataHandler.ViewHelper.hide(MinePatientFragment.this);
                                    rlHomePatientFragmentCommonPart.setVisibility(View.GONE);
                                } else {
                                    llLoad.setVisibility(View.GONE);
                                    llNoPatient.setVisibility(View.GONE);
                                    rlHomePatientFragmentCommonPart.setVisibility(View.VISIBLE);
                                    AbstractNoDataHandler.ViewHelper.hide(MinePatientFragment.this);
                                    // The mode is re-read at each load, so a mode switch takes
                                    // effect on the next getData.
                                    if (LINE_OR_BLOCK.equals("LINE")) {//列表模式
                                        initPatientListView();
                                    } else {//宫格模式
                                        initPatientBlockView();
                                    }
                                }
                            } else {
                                llLoad.setVisibility(View.GONE);
                                llNoPatient.setVisibility(View.GONE);
                                rlHomePatientFragmentCommonPart.setVisibility(View.GONE);
                                AbstractNoDataHandler.ViewHelper.hide(MinePatientFragment.this);
                                activity.showToast(result.getErrMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Looks up the views and sets the first state: loading is shown, and the bottom bar, the empty
     * panel and the patient area are hidden until getData answers.
     */
    private void initView() {
        llLoad = (LinearLayout) rootView.findViewById(com.evnotra.care.R.id.ll_load);
        rlHomePatientFragmentCommonPart = (RelativeLayout) rootView.findViewById(com.evnotra.care.R.id.rl_home_patient_fragment_common_part);
        llNoPatient = (LinearLayout) rootView.findViewById(com.evnotra.care.R.id.ll_no_patient);
        tvAddMyBeds = (TextView) rootView.findViewById(com.evnotra.care.R.id.btn_add_my_beds);
        tvAddPatient = (TextView) rootView.findViewById(com.evnotra.care.R.id.btn_add_patient);
        tvClearPatient = (TextView) rootView.findViewById(com.evnotra.care.R.id.btn_clear_patient);
        xListView = (XListView) rootView.findViewById(com.evnotra.care.R.id.x_list_view);
        gridView = (PullToRefreshGridView) rootView.findViewById(com.evnotra.care.R.id.home_patient_grid);
        selectBedsBg = rootView.findViewById(com.evnotra.care.R.id.select_beds_bg);
        llBottom = (LinearLayout) rootView.findViewById(com.evnotra.care.R.id.ll_bottom);

        tvAddMyBeds.setOnClickListener(this);
        tvAddPatient.setOnClickListener(this);
        tvClearPatient.setOnClickListener(this);

        llLoad.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.GONE);
        llNoPatient.setVisibility(View.GONE);
        rlHomePatientFragmentCommonPart.setVisibility(View.GONE);
    }

    //初始化宫格模式下布局
    private void initPatientBlockView() {
        xListView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        patientBlockAdapter = new MinePatientBlockAdapter(activity, infos);
        gridView.setAdapter(patientBlockAdapter);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull-down reloads only when the left title text is "选择", which means the
                // fragment is not in selection mode. A reload there would rebuild the adapter and
                // lose the chosen patients. In selection mode the pull is just ended.
                if (activity.getLeftTextAfterImg().getText().toString().equals("选择")) {
                    getData();
                    // getData returns before its request completes, so the new patients appear
                    // only when its callback rebuilds the adapter.
                    patientBlockAdapter.notifyDataSetChanged();
                    gridView.onRefreshComplete();
                } else {
                    gridView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                getData();
                patientBlockAdapter.notifyDataSetChanged();
                gridView.onRefreshComplete();
            }
        });
    }

    //初始化列表模式下布局
    private void initPatientListView() {
        xListView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        xListView.setPullRefreshEnable(true);
        patientLineAdapter = new MinePatientLineAdapter(activity, infos);
        xListView.setAdapter(patientLineAdapter);
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The same selection-mode guard as the grid pull-down. Outside that case the
                // refresh indicator is stopped right away.
                if (activity.getLeftTextAfterImg().getText().toString().equals("选择")) {
                    getData();
                } else {
                    xListView.stopRefresh();
                }
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    /**
     * Toggles selection mode. The left title text is the state: "选择" means normal and "取消" means
     * selecting. Entering needs an adapter for the current mode, and a mode without one leaves the
     * state unchanged. Entering shows the selection overlay and the main activity's push layout,
     * whose click sends the selected patients to the course search screen.
     */
    @Override
    public void selectOrCancel() {//点选/取消
        if (activity.getLeftTextAfterImg().getText().toString().equals("选择")) {
            if (LINE_OR_BLOCK.equals("BLOCK") && patientBlockAdapter != null) {
                activity.getLeftTextAfterImg().setText("取消");
                selectBedsBg.setVisibility(View.VISIBLE);
                patientBlockAdapter.setEditMode(true);
                StaticHolder.getSupport().getPushLayoutInMainActivity().setVisibility(View.VISIBLE);
                StaticHolder.getSupport().getPushLayoutInMainActivity().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty selection only shows a toast, so the join below always has at
                        // least one id.
                        if (BaseUtil.isEmpty(patientBlockAdapter.getSelectedPatients())) {
                            activity.showToast("您尚未选中任何床位");
                        } else {
                            List<PatientInhospitalInfoVO> selecteds = patientBlockAdapter.getSelectedPatients();
                            // Joins the ids with ";" and then drops the final separator. For
                            // example, ids 5 and 9 give "5;9;" and then "5;9".
                            String patientInhospitalId = "";
                            for (PatientInhospitalInfoVO vo : selecteds) {
                                patientInhospitalId += vo.getPatientInhospitalId() + ";";
                            }
                            patientInhospitalId = patientInhospitalId.substring(0, patientInhospitalId.length() - 1);
                            Bundle bundle = new Bundle();
                            bundle.putString("patientInhospitalId", patientInhospitalId);
                            // Tells the target screen where the request came from. The same value
                            // is used from both list modes.
                            bundle.putString("from", "HomePatientActivity");
                            TransitionUtil.startActivity(activity, TranslucentSearchCourseActivity.class, bundle);
                        }
                    }
                });
            } else if (LINE_OR_BLOCK.equals("LINE") && patientLineAdapter != null) {
                // Same as the grid branch, but reads the selection from the list adapter.
                activity.getLeftTextAfterImg().setText("取消");
                selectBedsBg.setVisibility(View.VISIBLE);
                patientLineAdapter.setEditMode(true);
                StaticHolder.getSupport().getPushLayoutInMainActivity().setVisibility(View.VISIBLE);
                StaticHolder.getSupport().getPushLayoutInMainActivity().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (BaseUtil.isEmpty(patientLineAdapter.getSelectedPatients())) {
                            activity.showToast("您尚未选中任何床位");
                        } else {
                            List<PatientInhospitalInfoVO> selecteds = patientLineAdapter.getSelectedPatients();
                            String patientInhospitalId = "";
                            for (PatientInhospitalInfoVO vo : selecteds) {
                                patientInhospitalId += vo.getPatientInhospitalId() + ";";
                            }
                            patientInhospitalId = patientInhospitalId.substring(0, patientInhospitalId.length() - 1);
                            Bundle bundle = new Bundle();
                            bundle.putString("patientInhospitalId", patientInhospitalId);
                            bundle.putString("from", "HomePatientActivity");
                            TransitionUtil.startActivity(activity, TranslucentSearchCourseActivity.class, bundle);
                        }

                    }
                });
            }
        } else {
            // Leaving selection mode restores "选择", turns off edit mode on the current mode's
            // adapter and hides the overlay and the push layout.
            activity.getLeftTextAfterImg().setText("选择");
            if (LINE_OR_BLOCK.equals("BLOCK")) {
                selectBedsBg.setVisibility(View.GONE);
                patientBlockAdapter.setEditMode(false);
                StaticHolder.getSupport().getPushLayoutInMainActivity().setVisibility(View.GONE);
            } else if (LINE_OR_BLOCK.equals("LINE")) {
                selectBedsBg.setVisibility(View.GONE);
                patientLineAdapter.setEditMode(false);
                StaticHolder.getSupport().getPushLayoutInMainActivity().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void clearPageStatus() {
    }

    /**
     * Routes taps on the three bottom actions: manage beds, add beds and clear beds.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.evnotra.care.R.id.btn_add_my_beds) {
            // Once bed names are loaded, the manage screen opens at once. Otherwise beds are
            // fetched first, and show=true opens the screen after they arrive.
            if (!BaseUtil.isEmpty(BEDS)) {
                TransitionUtil.startActivity(activity, ManageBedsActivity.class);
            } else {
                initBedNoRangePopupWindow(true);
            }

        } else if (i == com.evnotra.care.R.id.btn_add_patient) {
            // Adding beds is blocked while selecting patients, because the title text is then
            // "取消".
            if (activity.getLeftTextAfterImg().getText().toString().equals("取消"))
                activity.showToast("您当前处于选择模式，无法新增床位");
            else if (!BaseUtil.isEmpty(BEDS)) {
                // BEDS is static and may be filled before this fragment has built its popup, so
                // the popup is assembled here from BEDS when it does not exist yet.
                if (bedNoRangePopupWindow == null)
                    makeUpBedNoPopup();
                // Opens the range popup under the activity's title view.
                bedNoRangePopupWindow.showAsDropDown(activity.getTitleView());
            } else {
                // No bed names yet, so they are fetched. Because show=true, the manage-beds screen
                // opens after a successful fetch instead of the popup.
                initBedNoRangePopupWindow(true);
            }

        } else if (i == com.evnotra.care.R.id.btn_clear_patient) {
            if (activity.getLeftTextAfterImg().getText().toString().equals("取消"))
                activity.showToast("您当前处于选择模式，无法清空床位");
            else {
                // Clearing happens only after the positive button, because it removes every duty
                // bed of this nurse in the ward.
                final AlertDialog alertDialog = new AlertDialog(activity).setDisplayMsg("温馨提示", "清空我的责任床位，将导致病人信息丢失，您确定要清空所有床位？", false);
                alertDialog.setNegative("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setPositive("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("nurseId", CommonCacheUtil.getUserId());
                        params.put("wardId", String.valueOf(activity.getCurrentWardId()));
                        // Sends the nurse and ward to the clear endpoint. On success the patient
                        // list reloads. On failure the message is shown. A result that is not a
                        // success just closes the dialog.
                        HttpUtil.sendGetRequest(activity, CLEAR_NURSE_DUTY_BEDS, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException exception, String msg) {
                                alertDialog.dismiss();
                                activity.showToast(msg);
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                alertDialog.dismiss();
                                if (result.isSuccess()) {
                                    activity.showToast("床位清空成功");
                                    getData();
                                }
                            }
                        });

                    }
                });
                alertDialog.show();
            }

        }
    }

    /**
     * @param show 已添加床位后，获取完床位信息后是否跳转，
     *             若是获取床位后跳转则传true，若是仅仅后台获取数据填充床位选择框则传false
     */
    private void initBedNoRangePopupWindow(final boolean show) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("wardId", String.valueOf(activity.getCurrentWardId()));
        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
        HttpUtil.sendGetRequest(activity, GET_NURSE_WARD_BEDS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String msg) {

            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    dutyBeds = result.toArray(BedInfoVO.class);
                    // The popup is rebuilt right after, so its new adapters are built on this new
                    // list.
                    BEDS = new ArrayList<>();
                    for (BedInfoVO vo : dutyBeds) {
                        BEDS.add(vo.getBedName());
                    }
                    makeUpBedNoPopup();
                    if (show)
                        TransitionUtil.startActivity(activity, ManageBedsActivity.class);
                }

            }
        });


    }

    //组装床位PopupWindow
    private void makeUpBedNoPopup() {
        View popupView = LayoutInflater.from(activity).inflate(com.evnotra.care.R.layout.popup_select_bed_range, null);
        startWheel = (WheelView) popupView.findViewById(com.evnotra.care.R.id.start_wheel);
        endWheel = (WheelView) popupView.findViewById(com.evnotra.care.R.id.end_wheel);
        flagWheel = (WheelView) popupView.findViewById(com.evnotra.care.R.id.flag_wheel);
        cbPlusBed = (CheckBox) popupView.findViewById(com.evnotra.care.R.id.cb_plus_bed);
        btnSure = (TextView) popupView.findViewById(com.evnotra.care.R.id.btn_sure);
        btnCancel = (TextView) popupView.findViewById(com.evnotra.care.R.id.btn_cancel);
        bedNoRangePopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable with a background drawable lets a tap outside close the
        // popup. The transparent background keeps the popup's own layout visible.
        bedNoRangePopupWindow.setFocusable(true);
        bedNoRangePopupWindow.setOutsideTouchable(true);
        bedNoRangePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bedNoRangePopupWindow.setAnimationStyle(com.evnotra.care.R.style.popupWindowAnimationToDown);

        // The adapter is given the current index, so the centred item starts with the largest
        // text, at the position chosen last time.
        rangeStartAdapter = new BedNoWheelAdapter(activity, BEDS, currentNoStartIndex, maxTextSize, minTextSize);
        startWheel.setViewAdapter(rangeStartAdapter);
        startWheel.setCurrentItem(currentNoStartIndex);
        // Text sizes are recomputed both while the value changes and when scrolling stops, so they
        // match the final centred item.
        startWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setStartTextViewSize(wheel, rangeStartAdapter);
            }
        });
        startWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setStartTextViewSize(wheel, rangeStartAdapter);
            }
        });

        // The end wheel is built the same way and keeps its own remembered position.
        rangeEndAdapter = new BedNoWheelAdapter(activity, BEDS, currentNoEndIndex, maxTextSize, minTextSize);
        endWheel.setViewAdapter(rangeEndAdapter);
        endWheel.setCurrentItem(currentNoEndIndex);
        endWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                setEndTextViewSize(wheel, rangeStartAdapter);
            }
        });
        endWheel.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                setEndTextViewSize(wheel, rangeStartAdapter);
            }
        });

        // The flag wheel always opens on its first item.
        BedNoWheelAdapter flagAdapter = new BedNoWheelAdapter(activity, FLAGS, currentNoEndIndex, maxTextSize, minTextSize);
        flagWheel.setViewAdapter(flagAdapter);
        flagWheel.setCurrentItem(0);

        // Only recolours the "plus bed" checkbox label, blue when checked and gray when not.
        cbPlusBed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    cbPlusBed.setTextColor(getResources().getColor(com.evnotra.care.R.color.blue_text));
                else
                    cbPlusBed.setTextColor(getResources().getColor(com.evnotra.care.R.color.gray_text));
            }
        });
        // Validates the wheel choice and posts bed names to the duty-bed endpoint. A plus bed
        // needs one single bed. A range needs start <= end. Every request outcome dismisses the
        // popup, and only success reloads patients.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int startIndex = startWheel.getCurrentItem();
                int endIndex = endWheel.getCurrentItem();
                boolean plusChecked = cbPlusBed.isChecked();
                if (plusChecked) {
                    if (startIndex != endIndex) {
                        activity.showToast("标记为加床，则起始床位号必须与结束床位号一致");
                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
                        params.put("wardId", String.valueOf(activity.getCurrentWardId()));
                        // A plus bed is sent as its bed name with "+" appended, taken from the
                        // start adapter at the shared index.
                        params.put("bedNames", rangeStartAdapter.getItemText(startIndex) + "+");
                        activity.showLoadingDiag("正在提交加床数据");
                        // The loading dialog is closed in both callbacks. A failure shows the
                        // message. A result that is not a success shows its error text.
                        HttpUtil.sendPostRequest(activity, ADD_NURSE_DUTY_BEDS, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException exception, String msg) {
                                activity.dismissProgressDialog();
                                activity.showToast(msg);
                                bedNoRangePopupWindow.dismiss();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                activity.dismissProgressDialog();
                                if (result.isSuccess()) {
                                    getData();
                                    bedNoRangePopupWindow.dismiss();
                                } else {
                                    activity.showToast(result.getErrMsg());
                                    bedNoRangePopupWindow.dismiss();
                                }
                            }
                        });
                    }

                } else {
                    // Positions follow BEDS order, so a start after the end would give an empty
                    // range.
                    if (startIndex > endIndex)
                        activity.showToast("起始床号不能大于结束床号");
                    else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
                        params.put("wardId", String.valueOf(activity.getCurrentWardId()));
                        String bedNames = "";
                        // Collects every name from start to end inclusive. For example, start 2
                        // and end 4 send the names at positions 2, 3 and 4.
                        for (int i = startIndex; i <= endIndex; i++) {
                            bedNames += BEDS.get(i) + ";";
                        }
                        // Because start <= end, the loop adds at least one name, so cutting the
                        // final ";" always leaves at least one name.
                        bedNames = bedNames.substring(0, bedNames.length() - 1);
                        params.put("bedNames", bedNames);
                        activity.showLoadingDiag("正在提交加床数据");
                        HttpUtil.sendPostRequest(activity, ADD_NURSE_DUTY_BEDS, params, false, new HttpStringCallback<String>() {
                            @Override
                            public void onFailed(HttpException exception, String msg) {
                                activity.dismissProgressDialog();
                                activity.showToast(msg);
                                bedNoRangePopupWindow.dismiss();
                            }

                            @Override
                            public void onSucceed(BaseResult result) {
                                activity.dismissProgressDialog();
                                if (result.isSuccess()) {
                                    getData();
                                    bedNoRangePopupWindow.dismiss();
                                } else {
                                    activity.showToast(result.getErrMsg());
                                    bedNoRangePopupWindow.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bedNoRangePopupWindow.dismiss();
            }
        });
        // Closing the popup in any way unchecks "plus bed", so the next opening starts in range
        // mode.
        bedNoRangePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cbPlusBed.setChecked(false);
            }
        });
    }

    /**
     * Called from the start wheel's listeners. It saves the centred position, rebuilds the start
     * adapter around it and restores the wheel's position. It then resizes the text views held by
     * the adapter that was passed in, according to each view's distance from the centred item.
     */
    public void setStartTextViewSize(WheelView wheel, BedNoWheelAdapter adapter) {
        currentNoStartIndex = wheel.getCurrentItem();
        rangeStartAdapter = new BedNoWheelAdapter(activity, BEDS, currentNoStartIndex, maxTextSize, minTextSize);
        startWheel.setViewAdapter(rangeStartAdapter);
        startWheel.setCurrentItem(currentNoStartIndex);
        // These views come from the adapter passed as the argument, not from the one just created.
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            int currentItem;
            // Each view's tag holds its item position. A view without a tag counts as position -1.
            if (textView.getTag() == null)
                currentItem = -1;
            else
                currentItem = Integer.parseInt(String.valueOf(textView.getTag()));


            if (currentItem == wheel.getCurrentItem()) {
                textView.setTextSize(maxTextSize);
            } else if (Math.abs(currentItem - wheel.getCurrentItem()) <= 3) {
                textView.setTextSize(maxTextSize - (maxTextSize - minTextSize) / 3 * Math.abs(currentItem - wheel.getCurrentItem()));

            } else {
                textView.setTextSize(minTextSize);
            }

        }
    }

    /**
     * End-wheel version of setStartTextViewSize. It saves currentNoEndIndex and rebuilds the end
     * adapter before resizing the views of the adapter it receives.
     */
    public void setEndTextViewSize(WheelView wheel, BedNoWheelAdapter adapter) {
        currentNoEndIndex = wheel.getCurrentItem();
        rangeEndAdapter = new BedNoWheelAdapter(activity, BEDS, currentNoEndIndex, maxTextSize, minTextSize);
        endWheel.setViewAdapter(rangeEndAdapter);
        endWheel.setCurrentItem(currentNoEndIndex);
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            int currentItem;
            if (textView.getTag() == null)
                currentItem = -1;
            else
                currentItem = Integer.parseInt(String.valueOf(textView.getTag()));

            if (currentItem == wheel.getCurrentItem()) {
                textView.setTextSize(maxTextSize);
            } else if (Math.abs(currentItem - wheel.getCurrentItem()) <= 3) {
                textView.setTextSize(maxTextSize - (maxTextSize - minTextSize) / 3 * Math.abs(currentItem - wheel.getCurrentItem()));

            } else {
                textView.setTextSize(minTextSize);
            }

        }
    }

    /**
     * "IN_PATIENT_RELOAD_MINE" makes the fragment reload its patients from the server.
     */
    class ReloadMine extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            getData();
        }
    }

    /**
     * "RELOAD_NURSE_DUTY_BEDS" refetches bed names and rebuilds the popup without opening the
     * manage-beds screen.
     */
    class ReloadWardDutyBeds extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            initBedNoRangePopupWindow(false);
        }
    }

    /**
     * Removes the same three receiver instances that onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.unregisterReceiver(reloadMine);
        manager.unregisterReceiver(reloadWardDutyBeds);
        manager.unregisterReceiver(reloadInPatinetReadProgress);
    }

    /**
     * Handles "IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED". It reads one patient as JSON from the
     * "json" extra and copies status, question count, read count and total class count onto the
     * first loaded patient with the same id. It then redraws whichever adapters exist, without a
     * server request.
     */
    class ReloadInPatinetReadProgressBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A missing extra parses "{}", giving an object with default fields.
                    String json = bundle.getString("json", "{}");
                    PatientInhospitalInfoVO newVO = JSON.parseObject(json, PatientInhospitalInfoVO.class);
                    /* 如果在首页列表中存在该在院病人则实时更新状态 */
                    if (!BaseUtil.isEmpty(infos)) {
                        // Only the first match is updated, because the loop stops there. A patient
                        // who is not in the list is ignored.
                        for (PatientInhospitalInfoVO vo : infos) {
                            if (vo.getPatientInhospitalId() == newVO.getPatientInhospitalId()) {
                                vo.setInpatientStatus(newVO.getInpatientStatus());
                                vo.setQuestionCount(newVO.getQuestionCount());
                                vo.setReadCount(newVO.getReadCount());
                                vo.setTotalClassCount(newVO.getTotalClassCount());
                                if (patientBlockAdapter != null)
                                    patientBlockAdapter.notifyDataSetChanged();
                                if (patientLineAdapter != null)
                                    patientLineAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(e);

            }
        }
    }
}
