/*
 * Shows the logged-in nurse's in-hospital patients for the current ward as a list or a grid.
 * getData fetches them over HTTP into the shared static infos list and picks the loading, empty or
 * content panel from the response. Ward beds are fetched into the static BEDS list and feed a
 * popup with start and end wheels for adding duty beds; a confirm dialog clears them, and each
 * successful change reloads the patients through getData. Selection mode is tracked by the
 * activity's left title text switching between "选择" and "取消". In that mode the current adapter
 * goes into edit mode and a shared push bar sends the selected stay ids to course search. Three
 * local broadcasts, registered in onCreate and removed in onDestroy, trigger a reload, a silent
 * bed refetch or an in-place progress update.
 */
package com.evnotra.xiachengwj.home_patient.fragment;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.NoData;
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
import com.evnotra.nurse.ui.xlistview.XListView.IXListViewListener;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.MainActivity;
import com.evnotra.xiachengwj.activity.translucent.TranslucentSearchCourseActivity;
import com.evnotra.xiachengwj.adapter.BedNoWheelAdapter;
import com.evnotra.xiachengwj.home_patient.activity.ManageBedsActivity;
import com.evnotra.xiachengwj.home_patient.adapter.MinePatientBlockAdapter;
import com.evnotra.xiachengwj.home_patient.adapter.MinePatientLineAdapter;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 住院病人主页界面
 */
