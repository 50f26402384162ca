/*
 * Shows one in-hospital patient picked from a list passed in the launch intent, with a bed list,
 * care-course and nursing-record lists, follow status, an editable diagnosis, a QR code popup and
 * a bottom function grid. setUpUI copies the non-empty entries into data and finds the selected
 * index, then builds the views; initData fills the header from that entry and getData loads its
 * details over HTTP into two adapters. onResume refreshes the follow state and starts the socket
 * service; local broadcasts reload the details or update push states in both adapters. setPosition
 * switches to another patient, and onDestroy unregisters both receivers.
 */
package com.evnotra.care.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.care.activity.course.PushCourseActivity;
import com.evnotra.care.adapter.BedListAdapter;
import com.evnotra.care.adapter.PatientDetailAdapter;
import com.evnotra.care.adapter.PatientDetailFunctionAdapter;
import com.evnotra.care.adapter.PatientInDetailAdapter;
import com.evnotra.care.socketprocess.PushClassStatusProcess;
import com.evnotra.care.utils.CareApiUrls;
import com.evnotra.care.utils.CareConstants;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.socket.SocketService;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientDetailFunctionVO;
import com.evnotra.interact.vo.care.PatientDetialInfoVO;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.standard.UIWireFrameBtn;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.ui.view.BedNumView2;
import com.evnotra.nurse.ui.view.EditBottomPopup;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActionLog(currentId = "10101")
public class PatientInDetailActivity extends BaseActivity implements OnClickListener {
	private ListView lv_bedList ;
	@ActionLog(currentId = "1010102")
	private Button btnAddPushCourse;
	private TextView tvDiagnosis;
	private TextView tvMedicalNumber;
	private TextView tvPatientName;
	private TextView tvMedicalNo;
	private TextView tvInDate;
	private TextView tvInTime;
	private BedNumView2 tvPatientBedNumber;//圆圈床号
	private UIWireFrameBtn btnSwitchBed;//转床
	private Button btnDoSatisfy;
	private Button btnSatisfaction;
	private ListView lvPatientInDetail;//病程列表
	private ListView lvPatientInDataDetail;//护理记录
	private LinearLayout llDetailWithBed;
	private ImageButton btnChangeLayout;
	/**
	 * Only 1 and any other value are told apart; onClick flips between 1 and 2 and setLayoutType
	 * shows the matching list.
	 */
	private int layoutType = 1; // 1:病床在右；2:病床在左
	private BedListAdapter adapter ;
	private PatientDetailAdapter adapter2;
	private PatientInDetailAdapter adapter3 ;
	/**
	 * These endpoint strings are built once per instance from the prefix the support holder
	 * returns when the activity is constructed.
	 */
	private String GET_PATIENT_DATE_DETAIL = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/nurse/push/detail";
	private String GET_FOLLOW_STATUS = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/nurse/attention/attentionStatus";
	private String FOLLOW_PATIENT_OR_NOT = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/nurse/attention/attentionPatient";
	private ImageView ivBackArrow;
	/**
	 * The latest detail list from getData; both detail adapters are built on this same list
	 * instance.
	 */
	private ArrayList<PatientDetialInfoVO> results;
	@ActionLog(currentId = "1010101")
	private ImageView ivPatientSwitch;
	private ImageView ivPatientMain;
	/**
	 * Id of the patient shown now; the follow status, QR code and diagnosis requests read this
	 * field, so setPosition must keep it in step with position.
	 */
	private long patientInhospitalId;
	@ActionLog(currentId = "1010104")
	private TextView tvFollowPatient;
	/**
	 * The non-empty entries of datafrom, in the same order; the bed list adapter and every
	 * data.get(position) read this list.
	 */
	private List<PatientInhospitalInfoVO> data = new ArrayList<PatientInhospitalInfoVO>();
	/**
	 * The follow label text doubles as the follow state: hasFollowedPatient and the follow click
	 * compare the label against these constants.
	 */
	private static final String NOT_FOLLOW_STR = "+关注";
	private static final String ALREADY_FOLLOW_STR = "已关注";
	private String yxAccountId;
	private String GET_IM_ACCOUNT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/account/getAttributes";
	private View rootView;
	private GridView gvBottom;
	private PatientDetailFunctionAdapter functionAdapter;
	private LinearLayout llInvisibleBottom;
	private List<PatientInhospitalInfoVO> datafrom;
	private ImageView ivOpenDiagnosis;
    private EditBottomPopup diagnosisPopup;
	private LocalBroadcastManager manager;
	/**
	 * Index into data of the selected patient; stays 0 when no entry matches patientInhospitalId.
	 */
	private int position;

	@Override
	public void setUpUI(Bundle arg0) {
		// Inflating only once lets a repeated setUpUI reuse the same view tree instead of building
		// a new one.
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(R.layout.activity_patient_in_detail, null);
		}
		setContentView(rootView);
		Bundle bundle = getIntent().getExtras();
		// An absent or empty list becomes an empty list, but later code reads data.get(position),
		// so at least one non-empty entry must arrive for the screen to open.
		datafrom = (List<PatientInhospitalInfoVO>) bundle.getSerializable("data");
		if (BaseUtil.isEmpty(datafrom)) {
			datafrom = new ArrayList<>();
		}
		patientInhospitalId = bundle.getLong("patientInhospitalId");
		LogUtils.e("==在院患者详情=data=size="+datafrom.size()+"====patientInhospitalId====" +patientInhospitalId);
		manager = LocalBroadcastManager.getInstance(this);
		// Both receivers are field-initialised before setUpUI runs, so registering them here never
		// passes null; onDestroy unregisters the same instances.
		manager.registerReceiver(reloadInPatientClasses, new IntentFilter("RELOAD_IN_PATIENT_CLASSES"));
		manager.registerReceiver(pushClassStatusReceiver, new IntentFilter("IN_PATIENT_PUSH_CLASS_STATUS_CHANGED"));
		// setData must run before intiView and setBottomFunctionAdapter, because both read
		// data.get(position) and need position resolved.
		setData();
		intiView();
		setBottomFunctionAdapter();
		// Injection runs after the views are found, since the annotated fields must already hold
		// their views.
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}

	private void setBottomFunctionAdapter() {
		functionAdapter = new PatientDetailFunctionAdapter(this, prepareMoreFunctionData());
		gvBottom.setAdapter(functionAdapter);
	}

	/**
	 * Copies non-empty entries into data, marks only the entry whose id matches as checked, then
	 * records its index. Example: three entries where the second is empty and the third has the
	 * wanted id give data of two entries with position 1.
	 */
	private void setData() {
		for ( int i =0; i< datafrom.size();i++){
			if ( ! datafrom.get(i).isEmpty()){
				if (datafrom.get(i).getPatientInhospitalId() == patientInhospitalId) datafrom.get(i).setCheck(true);
				else datafrom.get(i).setCheck(false);
				data.add(datafrom.get(i));
			}
		}
		for ( int i =0; i< data.size();i++){
			// With duplicate ids the last match wins, because the loop keeps overwriting position.
			if (data.get(i).getPatientInhospitalId() == patientInhospitalId) position = i;
		}


	}

	/**
	 * Builds the two grid cells: messages, and satisfaction bound to the patient selected when the
	 * grid is built.
	 */
	private List<PatientDetailFunctionVO> prepareMoreFunctionData() {
		List<PatientDetailFunctionVO> functionData = new ArrayList<>();
		PatientDetailFunctionVO patientDetailFunctionVO0 = new PatientDetailFunctionVO();
		patientDetailFunctionVO0.setLabel("消息");
		patientDetailFunctionVO0.setDrawableId(R.drawable.func_msgs);
		patientDetailFunctionVO0.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 阿里云打点 */
				Map<String, String> maps = new HashMap<>();
				maps.put("browse_in_page_id", "1010107");
				maps.put("browse_in_page_type", "click");
				AliyunLogUtil.sendBrowseActionLog(PatientInDetailActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", maps);
				// The follow state comes from the label text set by getFollowStatus or
				// followUpPatient, so until a status arrives the gate reads as not followed.
				if (!hasFollowedPatient()) {
					showToast("请先关注患者，打开消息通讯");
					return;
				}
				if (BaseUtil.isEmpty(yxAccountId)) {
					showToast("抱歉！连接错误，请稍后再试");
					return;
				}
			}
		});
		functionData.add(patientDetailFunctionVO0);

		PatientDetailFunctionVO patientDetailFunctionVO1 = new PatientDetailFunctionVO();
		// The entry is captured when the grid is built; setPosition rebuilds the grid, so the
		// satisfaction action follows the selected patient.
		final PatientInhospitalInfoVO innerData = data.get(position);
		patientDetailFunctionVO1.setLabel("满意度");
		patientDetailFunctionVO1.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				/* 阿里云打点 */
				Map<String, String> maps = new HashMap<>();
				maps.put("browse_in_page_id", "1010105");
				maps.put("browse_in_page_type", "click");
				AliyunLogUtil.sendBrowseActionLog(PatientInDetailActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", maps);
				Bundle bundle = new Bundle();
				bundle.putString("patientName", innerData.getName());
				bundle.putLong("patientInhospitalId", innerData.getPatientInhospitalId());
				TransitionUtil.startActivity(PatientInDetailActivity.this, SatisfactionSurveyChooseActivity.class, bundle);
			}
		});

		patientDetailFunctionVO1.setDrawableId(R.drawable.func_satisfy);
		functionData.add(patientDetailFunctionVO1);
		return functionData;
	}

	@Override
    protected void onResume() {
	    super.onResume();
		// Refreshing on every resume picks up follow changes made on other screens, such as the
		// attention page opened from the main icon.
		getFollowStatus();
		connectSocket();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
        // Hides the extra bottom area whenever the screen leaves the foreground, so it is
        // collapsed again on return.
        llInvisibleBottom.setVisibility(View.GONE);
	}

	/**
	 * 初始化View及赋值
	 */
	private void intiView() {
		getRightImageView().setVisibility(View.VISIBLE);
		getRightImageView().setImageResource(R.drawable.ic_gray_qr);
		setRightImageViewClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				getPatientInHsptCode();
			}
		});
		tvMedicalNumber = (TextView) findViewById(R.id.tv_medical_number);//病历号
		tvInTime = (TextView) findViewById(R.id.tv_in_time);
		btnSwitchBed = (UIWireFrameBtn) findViewById(R.id.btn_switch_bed);
		btnSwitchBed.setOnClickListener(this);
		btnChangeLayout = (ImageButton) findViewById(R.id.btn_changeLayout);
		btnChangeLayout.setOnClickListener(this);
		btnAddPushCourse = (Button) findViewById(R.id.btn_addPushCourse);
		btnAddPushCourse.setOnClickListener(this);
		btnSatisfaction = (Button) findViewById(R.id.btn_satisfaction);
		btnSatisfaction.setOnClickListener(this);
		ivBackArrow = (ImageView) findViewById(R.id.iv_back_arrow);
		ivPatientSwitch = (ImageView) findViewById(R.id.iv_patient_switch);
		ivPatientMain = (ImageView) findViewById(R.id.iv_patient_main);
		tvPatientBedNumber = (BedNumView2) findViewById(R.id.tv_patient_bed_number);
		tvFollowPatient = (TextView) findViewById(R.id.tv_follow_patient);
		tvPatientName = (TextView) findViewById(R.id.tv_patient_name);
		tvMedicalNo = (TextView) findViewById(R.id.tv_medical_no);
		tvInDate = (TextView) findViewById(R.id.tv_in_date);
		btnDoSatisfy = (Button) findViewById(R.id.btn_do_satisfy);
		tvDiagnosis = (TextView) findViewById(R.id.tv_diagnosis);
		tvDiagnosis.setOnClickListener(this);
		ivOpenDiagnosis = (ImageView) findViewById(R.id.iv_open);
		ivOpenDiagnosis.setOnClickListener(this);
		llInvisibleBottom = (LinearLayout) findViewById(R.id.ll_invisible_bottom);
		gvBottom = (GridView) findViewById(R.id.gv_bottom);
		ivPatientMain.setOnClickListener(this);
		ivPatientSwitch.setOnClickListener(this);
		tvFollowPatient.setOnClickListener(this);
		ivBackArrow.setOnClickListener(this);
		btnDoSatisfy.setOnClickListener(this);
		lv_bedList= (ListView) findViewById(R.id.lv_bedList);
		adapter = new BedListAdapter(this, data);
		lv_bedList.setAdapter(adapter);

		lvPatientInDataDetail = (ListView) findViewById(R.id.lv_patientInDataDetail);
		llDetailWithBed = (LinearLayout) findViewById(R.id.ll_detailWithBed);

		lvPatientInDetail = (ListView) findViewById(R.id.lv_patientInDetail);
		// The list views must be found before setLayoutType, which toggles their visibility.
		setLayoutType(layoutType);

		// initData fills tvDiagnosis, and initDiagnosisPopup then copies that text into the popup,
		// so this order lets the popup open with the current diagnosis.
		initData(position);

		initDiagnosisPopup();
	}

	public void initDiagnosisPopup() {
		//设置编辑输入框
		diagnosisPopup = new EditBottomPopup(this, R.layout.popup_edt_diagnosis, R.id.edt_diagnosis);
		//设置软键盘监听器，屏蔽回车动作
		diagnosisPopup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes every editor action, so the enter key never submits or
				// closes the input.
				return true;
			}
		});
		diagnosisPopup.setMaxEdtLength(200, "诊断内容不可超过200个字～");
		//设置按钮的点击事件监听器
		diagnosisPopup.setPopOnClickListener(R.id.btn_send, new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Text that is empty after trimming is rejected here without a request.
				if (BaseUtil.isEmptyTrim(diagnosisPopup.getEditTextStr())) {
					showToast("诊断内容不可为空～");
				} else {
					showLoading2("");
					Map<String, String> params = new HashMap<>();
					params.put("patientInHospId",String.valueOf(patientInhospitalId));
					params.put("patientName", tvPatientName.getText().toString());
					params.put("diagnosis", diagnosisPopup.getEditTextStr());
					// The patient name is read from the header view, so it is the name initData
					// last set for the selected patient.
					HttpUtil.sendPostRequest(PatientInDetailActivity.this, CareApiUrls.POST_PATIENT_INFO, params, false, new HttpStringCallback<String>() {
						@Override
						public void onFailed(HttpException exception, String msg) {
							dismissProgressDialog();
							showToast(msg);
						}

						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							if (result.isSuccess()) {
								tvDiagnosis.setText(diagnosisPopup.getEditTextStr());
								// Storing the saved text as the popup's base text keeps the new
								// diagnosis when the popup is reopened.
								diagnosisPopup.setEdtStr(diagnosisPopup.getEditTextStr());
								diagnosisPopup.dismiss();
								ivOpenDiagnosis.setVisibility(View.VISIBLE);
								showToast(result.getErrMsg());
								//通知刷新
								Intent intent = new Intent();
								// This action differs from the one this screen listens for, so it
								// refreshes other receivers, not this screen's lists.
								intent.setAction("IN_PATIENT_RELOAD_MINE");
								manager.sendBroadcast(intent);
							}else showToast(result.getErrMsg());
						}
					});
				}
			}
		});
		diagnosisPopup.setEdtStr(tvDiagnosis.getText().toString());
	}

	private void getPatientInHsptCode() {
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("patientInhospitalInfoId",String.valueOf(patientInhospitalId));
		HttpUtil.sendPostRequest(this, CareApiUrls.GET_PATIENT_IN_HPST_CODE, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()){
					String url = result.getAsJsonObject().getString("codeAddress");
					// URLs from these two hosts get a fixed crop query suffix appended; other URLs
					// are shown unchanged.
					if (url.startsWith("http://media-a.example") || url.startsWith("http://media-b.example")) {
						url = url + "?imageMogr2/crop/!410x410a70a70";
					}
					showQrPopup(url);
				}else showToast(result.getErrMsg());
			}
		});
	}

	private void showQrPopup(String url) {
		View rootView = getLayoutInflater().inflate(R.layout.popup_patient_qr, null);
		// A full-screen popup with a transparent background, so the layout's own content is what
		// appears over the dimmed window.
		final PopupWindow mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
		// 使其聚集
		mPopupWindow.setFocusable(true);
		// 不允许在外点击消失
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		mPopupWindow.setBackgroundDrawable(dw);
		// 设置软键盘模式
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		//弹出或关闭时候，调整透明
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// 在dismiss中恢复透明度
			public void onDismiss() {
				// Undoes the 0.7 alpha set when the popup opens, for every way it closes: close
				// icon, back key or dismiss call.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		ImageView iv = (ImageView) rootView.findViewById(R.id.iv_qr);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_video_img)
				.showImageForEmptyUri(R.drawable.default_video_img).showImageOnFail(R.drawable.empty_render_05)
				.cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(url, iv, options);
		ImageView ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mPopupWindow.dismiss();
			}
		});
		rootView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed only to dismiss the popup; other keys fall through.
				if (keyCode == KeyEvent.KEYCODE_BACK){
					mPopupWindow.dismiss();
					return  true;
				}
				return false;
			}
		});
		mPopupWindow.setAnimationStyle(R.style.popupWindowAnimationToDown);
		mPopupWindow.showAtLocation(getRightImageView(), Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams layoutParams = PatientInDetailActivity.this.getWindow().getAttributes();
		// Dimming comes after showAtLocation and is reversed in the dismiss listener.
		layoutParams.alpha = 0.7f;
		getWindow().setAttributes(layoutParams);
	}

	private void initData(int position) {
		// Scrolls the bed list so the selected row sits 50 pixels below the top.
		lv_bedList.setSelectionFromTop(position, 50);
		// Adds the bed suffix only when the name lacks it. Example: bed name "12" gives title "12床
		// Name", while "12床" stays "12床 Name".
		if (!BaseUtil.isEmpty(data.get(position).getBedName()) && data.get(position).getBedName().contains("床")) {
			setTitle(data.get(position).getBedName() + " " + data.get(position).getName());
		} else {
			setTitle(data.get(position).getBedName() + "床 " + data.get(position).getName());
		}
		tvPatientName.setText(data.get(position).getName());
		tvInTime.setText(data.get(position).getInhospitalDateStr());
		tvDiagnosis.setText(data.get(position).getFirstVisit());
		// The expand arrow is hidden for an empty diagnosis; it is shown again only after a
		// successful save in the popup.
		if (BaseUtil.isEmpty(data.get(position).getFirstVisit())) {
			ivOpenDiagnosis.setVisibility(View.GONE);
		} 
		tvPatientBedNumber.setText(data.get(position).getBedName());
		tvMedicalNumber.setText(data.get(position).getMedicalRecordNumber());
		if (data.get(position).isSystemDockingFlag()){//系统对接的患者不可转床
			btnSwitchBed.setVisibility(View.GONE);
		}else btnSwitchBed.setVisibility(View.VISIBLE);
		// Progress is treated as a fraction of a full circle: 0.25 gives a 90 degree sweep.
		tvPatientBedNumber.setSweepAngle((int) (data.get(position).getProgress() * 360));
		// Status 2 takes priority; otherwise more than one day in hospital gives the normal style,
		// and day 1 or less gives the new-admission style.
		if (data.get(position).getInpatientStatus() == 2) { // 问题床
			tvPatientBedNumber.setmShader2(2);
			tvPatientBedNumber.setTextColor(getResources().getColor(R.color.haveProblem_bed_color));
		} else if (data.get(position).getInhospitalDay() > 1) { // 普通病床
			tvPatientBedNumber.setmShader2(3);
			tvPatientBedNumber.setTextColor(getResources().getColor(R.color.gray1a));
		} else {
			// 新入院
			tvPatientBedNumber.setmShader2(1);
			tvPatientBedNumber.setTextColor(getResources().getColor(R.color.newPatient_bed_color));
		}
		// Every patient change reloads the detail lists, so the lists always follow the header.
		getData(position);
	}

	private void getData(int position) {
		showLoading2("正在加载中");
		Map<String, String> params = new HashMap<>();
		params.put("patientInhospitalId",String.valueOf(data.get(position).getPatientInhospitalId()));
		// Fixed flag sent with every detail request from this in-hospital screen.
		params.put("inOrOut", "1");
		HttpUtil.sendGetRequest(this, GET_PATIENT_DATE_DETAIL, params,
				false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							results = result.toArray(PatientDetialInfoVO.class);
							// Runs before the empty check, and only ever sets the shared flag to
							// true.
							whetherHasClassPushed(results);
							if (BaseUtil.isEmpty(results)) {
								showToast("该住院患者暂无详情!");
							}
							// Both adapters are rebuilt on each load and receive the same results
							// list; the push receiver updates whichever adapters exist.
							adapter3 = new PatientInDetailAdapter(PatientInDetailActivity.this, results, data.get(position).getPatientInhospitalId(),data.get(position).getBedName());
							lvPatientInDataDetail.setAdapter(adapter3);
							adapter2 = new PatientDetailAdapter(PatientInDetailActivity.this, results, data.get(position).getPatientInhospitalId(), data.get(position).getBedName(),"PatientInDetailActivity");


							lvPatientInDetail.setAdapter(adapter2);
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}

	private void getFollowStatus() {
		showLoading2("");
		// ImmutableMap.of rejects null values, so a null user id makes this call throw before any
		// request is sent.
		Map<String, String> params = ImmutableMap.of("nurseId",
				CommonCacheUtil.getUserId(),
				"patientinhospitalId", String.valueOf(patientInhospitalId));
		HttpUtil.sendGetRequest(PatientInDetailActivity.this, GET_FOLLOW_STATUS, params,
				false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							int status = result.getAsJsonObject().getIntValue("status");
							// Only statuses 0 and 1 change the label; any other value leaves the
							// previous text in place.
							if (status == 0) {
								tvFollowPatient.setText(NOT_FOLLOW_STR);
							}else if (status == 1) {
								tvFollowPatient.setText(ALREADY_FOLLOW_STR);
							}
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}
	
	/**
	 * One endpoint serves both follow and unfollow; the label follows the status the server
	 * returns, not the action the user picked.
	 */
	private void followUpPatient() {
		showLoading2("");
		Map<String, String> params = ImmutableMap.of("nurseId",
				CommonCacheUtil.getUserId(),
				"patientinhospitalId", String.valueOf(patientInhospitalId));
		HttpUtil.sendPostRequest(PatientInDetailActivity.this, FOLLOW_PATIENT_OR_NOT, params,
				false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							int status = result.getAsJsonObject().getIntValue("status");
							if (status == 0) {
								tvFollowPatient.setText(NOT_FOLLOW_STR);
								showToast("取消关注成功");
							}else if (status == 1) {
								tvFollowPatient.setText(ALREADY_FOLLOW_STR);
								showToast("关注成功");
							}
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_back_arrow) {
			onBackPressed();
		} else if (id == R.id.btn_switch_bed) {
				// The same is3175 check guards switching beds, adding a push course and the
				// satisfaction survey; when it is true only the warning is shown.
				if (is3175()) {
					show3175Warn();
				} else {
					Bundle b = new Bundle();
					b.putLong("patientInhospitalId", data.get(position).getPatientInhospitalId());
					b.putString("currentBedName", data.get(position).getBedName());
					b.putString("patientName", data.get(position).getName());
					// Request code 100 is matched in onActivityResult, which closes this screen
					// after a successful bed switch.
					TransitionUtil.startActivityForResult(this, SwitchBedsActivity.class, b, 100);
				}
		} else if (id == R.id.iv_patient_main) {
				Bundle bundleFollow = new Bundle();
				// Passes the patientInhospitalId field, not the id read from data, unlike the
				// other branches in this method.
				bundleFollow.putLong("patientinhospitalId", patientInhospitalId);
				bundleFollow.putInt("source", 1);
				TransitionUtil.startActivity(this, PatientMyAttentionActivity.class, bundleFollow);
		} else if (id == R.id.tv_follow_patient) {
				// The dialog is chosen by the current label: the followed label asks to unfollow,
				// any other text offers the follow prompt.
				if (ALREADY_FOLLOW_STR.equals(tvFollowPatient.getText())){
					final AlertDialog alertDialog2 = new AlertDialog(this);
					alertDialog2.setDisplayMsg("是否取消关注？", "", false);
					alertDialog2.setNegative("取消", new OnClickListener() { //左边
						@Override
						public void onClick(View v) { //给左边按钮添加一个事件
							alertDialog2.dismiss();
						}
					});
					alertDialog2.setPositive("确定", new OnClickListener() { //右边
						public void onClick(View v) { //给右边按钮添加一个事件
							alertDialog2.dismiss();
							followUpPatient();
						}
					});
					alertDialog2.show();
				}else{
					final AlertDialog alertDialog = new AlertDialog(this);
					alertDialog.setDisplayMsg("温馨提示", "关注患者后，您与该患者可以相互发送通讯消息哦！", false);
					alertDialog.setNegative("取消", new OnClickListener() { //左边
						@Override
						public void onClick(View v) { //给左边按钮添加一个事件
							alertDialog.dismiss();
						}
					});
					alertDialog.setPositive("确定", new OnClickListener() { //右边
						@Override
						public void onClick(View v) { //给右边按钮添加一个事件
							alertDialog.dismiss();
							followUpPatient();
						}
					});
					alertDialog.show();
				}
		} else if (id == R.id.btn_changeLayout) {
				if (layoutType == 1) {
					layoutType = 2;
					setLayoutType(layoutType);
				} else {
					layoutType = 1;
					setLayoutType(layoutType);
				}
		} else if (id == R.id.btn_addPushCourse) {
				if (is3175()) {
					show3175Warn();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("patientInhospitalId", String.valueOf(data.get(position).getPatientInhospitalId()));
					bundle.putString("from", "PatientInActivity");
					bundle.putString("patientName", data.get(position).getName());
					TransitionUtil.startActivity(this, PushCourseActivity.class, bundle);
				}
		} else if (id == R.id.btn_do_satisfy) {
					if (is3175()) {
						show3175Warn();
					} else {
						Bundle bundleSatisfaction = new Bundle();
						bundleSatisfaction.putString("patientName", data.get(position).getName());
						bundleSatisfaction.putLong("patientInhospitalId", data.get(position).getPatientInhospitalId());
						TransitionUtil.startActivity(this, SatisfactionSurveyChooseActivity.class, bundleSatisfaction);
					}
		} else if (id == R.id.tv_diagnosis) {
					diagnosisPopup.show();
		} else if (id == R.id.iv_open) {
					// A missing tag or any value other than "true" reads as false, so the first
					// click expands the diagnosis to at most 10 lines and a second click collapses
					// it to one line with an ellipsis.
					boolean isOpen = Boolean.valueOf((String) ivOpenDiagnosis.getTag());
					if (isOpen) {
						tvDiagnosis.setEllipsize(TextUtils.TruncateAt.END);
						tvDiagnosis.setMaxLines(1);
						ivOpenDiagnosis.setTag("false");
						ivOpenDiagnosis.setImageResource(R.drawable.black_down);
					} else {
						tvDiagnosis.setEllipsize(null);
						tvDiagnosis.setMaxLines(10);
						ivOpenDiagnosis.setTag("true");
						ivOpenDiagnosis.setImageResource(R.drawable.black_up);
					}
		}
	}

	private void setLayoutType(int layoutType) {
		if (layoutType == 1) { // 床头在右
			lvPatientInDetail.setVisibility(View.GONE);
			llDetailWithBed.setVisibility(View.VISIBLE);
			btnChangeLayout.setImageResource(R.drawable.bg_patient_detail2);
		} else { // 床头在左
			lvPatientInDetail.setVisibility(View.VISIBLE);
			llDetailWithBed.setVisibility(View.GONE);
			btnChangeLayout.setImageResource(R.drawable.bg_patient_detail1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code or result, including a cancelled bed switch, keeps the screen
		// open.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			finish(); // 转床来到此处的话关闭此界面
		}
	}

	/**
	 * 切换到指定位置的患者并刷新界面
	 * @param position
	 */
	public void setPosition(int position) {
		// position and patientInhospitalId are updated before initData, since the header and later
		// requests read them.
		this.position = position;
		patientInhospitalId = data.get(position).getPatientInhospitalId();
		initData(position);
		// The popup keeps its own copy of the diagnosis, so both its stored text and its input
		// field are reset from the new header value.
		diagnosisPopup.setEdtStr(tvDiagnosis.getText().toString());
		diagnosisPopup.getEditTextView().setText(tvDiagnosis.getText());
		// Rebuilding the grid rebinds the satisfaction action to the newly selected entry.
		setBottomFunctionAdapter();
		getFollowStatus();
	}


  private void connectSocket() {
    // On devices whose brand matches this string and run API 21 or 22, no socket service is
    // started.
    if (("samsung".equalsIgnoreCase(Build.BRAND)
        && (Build.VERSION_CODES.LOLLIPOP == Build.VERSION.SDK_INT
        || Build.VERSION_CODES.LOLLIPOP_MR1 == Build.VERSION.SDK_INT))) {
      // 三星 5.0 5.1直接退出
    } else {
      // Starts the service only when it is not already running, naming the class that should
      // process incoming push-status messages.
      if (!CommonUtil.isServiceWork(this, SocketService.class.getCanonicalName())){
		  //开启服务，接收课程推送状态
		  Intent intent = new Intent(this, SocketService.class);
		  intent.putExtra("concreteProcess", PushClassStatusProcess.class.getCanonicalName());
		  startService(intent);
		  LogUtils.e("其服务");
	  }
    }
  }

  @Override
	protected void onDestroy() {
		if (manager != null) {
			// Unregisters the same instances registered in setUpUI; manager is null only if
			// setUpUI never reached that step.
			manager.unregisterReceiver(reloadInPatientClasses);
			manager.unregisterReceiver(pushClassStatusReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Receives the reload action registered in setUpUI and reloads the details for whatever entry
	 * position points at when the broadcast arrives.
	 */
	class ReloadInPatientClasses extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Reloads details for the currently selected patient.
			getData(position);

		}
	}

	/**
	 * Stops at the first item of type 1 and sets the shared flag; an empty or null list leaves the
	 * flag unchanged.
	 */
	private void whetherHasClassPushed(List<PatientDetialInfoVO> results) {
		if (!BaseUtil.isEmpty(results)) {
			for (PatientDetialInfoVO patientDetialInfoVO : results) {
				if (patientDetialInfoVO.getType() == 1) {
					// 是推送课程
					CareConstants.HAS_CLASS_PATIENT_PUSHED = true;
					break;
				}
			}
		}
	}
	class PushClassStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "json" extra parses as an empty object, which has no type and is ignored.
			String json = intent.getExtras().getString("json", "{}");
			JSONObject message = JSON.parseObject(json);

			if (BaseUtil.isEmpty(message.getString("type")) || !"PUSH_CLASS".equals(message.getString("type"))) return;
			// This local data is the message payload and hides the patient list field inside this
			// method.
			JSONObject data = message.getJSONObject("data");
			if (null != data) {
				long recordId = data.getLongValue("recordId");
				// "success" maps a record to push state 0 and "fail" to state 2 in both adapters;
				// any other result leaves the rows unchanged.
				if ("success".equals(data.getString("result"))) {
					if (adapter2 != null) adapter2.updatePushStatus(recordId, 0);
					if (adapter3 != null) adapter3.updatePushStatus(recordId, 0);
				} else if ("fail".equals(data.getString("result"))) {
					if (adapter2 != null) adapter2.updatePushStatus(recordId, 2);
					if (adapter3 != null) adapter3.updatePushStatus(recordId, 2);
				}
			}
		}

	}

	/**
	 * Reads the follow state from the label text alone, so it is only as current as the last
	 * status response.
	 */
	public boolean hasFollowedPatient() {
		boolean hadFollowed = false;
		if (ALREADY_FOLLOW_STR.equals(tvFollowPatient.getText().toString())) {
			hadFollowed = true;
		}
		return hadFollowed;
	}

	/**
	 * Field initialisers run at construction, before setUpUI, so both receivers exist when they
	 * are registered.
	 */
	private ReloadInPatientClasses reloadInPatientClasses = new ReloadInPatientClasses();
	private PushClassStatusReceiver pushClassStatusReceiver = new PushClassStatusReceiver();
}