@ActionLog(currentId = "101")
@NoData(drawable = R.drawable.empty_render_04, tips = R.string.empty_render_tips_11)
public class MinePatientFragment extends PatientBaseFragment implements
		OnClickListener {

	private TextView tvAddMyBeds, tvAddPatient, tvClearPatient;
	/**
	 * Shared by every instance and by the adapters. A successful fetch replaces the list object
	 * rather than mutating it, so the views must be rebuilt with a new adapter to show it. The
	 * progress receiver edits its entries in place.
	 */
	public static List<PatientInhospitalInfoVO> infos = new ArrayList<PatientInhospitalInfoVO>();
	/**
	 * 起始床位号选择器
	 */
	private WheelView startWheel;
	/**
	 * 结束床位号选择器
	 */
	private WheelView endWheel;
	/**
	 * 加床标志选择器
	 */
	private WheelView flagWheel;

	/**
	 * 床位号的range
	 */
	private static List<String> BEDS = new ArrayList<String>();

	/**
	 * 用哪个标志来标示该床位
	 */
	private static List<String> FLAGS = new ArrayList<String>();

	/**
	 * Font size of the wheel item at the current selection, in the units passed to
	 * TextView.setTextSize.
	 */
	private static int maxTextSize = 18;

	/**
	 * Font size for wheel items three or more rows away from the selection; the gap of 6 down from
	 * maxTextSize is spread over those three rows.
	 */
	private static int minTextSize = 12;
	/**
	 * Stays null until a ward-bed fetch in this instance succeeds, and is rebuilt on every
	 * successful fetch.
	 */
	private PopupWindow bedNoRangePopupWindow;

	private TextView btnSure, btnCancel;
	private CheckBox cbPlusBed;
	/**
	 * Raw bed records from the last successful fetch; only their names are copied into BEDS.
	 */
	private List<BedInfoVO> dutyBeds;

	private BedNoWheelAdapter rangeStartAdapter, rangeEndAdapter;

	/**
	 * 块状视图的Adapter
	 */
	private MinePatientBlockAdapter patientBlockAdapter;

	private MinePatientLineAdapter patientLineAdapter;
	private LinearLayout llBottom, llLoad, llNoPatient;
	private RelativeLayout rlHomePatientFragmentCommonPart;

	/**
	 * 获取住院病人列表
	 */
	private String GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/listByNurse";
	/**
	 * 获取病区床位
	 */
	private String GET_NURSE_WARD_BEDS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/bedInfo/query/beds";
	/**
	 * 添加我的责任床位
	 */
	private String ADD_NURSE_DUTY_BEDS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseBedMapper/add/list";
	/**
	 * 清空责任床位
	 */
	private String CLEAR_NURSE_DUTY_BEDS = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurseBedMapper/delete/byNurseAndWardId";

	/**
	 * Created once in the constructor, so onDestroy unregisters the same objects that onCreate
	 * registered.
	 */
	private ReloadMine reloadMine;
	private ReloadWardDutyBeds reloadWardDutyBeds;
	private LocalBroadcastManager manager;
	private ReloadInPatinetReadProgressBroadcastReceiver reloadInPatinetReadProgress;

	/**
	 * 默认从 加载的床位中的第一个开始
	 */
	private int currentNoStartIndex = 0;
	/**
	 * 默认结束床位的索引
	 */
	private int currentNoEndIndex = 10;
	/**
	 * 请求参数sortByBedNum，列表模式为true，块状模式为false
	 */
	private String questionInTop = "true";

	/**
	 * Building the receivers here, not in onCreate, keeps one instance of each for the fragment's
	 * whole life.
	 */
	public MinePatientFragment() {
		reloadMine = new ReloadMine();
		reloadWardDutyBeds = new ReloadWardDutyBeds();
		reloadInPatinetReadProgress = new ReloadInPatinetReadProgressBroadcastReceiver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The three registrations must be matched by the unregister calls in onDestroy, or the
		// manager would keep calling into a destroyed fragment.
		manager = LocalBroadcastManager.getInstance(activity);
		manager.registerReceiver(reloadMine, new IntentFilter("IN_PATIENT_RELOAD_MINE"));
		manager.registerReceiver(reloadWardDutyBeds, new IntentFilter("RELOAD_NURSE_DUTY_BEDS"));
		manager.registerReceiver(reloadInPatinetReadProgress, new IntentFilter("IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED"));
		// The starting mode comes from the cached user preference. The sortByBedNum value is only
		// changed later, by switchBlockOrLine.
		if (CacheUtil.getHomePatientIsLine()) {
			LINE_OR_BLOCK = "LINE";
		} else {
			LINE_OR_BLOCK = "BLOCK";
		}
	}

	/**
	 * Lets the host force a reload without touching view mode or selection state.
	 */
	@Override
	public void refreshImmediately() {
		getData();
	}

	@Override
	public void switchBlockOrLine() {
		// Both branches reload. Only the sortByBedNum value differs: "true" for list mode and
		// "false" for block mode.
		if (LINE_OR_BLOCK.equals("LINE")) {
			questionInTop = "true";
			getData();
		} else {
			questionInTop = "false";
			getData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so views are looked up and listeners
		// attached only once per fragment.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_minepatient, null);
			initView();
		}
		// Each time the view is created, the ward's beds are prefetched silently (no navigation
		// afterwards), so the add-bed popup is usually ready before the user taps.
		initBedNoRangePopupWindow(false);
		getData();
		return rootView;
	}

	/**
	 * Does nothing when the activity reports a negative ward id. Otherwise it requests the
	 * patients for this nurse and ward, using questionInTop as the sort flag.
	 */
	private void getData() {
		if (activity.getCurrentWardId() >= 0) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
			params.put("wardId", String.valueOf(activity.getCurrentWardId()));
			params.put("sortByBedNum", questionInTop);
			HttpUtil.sendGetRequest(activity,
					GET_PATIENTS_IN_HOSPITAL_BY_NURSE_AND_WARD, params, false,
					new HttpStringCallback<String>() {

						@Override
						public void onFailed(HttpException exception, String msg) {
							// Either the list or the grid may be the visible pull-to-refresh view,
							// so both indicators are stopped.
							xListView.stopRefresh();
							gridView.onRefreshComplete();
							// On failure the loading, empty and content areas are all hidden and
							// only a toast is shown.
							llLoad.setVisibility(View.GONE);
							llNoPatient.setVisibility(View.GONE);
							rlHomePatientFragmentCommonPart.setVisibility(View.GONE);
							AbstractNoDataHandler.ViewHelper.hide(MinePatientFragment.this);
							activity.showToast("数据获取异常");
						}

						@Override
						public void onSucceed(BaseResult result) {
							// Stops both refresh indicators first, so a pulled view settles
							// whatever the result turns out to be.
							xListView.stopRefresh();
							gridView.onRefreshComplete();
							if (result.isSuccess()) {
								// Replaces the static list. Adapters built earlier still point at
								// the old list until initPatientListView or initPatientBlockView
								// builds new ones.
								infos=result.toArray(PatientInhospitalInfoVO.class);
								LogUtils.e("====首页========"+result.getData().toString());
								LogUtils.e("====Level========"+CommonCacheUtil.getUserInfo().getLevel());
								// An empty result shows the no-patient panel and hides the content
								// area.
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
									// Builds a fresh adapter for the current mode around the new
									// list and hides the other view.
									if (LINE_OR_BLOCK.equals("LINE")) {
										initPatientListView();
									} else {
										initPatientBlockView();
									}

								}
							} else {
								// The server answered but reported failure, so every panel is
								// hidden and the server's message is shown.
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

	@Override
	public void clearPageStatus() {
	}

	/**
	 * Must run before getData or any click, since the callbacks use these views directly.
	 */
	private void initView() {
		llLoad = (LinearLayout) rootView.findViewById(R.id.ll_load);
		rlHomePatientFragmentCommonPart = (RelativeLayout) rootView
				.findViewById(R.id.rl_home_patient_fragment_common_part);
		llNoPatient = (LinearLayout) rootView.findViewById(R.id.ll_no_patient);
		tvAddMyBeds = (TextView) rootView.findViewById(R.id.btn_add_my_beds);
		tvAddPatient = (TextView) rootView.findViewById(R.id.btn_add_patient);
		tvClearPatient = (TextView) rootView
				.findViewById(R.id.btn_clear_patient);
		xListView = (XListView) rootView.findViewById(R.id.home_patient_list);
		gridView = (PullToRefreshGridView) rootView
				.findViewById(R.id.home_patient_grid);
		selectBedsBg = rootView.findViewById(R.id.select_beds_bg);
		llBottom = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
		tvAddMyBeds.setOnClickListener(this);
		tvAddPatient.setOnClickListener(this);
		tvClearPatient.setOnClickListener(this);

		// Initial state: only the loading panel is shown, until the first response picks the empty
		// panel or the content.
		llLoad.setVisibility(View.VISIBLE);
		llBottom.setVisibility(View.GONE);
		llNoPatient.setVisibility(View.GONE);
		rlHomePatientFragmentCommonPart.setVisibility(View.GONE);

	}

	/**
	 * Shows the grid, hides the list and binds a new block adapter to the current infos.
	 */
	private void initPatientBlockView() {
		xListView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		patientBlockAdapter = new MinePatientBlockAdapter(activity, infos);
		gridView.setAdapter(patientBlockAdapter);
		gridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The left title text doubles as the selection-mode flag. A pull-down reloads only
				// outside selection mode ("选择"); in selection mode the spinner is just stopped.
				if (activity.getLeftTextAfterImg().getText().toString().equals("选择")) {
					getData();
					// notifyDataSetChanged runs right after the request is sent, before the
					// response arrives. The grid is rebuilt again by getData's success path.
					patientBlockAdapter.notifyDataSetChanged();
					gridView.onRefreshComplete();
				}else{
					gridView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-up always reloads, even in selection mode.
				getData();
				patientBlockAdapter.notifyDataSetChanged();
				gridView.onRefreshComplete();
			}
		}); 
	}

	/**
	 * Shows the list, hides the grid and binds a new line adapter to the current infos.
	 */
	private void initPatientListView() {
		xListView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		// Pull-to-refresh is switched on here because the list only becomes the active view in
		// this mode.
		xListView.setPullRefreshEnable(true);
		patientLineAdapter = new MinePatientLineAdapter(activity, infos);
		xListView.setAdapter(patientLineAdapter);
		xListView.setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				// Same rule as the grid: outside selection mode a pull reloads, otherwise the
				// header is simply closed.
				if(activity.getLeftTextAfterImg().getText().toString().equals("选择")){
					getData();
				}else{
					xListView.stopRefresh();
				}
			}

			// Load-more is left empty, since each fetch returns the whole list.
			@Override
			public void onLoadMore() {
				
			}

		});
	}

	/**
	 * Toggles selection mode using the left title text as the state. Entering needs an adapter for
	 * the current mode. Before the first successful fetch there is none, so nothing changes and
	 * the label stays "选择".
	 */
	@Override
	public void selectOrCancel() {
		if (activity.getLeftTextAfterImg().getText().toString().equals("选择")) {

			if (LINE_OR_BLOCK.equals("BLOCK")&& patientBlockAdapter != null) {

				// Switching the label to "取消" is what makes the pull-to-refresh handlers and the
				// add or clear buttons treat the screen as being in selection mode.
				activity.getLeftTextAfterImg().setText("取消");

				selectBedsBg.setVisibility(View.VISIBLE);
				patientBlockAdapter.setEditMode(true);
				// push_layout is a static view on MainActivity shared across screens. Its click
				// listener is replaced on each entry, so it always reads the adapter of the mode
				// that was active on entry.
				MainActivity.push_layout.setVisibility(View.VISIBLE);
				MainActivity.push_layout
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (BaseUtil.isEmpty(patientBlockAdapter.getSelectedPatients())) {
									activity.showToast("您尚未选中任何床位");
								} else {
									// 选中了若干床位,跳至课程搜索界面，实现推送
									List<PatientInhospitalInfoVO> selecteds = patientBlockAdapter
											.getSelectedPatients();
									// Joins the selected stay ids with ";" and then cuts the
									// trailing separator. For ids 5 and 9 the loop builds "5;9;",
									// which becomes "5;9". The emptiness check above guarantees at
									// least one id, so the cut never runs on an empty string.
									String patientInhospitalId = "";
									for (PatientInhospitalInfoVO vo : selecteds) {
										patientInhospitalId = patientInhospitalId
												+ vo.getPatientInhospitalId()
												+ ";";
									}
									patientInhospitalId = patientInhospitalId
											.substring(
													0,
													patientInhospitalId
															.length() - 1);

									Bundle bundle = new Bundle();
									bundle.putString("patientInhospitalId",
											patientInhospitalId);
									// Tells the course search screen which screen started it.
									bundle.putString("from",
											"HomePatientActivity");
									TransitionUtil.startActivity(
											activity,
											TranslucentSearchCourseActivity.class,
											bundle);
								}
							}
						});
			} else if (LINE_OR_BLOCK.equals("LINE")&& patientLineAdapter != null) {

				// Same as block mode, but driven by the line adapter.
				activity.getLeftTextAfterImg().setText("取消");

				selectBedsBg.setVisibility(View.VISIBLE);
				patientLineAdapter.setEditMode(true);
				MainActivity.push_layout.setVisibility(View.VISIBLE);
				MainActivity.push_layout
						.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (BaseUtil.isEmpty(patientLineAdapter.getSelectedPatients())) {
									activity.showToast("您尚未选中任何床位");
								} else {
									// 选中了若干床位,跳至课程搜索界面，实现推送
									List<PatientInhospitalInfoVO> selecteds = patientLineAdapter
											.getSelectedPatients();
									// Same join as block mode: ids 5 and 9 give "5;9".
									String patientInhospitalId = "";
									for (PatientInhospitalInfoVO vo : selecteds) {
										patientInhospitalId = patientInhospitalId
												+ vo.getPatientInhospitalId()
												+ ";";
									}
									patientInhospitalId = patientInhospitalId
											.substring(
													0,
													patientInhospitalId
															.length() - 1);

									Bundle bundle = new Bundle();
									bundle.putString("patientInhospitalId",
											patientInhospitalId);
									bundle.putString("from",
											"HomePatientActivity");
									TransitionUtil.startActivity(
											activity,
											TranslucentSearchCourseActivity.class,
											bundle);
								}
							}
						});
			}

		} else {
			// Leaving selection mode restores the label and hides the shared push bar. The adapter
			// for the current mode is reached without a null check, so it must already exist.
			activity.getLeftTextAfterImg().setText("选择");
			if (LINE_OR_BLOCK.equals("BLOCK")) {
				selectBedsBg.setVisibility(View.GONE);
				patientBlockAdapter.setEditMode(false);
				MainActivity.push_layout.setVisibility(View.GONE);
			} else if (LINE_OR_BLOCK.equals("LINE")) {
				selectBedsBg.setVisibility(View.GONE);
				patientLineAdapter.setEditMode(false);
				MainActivity.push_layout.setVisibility(View.GONE);
			}
		}
	}
 
	/**
	 * Handles the three bottom buttons. The add and clear actions refuse to run while the screen
	 * is in selection mode.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_my_beds:
			// 尚未加载床位时先加载，然后进入床位管理界面
			if (BaseUtil.isEmpty(BEDS)) {
				initBedNoRangePopupWindow(true);
			} else {
				// 已加载床位，直接进入床位管理界面
				TransitionUtil.startActivity(activity,
						ManageBedsActivity.class);
			}
			break;
		case R.id.btn_add_patient:
			// 新增床位 尚未加载床位时先加载
			if (activity.getLeftTextAfterImg().getText().toString().equals("取消")) {
				activity.showToast("您当前处于选择模式，无法新增床位");
			} else {
				// When the popup does not exist yet, a fetch with show set to true is started.
				// After it succeeds this path opens ManageBedsActivity instead of showing the
				// popup.
				if (BaseUtil.isEmpty(BEDS) || bedNoRangePopupWindow == null) {
					initBedNoRangePopupWindow(true);
				} else {
					// The popup exists only after a bed fetch in this instance succeeded; BEDS is
					// static and may already be filled by another instance.
					bedNoRangePopupWindow.showAsDropDown(activity
							.getTitleView());
				}
			}

			break;
		case R.id.btn_clear_patient:
			// 清空我的责任床位，需要弹出提示窗口，阅读完提示后点击确定即可清空床位
			if (activity.getLeftTextAfterImg().getText().toString().equals("取消")) {
				activity.showToast("您当前处于选择模式，无法清空床位");
			} else {
				// A confirm dialog guards the clear action. Cancel only dismisses it.
				final AlertDialog alertDialog = new AlertDialog(activity)
						.setDisplayMsg("温馨提示", "清空我的责任床位，将导致病人信息丢失，您确定要清空所有床位？", false);
				alertDialog.setNegative("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});

				alertDialog.setPositive("确认", new OnClickListener() {
					@Override
					public void onClick(View v) {

						Map<String, String> params = new HashMap<String, String>();
						params.put("nurseId", CommonCacheUtil.getUserId());
						params.put("wardId", String.valueOf(activity
								.getCurrentWardId()));
						// Clears every duty bed of this nurse in the current ward. On success the
						// patient list reloads through getData.
						HttpUtil.sendGetRequest(activity,
								CLEAR_NURSE_DUTY_BEDS, params, false,
								new HttpStringCallback<String>() {

									@Override
									public void onFailed(HttpException exception, String msg) {
										// A network failure closes the dialog and shows the
										// callback's message.
										alertDialog.dismiss();
										activity.showToast(msg);
									}

									@Override
									public void onSucceed(BaseResult result) {
										alertDialog.dismiss();
										// A failed server result closes the dialog with no toast
										// and no reload.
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
			break;

		default:
			break;
		}

	}

	/**
	 * 获取病区床位并构建选择床位的弹窗，show为true时随后进入床位管理界面
	 */
	@SuppressWarnings("deprecation")
	private void initBedNoRangePopupWindow(final boolean show) {
		// 获取该护士所在病区的床位，方便用户进行选择
		Map<String, String> params = new HashMap<String, String>();
		// Fetches the beds of the current ward for this nurse. On success it fills BEDS and
		// rebuilds the popup; when show is true it then opens ManageBedsActivity.
		params.put("wardId", String.valueOf(activity.getCurrentWardId()));
		params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
		HttpUtil.sendGetRequest(activity, GET_NURSE_WARD_BEDS, params, false,
				new HttpStringCallback<String>() {

					// Failures are ignored, so BEDS and any existing popup keep their previous
					// contents.
					@Override
					public void onFailed(HttpException exception, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						if (result.isSuccess()) {
							dutyBeds = result
									.toArray(BedInfoVO.class);
							// A new list object is assigned instead of clearing the old one.
							// Adapters created earlier keep the old bed names until
							// makeUpBedNoPopup builds new ones.
							BEDS = new ArrayList<String>();
							for (BedInfoVO vo : dutyBeds) {
								BEDS.add(vo.getBedName());
							}
							// 获取床位成功后构建popup
							makeUpBedNoPopup();

							// Navigation happens only after the beds are stored and the popup is
							// rebuilt, so the next screen and the popup see the same list.
							if (show) {
								TransitionUtil.startActivity(activity,
										ManageBedsActivity.class);
							}
						}
					}

				});

	}

	/**
	 * Inflates a new popup on every call and rebinds the wheel, checkbox and button fields to its
	 * views. The listeners below read those fields when they run, so they act on the latest popup.
	 */
	private void makeUpBedNoPopup() {
		View popupView = LayoutInflater.from(activity).inflate(
				R.layout.popup_select_bed_range, null);
		startWheel = (WheelView) popupView.findViewById(R.id.start_wheel);
		endWheel = (WheelView) popupView.findViewById(R.id.end_wheel);
		flagWheel = (WheelView) popupView.findViewById(R.id.flag_wheel);
		cbPlusBed = (CheckBox) popupView.findViewById(R.id.cb_plus_bed);
		btnSure = (TextView) popupView.findViewById(R.id.btn_sure);
		btnCancel = (TextView) popupView.findViewById(R.id.btn_cancel);
		bedNoRangePopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable plus outside-touchable, together with a background drawable, lets a tap
		// outside close the popup. Older Android versions need the background for outside
		// dismissal to work.
		bedNoRangePopupWindow.setFocusable(true);
		bedNoRangePopupWindow.setOutsideTouchable(true);
		bedNoRangePopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		bedNoRangePopupWindow
				.setAnimationStyle(R.style.popupWindowAnimationToDown);

		// The adapter is given the remembered start index so that item gets the large font, and
		// the wheel is placed on the same index.
		rangeStartAdapter = new BedNoWheelAdapter(activity, BEDS,
				currentNoStartIndex, maxTextSize, minTextSize);
		startWheel.setViewAdapter(rangeStartAdapter);
		startWheel.setCurrentItem(currentNoStartIndex);
		// Restyles the item sizes on every step of the wheel as well as when scrolling ends, so
		// the emphasis follows the selection.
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

		// The end wheel starts at the remembered end index, 10 by default, with the same size
		// settings.
		rangeEndAdapter = new BedNoWheelAdapter(activity, BEDS, currentNoEndIndex, maxTextSize, minTextSize);
		endWheel.setViewAdapter(rangeEndAdapter);
		endWheel.setCurrentItem(currentNoEndIndex);
		// Mirrors the start wheel: every change and every scroll end restyles the item sizes
		// through setEndTextViewSize.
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

		// The flag wheel shows FLAGS and always starts on its first entry.
		flagWheel.setViewAdapter(new BedNoWheelAdapter(activity, FLAGS,
				currentNoEndIndex, maxTextSize, minTextSize));
		flagWheel.setCurrentItem(0);

		// Only the checkbox text color changes here; the checked state itself is read when the
		// sure button is pressed.
		cbPlusBed
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean isChecked) {
						if (isChecked) {
							cbPlusBed.setTextColor(getResources().getColor(
									R.color.blue_text));
						} else {
							cbPlusBed.setTextColor(getResources().getColor(
									R.color.gray_text));
						}
					}
				});

		btnSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reads both wheel positions as indexes into BEDS; the server request uses the bed
				// names at those indexes.
				int startIndex = startWheel.getCurrentItem();
				int endIndex = endWheel.getCurrentItem();
				boolean plusChecked = cbPlusBed.isChecked();
				// An added bed ("加床") must be a single bed, so the start and end indexes have to
				// match.
				if (plusChecked) {
					if (startIndex != endIndex) {
						activity.showToast("标记为加床，则起始床位号必须与结束床位号一致");
					} else {
						// 调用添加床位的接口吧~
						Map<String, String> params = new HashMap<String, String>();
						params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
						params.put("wardId", String.valueOf(activity
								.getCurrentWardId())); 
						// An added bed is sent as its name with "+" appended; bed "12" is sent as
						// "12+".
						params.put("bedNames",rangeStartAdapter.getItemText(startIndex)+"+");
						activity.showLoadingDiag("正在提交加床数据");
						HttpUtil.sendPostRequest(activity,
								ADD_NURSE_DUTY_BEDS, params, false,
								new HttpStringCallback<String>() {
									@Override
									public void onFailed(HttpException exception, String msg) {
										// On failure the progress dialog is closed and the popup
										// dismissed, which also unchecks the checkbox through the
										// dismiss listener.
										activity.dismissProgressDialog();
										activity.showToast(msg);
										bedNoRangePopupWindow.dismiss();
									}

									@Override
									public void onSucceed(BaseResult result) {
										activity.dismissProgressDialog();
										if (result.isSuccess()) {
											// After a successful submit the patient list reloads;
											// the popup closes whether or not the server accepted
											// the request.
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
					// A range has to run forward; equal indexes submit one bed.
					if (startIndex > endIndex) {
						activity.showToast("起始床号不能大于结束床号");
					} else {
						// 调用添加床位的接口吧~

						Map<String, String> params = new HashMap<String, String>();
						params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
						params.put("wardId", String.valueOf(activity.getCurrentWardId())); 
						String bedNames = "";
						// Collects every bed name from start to end inclusive. With BEDS
						// ["1","2","3","4","5"], start 2 and end 4 build "3;4;5;".
						for (int i = startIndex; i <= endIndex; i++) {
							bedNames += (BEDS.get(i) + ";");
						}
						// Drops the trailing separator, so "3;4;5;" becomes "3;4;5". The loop
						// always adds at least one name, so the string is never empty here.
						bedNames = bedNames.substring(0,bedNames.length() - 1);
						params.put("bedNames", bedNames);
						activity.showLoadingDiag("正在提交加床数据");
						HttpUtil.sendPostRequest(activity,
								ADD_NURSE_DUTY_BEDS, params, false,
								new HttpStringCallback<String>() {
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

		// Cancel closes the popup without submitting anything.
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bedNoRangePopupWindow.dismiss();
			}
		});

		// Clearing the checkbox on every dismiss means the popup always reopens in plain range
		// mode.
		bedNoRangePopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				cbPlusBed.setChecked(false);
			}
		});

	}

	/**
	 * 设置开始床号的textView的style。选中的字体大，没选中的面积小
	 * 
	 * @param wheel
	 * @param adapter
	 */
	public void setStartTextViewSize(WheelView wheel, BedNoWheelAdapter adapter) {
		// Remembers the new start index and swaps in a fresh adapter built around it, so the
		// selected bed is drawn large. It then resizes the text views held by the adapter that was
		// passed in.
		currentNoStartIndex = wheel.getCurrentItem();
		rangeStartAdapter = new BedNoWheelAdapter(activity, BEDS,
				currentNoStartIndex, maxTextSize, minTextSize);
		startWheel.setViewAdapter(rangeStartAdapter);
		startWheel.setCurrentItem(currentNoStartIndex);
		ArrayList<View> arrayList = adapter.getTestViews();
		int textvewLabelSize;
		TextView textView;
		for (int i = 0; i < arrayList.size(); i++) {
			textView = (TextView) arrayList.get(i);
			// Each view's tag is parsed as the index of its item. A missing tag counts as -1 and
			// is sized by its distance from the current item like any other view. A non-numeric
			// tag would make parseInt throw.
			if (textView.getTag() == null) {
				textvewLabelSize = -1;
			} else {
				textvewLabelSize = Integer.parseInt(String.valueOf(textView
						.getTag()));
			}
			if (textvewLabelSize == wheel.getCurrentItem()) {
				textView.setTextSize(maxTextSize);
			} else {
				// Size drops by (18 - 12) / 3 = 2 per row of distance: 1 row gives 16, 2 give 14,
				// 3 give 12. Anything farther uses minTextSize (12).
				if (Math.abs(textvewLabelSize - wheel.getCurrentItem()) <= 3) {
					textView.setTextSize(maxTextSize
							- (maxTextSize - minTextSize) / 3
							* Math.abs(textvewLabelSize - wheel
									.getCurrentItem()));
				} else {
					textView.setTextSize(minTextSize);
				}
			}

		}
	}

	/**
	 * 设置结束床号的textView的style。选中的字体大，没选中的面积小
	 * 
	 * @param wheel
	 * @param adapter
	 */
	public void setEndTextViewSize(WheelView wheel, BedNoWheelAdapter adapter) {
		// Same procedure as setStartTextViewSize, but for the end wheel: it stores
		// currentNoEndIndex and rebuilds the end adapter around it. It then resizes the views of
		// the adapter argument.
		currentNoEndIndex = wheel.getCurrentItem();
		rangeEndAdapter = new BedNoWheelAdapter(activity, BEDS, currentNoEndIndex, maxTextSize, minTextSize);
		endWheel.setViewAdapter(rangeEndAdapter);
		endWheel.setCurrentItem(currentNoEndIndex);

		ArrayList<View> arrayList = adapter.getTestViews();
		int textvewLabelSize;
		TextView textView;
		for (int i = 0; i < arrayList.size(); i++) {
			textView = (TextView) arrayList.get(i);
			if (textView.getTag() == null) {
				textvewLabelSize = -1;
			} else {
				textvewLabelSize = Integer.parseInt(String.valueOf(textView
						.getTag()));
			}
			if (textvewLabelSize == wheel.getCurrentItem()) {
				textView.setTextSize(maxTextSize);
			} else {
				// Same scale as the start wheel: 18 at the selection, then 16, 14 and 12 for
				// distances 1 to 3.
				if (Math.abs(textvewLabelSize - wheel.getCurrentItem()) <= 3) {
					textView.setTextSize(maxTextSize
							- (maxTextSize - minTextSize) / 3
							* Math.abs(textvewLabelSize - wheel
									.getCurrentItem()));
				} else {
					textView.setTextSize(minTextSize);
				}
			}

		}
	}

	/**
	 * Unregisters the receivers registered in onCreate, matching that lifecycle.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		manager.unregisterReceiver(reloadMine);
		manager.unregisterReceiver(reloadWardDutyBeds);
		manager.unregisterReceiver(reloadInPatinetReadProgress);
	}
	/**
	 * 接收到更新学习状态的广播，更新到对应的infos中
	 *
	 */
	class ReloadInPatinetReadProgressBroadcastReceiver extends BroadcastReceiver{

		/**
		 * Expects the updated record as JSON under the "json" extra. It copies four progress
		 * fields into the matching entry of infos and refreshes whichever adapters exist, without
		 * a network round trip.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if(intent.getExtras()!=null){
					// A missing "json" extra falls back to "{}", which parses to an object with no
					// fields set.
					String json = intent.getExtras().getString("json", "{}");
					PatientInhospitalInfoVO newVO=JSON.parseObject(json, PatientInhospitalInfoVO.class);
					if(!BaseUtil.isEmpty(infos)){
						for(PatientInhospitalInfoVO vo:infos){
							// Stops at the first entry whose stay id matches the parsed record;
							// any later entries with the same id are left unchanged.
							if(vo.getPatientInhospitalId()==newVO.getPatientInhospitalId()){
								vo.setInpatientStatus(newVO.getInpatientStatus());
								vo.setQuestionCount(newVO.getQuestionCount());
								vo.setReadCount(newVO.getReadCount());
								vo.setTotalClassCount(newVO.getTotalClassCount());
								
								// 刷新一下视图
								if(patientBlockAdapter!=null){
									patientBlockAdapter.notifyDataSetChanged();
								}
								if(patientLineAdapter!=null){
									patientLineAdapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}
				}
			} catch (Exception e) {
				
				// Errors while parsing or updating are only logged, so a bad broadcast leaves the
				// list as it was.
				LogUtils.e(e);
			}
		}
	}

	/**
	 * 收到广播后重新加载当前页面
	 */
	class ReloadMine extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Any "IN_PATIENT_RELOAD_MINE" broadcast triggers a full reload using the current sort
			// flag.
			getData();
		}
	}	 

	/**
	 * 收到广播后静默重新获取病区床位
	 */
	class ReloadWardDutyBeds extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// Refetches the ward beds and rebuilds the popup without opening ManageBedsActivity.
			initBedNoRangePopupWindow(false);
		}
	}

}
