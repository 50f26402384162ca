/*
 * Shows one in-hospital patient's details, chosen from a patient list passed in the Intent extras
 * together with the id to open. setUpUI filters that list into data and finds the index of the
 * requested patient. It then builds the views, and initData fills the header before getData
 * fetches the detail rows into two adapters, one for each of the two switchable layouts. onResume
 * refreshes the follow label and may start the socket service. While the activity lives, two local
 * broadcast receivers either refetch the details or update push status in the adapters.
 */
package com.evnotra.xiachengwj.home_patient.activity;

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
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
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
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.activity.PushCourseActivity;
import com.evnotra.xiachengwj.home_patient.adapter.BedListAdapter;
import com.evnotra.xiachengwj.home_patient.adapter.PatientDetailAdapter;
import com.evnotra.xiachengwj.home_patient.adapter.PatientDetailFunctionAdapter;
import com.evnotra.xiachengwj.home_patient.adapter.PatientInDetailAdapter;
import com.evnotra.xiachengwj.personal_center.activity.PatientMyAttentionActivity;
import com.evnotra.xiachengwj.service.socket.SocketService;
import com.evnotra.xiachengwj.service.socket.impl.PushClassStatusProcess;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在院患者详情
 *
 */
@ActionLog(currentId = "10101")
public class PatientInDetailActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * lv_bedList lists the beds in data. lvPatientInDataDetail sits beside it inside
	 * llDetailWithBed, while lvPatientInDetail is the full-width alternative. setLayoutType
	 * decides which of the two groups is visible.
	 */
	private ListView lv_bedList, lvPatientInDataDetail, lvPatientInDetail;
	private LinearLayout llDetailWithBed;
	private ImageButton btnChangeLayout;
	private ImageView ivPatientMain;
    @ActionLog(currentId = "1010102")
	private Button btnAddPushCourse;
	private UIWireFrameBtn btnSwitchBed;
	private TextView tvPatientName, tvInTime, tvMedicalNumber,tvMedicalNo;
	/**
	 * Raw patient list from the "data" extra. Entries whose isEmpty() is true are kept here but
	 * skipped by setData.
	 */
	private List<PatientInhospitalInfoVO> datafrom;
	private ImageView ivBackArrow;
	private BedNumView2 tvPatientBedNumber;
    @ActionLog(currentId = "1010104")
    private TextView tvFollowPatient;
	/**
	 * Id of the patient on screen. The QR, follow and diagnosis requests read it directly, so
	 * setPosition updates it together with position.
	 */
	private long patientInhospitalId;
	/**
	 * Filtered list of displayable patients, indexed by position. The same instance is handed to
	 * BedListAdapter, so changes here are what the bed list shows.
	 */
	private List<PatientInhospitalInfoVO> data = new ArrayList<PatientInhospitalInfoVO>();
	private BedListAdapter adapter;
	private PatientDetailAdapter adapter2;
	private PatientInDetailAdapter adapter3;
	/**
	 * Index into data of the current patient. It stays 0 if no entry matches the requested id.
	 * initData reads data.get(position) unguarded, so data must hold at least one entry.
	 */
	private int position;
	/**
	 * 1 shows the bed list beside the details; any other value shows the full-width detail list.
	 * btn_changeLayout switches it between 1 and 2.
	 */
	private int layoutType = 1;

	private Button btnSatisfaction;
	private Button btnDoSatisfy;
	/**
	 * Rows from the latest successful getData. Both detail adapters are built on this same list.
	 */
	private ArrayList<PatientDetialInfoVO> results;

    /**
     * GET endpoint for the detail rows, called with the patient id and inOrOut "1".
     */
    private String GET_PATIENT_DATE_DETAIL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/push/detail";

	private View rootView;

	/**
	 * GET endpoint that reports whether the current nurse follows this patient, as status 0 or 1.
	 */
	private String GET_FOLLOW_STATUS = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/attention/attentionStatus";

	/**
	 * POST endpoint used both to follow and to unfollow; its response status decides the new
	 * label.
	 */
	private String FOLLOW_PATIENT_OR_NOT = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/nurse/attention/attentionPatient";

    private String GET_IM_ACCOUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/account/getAttributes";

	/**
	 * The text of tvFollowPatient doubles as the follow state: onClick and hasFollowedPatient
	 * compare the label against this constant instead of keeping a separate flag.
	 */
	private static final String ALREADY_FOLLOW_STR = "已关注";
	private static final String NOT_FOLLOW_STR = "+关注";
	private TextView tvInDate;
    @ActionLog(currentId = "1010101")
    private ImageView ivPatientSwitch;
    /**
     * Bottom editor for the diagnosis; initDiagnosisPopup configures it and setPosition reseeds
     * its text.
     */
    private EditBottomPopup diagnosisPopup;
    private TextView tvDiagnosis;
    private ImageView ivOpenDiagnosis;
    private LocalBroadcastManager manager;
    private LinearLayout llInvisibleBottom;
    private GridView gvBottom;
    private PatientDetailFunctionAdapter functionAdapter;
    /**
     * Checked by the message entry of the bottom grid; when it is empty, that entry only shows a
     * connection-error toast.
     */
    private String yxAccountId;

	/**
	 * Both receivers are registered in setUpUI and unregistered in onDestroy on the same
	 * LocalBroadcastManager.
	 */
	private ReloadInPatientClasses reloadInPatientClasses = new ReloadInPatientClasses();
	private PushClassStatusReceiver pushClassStatusReceiver = new PushClassStatusReceiver();

	/**
	 * On "RELOAD_IN_PATIENT_CLASSES" it refetches the detail rows for the current position without
	 * redrawing the header.
	 */
	class ReloadInPatientClasses extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			getData(position);
		}
	}

	/**
	 * Copies each non-empty entry of datafrom into data, marking only the one with the requested
	 * id as checked so the bed list highlights it, then finds its index. Example: datafrom [empty,
	 * id 5, id 7] with patientInhospitalId 7 gives data [5, 7], only 7 checked, position 1. It
	 * appends to data, so it relies on data being empty; setUpUI is its only caller.
	 */
	private void setData() {
		for (int i = 0; i < datafrom.size(); i++) {
			if (!datafrom.get(i).isEmpty()) {
				if (datafrom.get(i).getPatientInhospitalId() == patientInhospitalId) {
					datafrom.get(i).setCheck(true);
				} else {
					datafrom.get(i).setCheck(false);
				}
				data.add(datafrom.get(i));
			}
		}
		// If several entries share the id, the last one wins; if none match, position keeps its
		// earlier value.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getPatientInhospitalId() == patientInhospitalId) {
				position = i;
			}
		}
	}

	@Override
	public void setUpUI(Bundle savedInstanceState) {

		// The layout is inflated only once and reused if setUpUI runs again.
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(
					R.layout.activity_patient_in_detail, null);
		}
		setContentView(rootView);
		// getExtras() is dereferenced directly, so the starting Intent must carry extras.
		Bundle bundle = getIntent().getExtras();
		datafrom = (List<PatientInhospitalInfoVO>) bundle.getSerializable("data");
		// A missing or empty "data" extra becomes an empty list, so size() below and the loops in
		// setData do not see null.
		if (BaseUtil.isEmpty(datafrom)) {
			datafrom = new ArrayList<PatientInhospitalInfoVO>();
		}
		// getLong returns 0 when the key is absent, in which case only a patient with id 0 would
		// be matched.
		patientInhospitalId = bundle.getLong("patientInhospitalId");
		LogUtils.e("==在院患者详情=data=size=" + datafrom.size()
				+ "====patientInhospitalId====" + patientInhospitalId);

		manager = LocalBroadcastManager.getInstance(this);
		manager.registerReceiver(reloadInPatientClasses,
				new IntentFilter("RELOAD_IN_PATIENT_CLASSES"));

		manager.registerReceiver(pushClassStatusReceiver,
				new IntentFilter("IN_PATIENT_PUSH_CLASS_STATUS_CHANGED"));

		// 处理数据
		setData();
		// Must follow setData, because building the views reads data and position.
		intiView();

		// Must follow intiView, which assigns gvBottom, and setData, because the satisfaction
		// entry reads data.get(position).
		setBottomFunctionAdapter();

		// Runs after every view field has been found, so the @ActionLog-annotated fields are
		// non-null when they are scanned.
		AnnotationScanner.inject(this);

        //显示引导视图
        AbstractGuideViewHandler.ViewHelper.show(this);
	}

    /**
     * Builds a fresh adapter each time. setPosition calls it again so the grid's click handlers
     * bind to the newly selected patient.
     */
    private void setBottomFunctionAdapter(){
        functionAdapter=new PatientDetailFunctionAdapter(this,prepareMoreFunctionData());
        gvBottom.setAdapter(functionAdapter);
    }

    /**
     * Returns two grid entries in order, messages then satisfaction. Each click first sends a
     * browse log whose page id identifies the entry.
     */
    private List<PatientDetailFunctionVO> prepareMoreFunctionData(){
        List<PatientDetailFunctionVO> functionData=new ArrayList<>();

        //消息
        PatientDetailFunctionVO vo0 = new PatientDetailFunctionVO();
        vo0.setLabel("消息");
        vo0.setDrawableId(R.drawable.func_msgs);

        vo0.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String,String> params=new HashMap<>();
                params.put("browse_in_page_id","1010107");
                params.put("browse_in_page_type","click");
                AliyunLogUtil.sendBrowseActionLog(PatientInDetailActivity.this, "317hu_android_browse_action",
                        "bz_317hu_prod_app_browse_action", params);

                // Follow state is read from the label. A followed patient with an empty
                // yxAccountId gets a connection-error toast; an unfollowed patient gets a prompt
                // to follow first.
                if (hasFollowedPatient()) {
                    if (BaseUtil.isEmpty(yxAccountId)) {
                        showToast("抱歉！连接错误，请稍后再试");
                    }
                } else {
                    showToast("请先关注患者，打开消息通讯");
                }
            }
        });
        functionData.add(vo0);


        PatientDetailFunctionVO vo1=new PatientDetailFunctionVO();
        // The satisfaction entry keeps the patient that was current when the grid was built;
        // setPosition rebuilds the grid, so this button follows the selected patient.
        final PatientInhospitalInfoVO innerData = data.get(position);
        vo1.setLabel("满意度");
        vo1.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String,String> params=new HashMap<>();
                params.put("browse_in_page_id","1010105");
                params.put("browse_in_page_type","click");
                AliyunLogUtil.sendBrowseActionLog(PatientInDetailActivity.this, "317hu_android_browse_action",
                        "bz_317hu_prod_app_browse_action", params);

                // Passes the patient captured as innerData, not whatever position holds at click
                // time.
                Bundle bundle=new Bundle();
                bundle.putString("patientName",innerData.getName());
                bundle.putLong("patientInhospitalId",innerData.getPatientInhospitalId());
                TransitionUtil.startActivity(PatientInDetailActivity.this,SatisfactionSurveyChooseActivity.class,bundle);
            }
        });
        vo1.setDrawableId(R.drawable.func_satisfy);
        functionData.add(vo1);


        return functionData;
    }

	/**
	 * The follow label is refetched on every resume, and connectSocket checks the socket service
	 * each time too.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getFollowStatus();

        this.connectSocket();

	}

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the bottom panel whenever the activity leaves the foreground.
        llInvisibleBottom.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // manager is null only if setUpUI ended before registering, in which case there is nothing
        // to unregister.
        if (manager != null) {
            manager.unregisterReceiver(reloadInPatientClasses);
            manager.unregisterReceiver(pushClassStatusReceiver);
        }
        super.onDestroy();
    }

    /**
     * Finds and wires every view. The order matters: the bed list adapter is set before initData
     * scrolls it, the layout is chosen before data arrives, and the diagnosis popup is created
     * last so it can copy the diagnosis text that initData has just set.
     */
    private void intiView() {
		getRightImageView().setVisibility(View.VISIBLE);
		getRightImageView().setImageResource(R.drawable.ic_gray_qr);

		// The right title icon opens the patient's QR code through getPatientInHsptCode.
		setRightImageViewClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				getPatientInHsptCode();
			}
		});

		tvMedicalNumber = (TextView) findViewById(R.id.tv_medical_number);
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
        tvMedicalNo= (TextView) findViewById(R.id.tv_medical_no);
		tvInDate = (TextView) findViewById(R.id.tv_in_date);
		btnDoSatisfy = (Button) findViewById(R.id.btn_do_satisfy);

        tvDiagnosis =(TextView) findViewById(R.id.tv_diagnosis);
        tvDiagnosis.setOnClickListener(this);

        ivOpenDiagnosis=(ImageView) findViewById(R.id.iv_open);
        ivOpenDiagnosis.setOnClickListener(this);

        llInvisibleBottom=(LinearLayout) findViewById(R.id.ll_invisible_bottom);
        gvBottom=(GridView) findViewById(R.id.gv_bottom);

        ivPatientMain.setOnClickListener(this);
        ivPatientSwitch.setOnClickListener(this);
		tvFollowPatient.setOnClickListener(this);
		ivBackArrow.setOnClickListener(this);
		btnDoSatisfy.setOnClickListener(this);

		lv_bedList = (ListView) findViewById(R.id.lv_bedList);
		adapter = new BedListAdapter(this, data);
		lv_bedList.setAdapter(adapter);

		lvPatientInDataDetail = (ListView) findViewById(R.id.lv_patientInDataDetail);

		llDetailWithBed = (LinearLayout) findViewById(R.id.ll_detailWithBed);
		lvPatientInDetail = (ListView) findViewById(R.id.lv_patientInDetail);
		setLayoutType(layoutType);

		initData(position);

        initDiagnosisPopup();
	}

    /**
     * Sets up the diagnosis editor with a 200-character limit. Returning true from the editor
     * action listener consumes the keyboard action, so only btn_send submits.
     */
    public void initDiagnosisPopup(){
        diagnosisPopup=new EditBottomPopup(this,R.layout.popup_edt_diagnosis,R.id.edt_diagnosis);
        diagnosisPopup.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return true;
            }
        });
        diagnosisPopup.setMaxEdtLength(200,"诊断内容不可超过200个字～");

        diagnosisPopup.setPopOnClickListener(R.id.btn_send, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty after trimming is rejected locally and no request is sent.
                if(BaseUtil.isEmptyTrim(diagnosisPopup.getEditTextStr())){
                    showToast("诊断内容不可为空～");
                }else{
                    showLoading2("");
                    Map<String,String> params=new HashMap<>();

                    // The name comes from the displayed text view, which initData filled from
                    // data.
                    params.put("patientInHospId",String.valueOf(patientInhospitalId));
                    params.put("patientName",tvPatientName.getText().toString());
                    params.put("diagnosis",diagnosisPopup.getEditTextStr());
                    HttpUtil.sendPostRequest(PatientInDetailActivity.this, ConstantUrls.POST_PATIENT_INFO, params, false, new HttpStringCallback<String>() {
                        @Override
                        public void onFailed(HttpException e, String s) {
                            dismissProgressDialog();
                            showToast(s);
                        }

                        @Override
                        public void onSucceed(BaseResult baseResult) {
                            dismissProgressDialog();
                            if(baseResult.isSuccess()){
                                // On success, both the visible text and the popup's stored text
                                // take the new diagnosis, so reopening the editor shows what was
                                // saved.
                                tvDiagnosis.setText(diagnosisPopup.getEditTextStr());
                                diagnosisPopup.setEdtStr(diagnosisPopup.getEditTextStr());
                                diagnosisPopup.dismiss();

                                // initData hides this icon when there was no diagnosis, so it is
                                // shown again here once one exists.
                                ivOpenDiagnosis.setVisibility(View.VISIBLE);
                                showToast(baseResult.getErrMsg());

                                // A local broadcast lets other listening screens reload after the
                                // diagnosis changes.
                                Intent broadcast=new Intent();
                                broadcast.setAction("IN_PATIENT_RELOAD_MINE");
                                manager.sendBroadcast(broadcast);

                            }else{
                                showToast(baseResult.getErrMsg());
                            }
                        }
                    });


                }
            }
        });

        diagnosisPopup.setEdtStr(tvDiagnosis.getText().toString());


    }

	/**
	 * Requests the QR code for patientInhospitalId and shows it in a popup. The response is
	 * expected to contain codeAddress, since startsWith is called on it without a null check.
	 */
	private void getPatientInHsptCode() {
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		params.put("patientInhospitalInfoId",
				String.valueOf(patientInhospitalId));
		HttpUtil.sendPostRequest(this, ConstantUrls.GET_PATIENT_IN_HPST_CODE,
				params, false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						dismissProgressDialog();
						showToast(msg);
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							JSONObject jsonObject = result.getAsJsonObject();
							String codeUrl = jsonObject.getString("codeAddress");
							// Only URLs from these two hosts get the crop query appended; any
							// other URL is shown unchanged.
							if (codeUrl.startsWith("http://cdn-a.example")
									|| codeUrl
											.startsWith("http://image.example")) {
								codeUrl = codeUrl
										+ "?imageMogr2/crop/!410x410a70a70";
							}
							showQrPopup(codeUrl);
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}

	/**
	 * Shows the QR image in a full-screen, focusable popup and dims the activity window to 0.7
	 * alpha. The dismiss listener restores alpha to 1, whichever way the popup closes: close icon,
	 * back key or code.
	 */
	private void showQrPopup(String qrUrl) {
		View popupView = getLayoutInflater().inflate(
				R.layout.popup_patient_qr, null);
		final PopupWindow qrPopup = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		qrPopup.setFocusable(true);
		qrPopup.setOutsideTouchable(false);
		qrPopup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		qrPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		qrPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		qrPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 设置背景透明度
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		ImageView ivQr = (ImageView) popupView.findViewById(R.id.iv_qr);
		// Memory caching is off and disk caching is on, so each display reloads from the disk
		// cache or the network.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_video_img)
				.showImageForEmptyUri(R.drawable.default_video_img)
				.showImageOnFail(R.drawable.empty_render_05)
				.cacheInMemory(false).cacheOnDisk(true)
				.considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(qrUrl, ivQr, options);

		ImageView ivClose = (ImageView) popupView.findViewById(R.id.iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				qrPopup.dismiss();
			}
		});

		// Because the popup is focusable, key events reach popupView. Only the back key is
		// consumed and dismisses the popup; other keys return false and continue.
		popupView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				boolean isExit = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					qrPopup.dismiss();
					isExit = true;
				}
				return isExit;
			}
		});

		qrPopup.setAnimationStyle(R.style.popupWindowAnimationToDown);
		qrPopup.showAtLocation(getRightImageView(), Gravity.CENTER, 0, 0);

		// Dimming is applied after showing; the onDismiss listener above reverses it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
	}

	/**
	 * 显示当前患者信息并加载详情
	 * 
	 * @param position
	 */
	private void initData(int position) {
		// Scrolls the bed list so the current row sits 50 pixels below the top.
		lv_bedList.setSelectionFromTop(position, 50);
		// Adds the bed suffix only when the bed name lacks it. Example: bed "12" gives "12床 name",
		// while "12床" is left unchanged. An empty name also takes the else branch.
		if (!BaseUtil.isEmpty(data.get(position).getBedName())
				&& data.get(position).getBedName().toString().contains("床")) {
			setTitle(data.get(position).getBedName() + " "
					+ data.get(position).getName());
		} else {
			setTitle(data.get(position).getBedName() + "床 "
					+ data.get(position).getName());
		}

		tvPatientName.setText(data.get(position).getName());
		tvInTime.setText(data.get(position).getInhospitalDateStr());

        // The diagnosis shown is the patient's first-visit text.
        tvDiagnosis.setText(data.get(position).getFirstVisit());
        // This only hides the expand icon; nothing here shows it again when a diagnosis exists.
        if(BaseUtil.isEmpty(data.get(position).getFirstVisit())){
            ivOpenDiagnosis.setVisibility(View.GONE);

        }
		tvPatientBedNumber.setText(data.get(position).getBedName());
		tvMedicalNumber.setText(data.get(position).getMedicalRecordNumber());

		// 若有系统对接的，不能修改床号
		if (data.get(position).isSystemDockingFlag()) {
			btnSwitchBed.setVisibility(View.GONE);
		} else {
			btnSwitchBed.setVisibility(View.VISIBLE);
		}
		// Treats progress as a fraction of a full circle. Example: 0.25 × 360 gives a 90-degree
		// sweep, and the cast truncates any fractional degree.
		tvPatientBedNumber
				.setSweepAngle((int) (data.get(position).getProgress() * 360));
        //状态为2单独显示，其余按住院是否超过一天区分颜色
		if (data.get(position).getInpatientStatus() == 2) {
			tvPatientBedNumber.setmShader2(2);
			tvPatientBedNumber.setTextColor(getResources().getColor(
					R.color.haveProblem_bed_color));
		} else if (data.get(position).getInhospitalDay() > 1) {
			tvPatientBedNumber.setmShader2(3);
			tvPatientBedNumber.setTextColor(getResources().getColor(
					R.color.job_manage_unpress_text));
		} else {
			tvPatientBedNumber.setmShader2(1);
			tvPatientBedNumber.setTextColor(getResources().getColor(
					R.color.newPatient_bed_color));
		}

		// The header fills immediately from data, and the detail rows follow once the request
		// returns.
		getData(position);
	}

	/**
	 * Fetches the detail rows for data.get(position). The parameter shadows the field, so a
	 * response is bound to the patient it was requested for even if setPosition has moved on
	 * since.
	 */
	private void getData(final int position) {

		showLoading2("正在加载中");
		Map<String, String> params = new HashMap<>();
		params.put("patientInhospitalId",
				String.valueOf(data.get(position).getPatientInhospitalId()));
		params.put("inOrOut", "1");

		HttpUtil.sendGetRequest(this, GET_PATIENT_DATE_DETAIL, params, false,
				new HttpStringCallback<String>() {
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

							// 是否有教程被推送
							whetherHasClassPushed(results);

							if (BaseUtil.isEmpty(results)) {
								showToast("该住院患者暂无详情!");
							}
							// Both adapters are rebuilt even when results is empty, which replaces
							// any rows from the previous patient.
							adapter3 = new PatientInDetailAdapter(
									PatientInDetailActivity.this, results,
									data.get(position).getPatientInhospitalId(),
									data.get(position).getBedName());
							lvPatientInDataDetail.setAdapter(adapter3);

							adapter2 = new PatientDetailAdapter(
									PatientInDetailActivity.this, results,
									data.get(position).getPatientInhospitalId(),
									data.get(position).getBedName(),
									"PatientInDetailActivity");
							lvPatientInDetail.setAdapter(adapter2);

						} else {
							showToast(result.getErrMsg());
						}

					}
				});

	}



	/**
	 * Sets the follow label from the server. ImmutableMap.of rejects null values, so
	 * CommonCacheUtil.getUserId() must not return null here. A status other than 0 or 1 leaves the
	 * label unchanged, and a failed request only closes the progress dialog.
	 */
	private void getFollowStatus() {
		showLoading2("");

		Map<String, String> params = ImmutableMap.of("nurseId",
				CommonCacheUtil.getUserId(), "patientinhospitalId",
				String.valueOf(patientInhospitalId));

		HttpUtil.sendGetRequest(PatientInDetailActivity.this,
				GET_FOLLOW_STATUS, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String s) {
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult baseResult) {
						dismissProgressDialog();
						if (baseResult.isSuccess()) {

							int status = baseResult.getAsJsonObject()
									.getIntValue("status");
							if (status == 0) {
								tvFollowPatient.setText(NOT_FOLLOW_STR);
							} else if (status == 1) {
								tvFollowPatient.setText(ALREADY_FOLLOW_STR);
							}
						} else {
							showToast(baseResult.getErrMsg());
						}

					}
				});

	}

	/**
	 * 关注患者、取消关注
	 */
	private void followUpPatient() {
		// Both confirmation dialogs call this same request. The new label and toast come from the
		// status the server returns, not from which dialog was confirmed.
		showLoading2("");

		Map<String, String> params = ImmutableMap.of("nurseId",
				CommonCacheUtil.getUserId(), "patientinhospitalId",
				String.valueOf(patientInhospitalId));

		HttpUtil.sendPostRequest(PatientInDetailActivity.this,
				FOLLOW_PATIENT_OR_NOT, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String s) {
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult baseResult) {
						dismissProgressDialog();

						if (baseResult.isSuccess()) {
							int status = baseResult.getAsJsonObject()
									.getIntValue("status");
							if (status == 0) {
								tvFollowPatient.setText(NOT_FOLLOW_STR);
								showToast("取消关注成功");
							} else if (status == 1) {
								tvFollowPatient.setText(ALREADY_FOLLOW_STR);
								showToast("关注成功");
							}
						} else {
							showToast(baseResult.getErrMsg());
						}
					}
				});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_back_arrow:
			onBackPressed();
			break;

		case R.id.tv_follow_patient:
			// The branch is chosen by the current label text. The two branches differ only in the
			// wording of the dialog; confirming either one calls followUpPatient.
			if (ALREADY_FOLLOW_STR.equals(tvFollowPatient.getText())) {
				// 已关注--->未关注
				final AlertDialog alertDialog = new AlertDialog(this);
				alertDialog.setDisplayMsg("是否取消关注？", "", false);
				alertDialog.setNegative("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				alertDialog.setPositive("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						followUpPatient();
					}
				});
				alertDialog.show();
			} else {
				// 未关注--->已关注
				final AlertDialog alertDialog = new AlertDialog(this);
				alertDialog.setDisplayMsg("温馨提示",
						"关注患者后，您与该患者可以相互发送通讯消息哦！", false);
				alertDialog.setNegative("取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
				alertDialog.setPositive("确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
						followUpPatient();
					}
				});
				alertDialog.show();
			}
			break;

		case R.id.iv_patient_main:
			Bundle bundle2 = new Bundle();
			// The key is spelled "patientinhospitalId" here, unlike the other extras, and the
			// target screen reads it under that exact spelling.
			bundle2.putLong("patientinhospitalId",
					patientInhospitalId);
			bundle2.putInt("source", 1);
			TransitionUtil.startActivity(this,
					PatientMyAttentionActivity.class, bundle2);

			break;

        case R.id.iv_open:
            // The tag holds "true" or "false" as a String. Boolean.valueOf gives false for null or
            // any other text, so an untagged icon expands on the first click. Example: tag "true"
            // collapses the text to one ellipsized line and sets the tag to "false".
            boolean isOpen = Boolean.valueOf(((String)ivOpenDiagnosis.getTag()));
            if(isOpen){
                tvDiagnosis.setEllipsize(TextUtils.TruncateAt.END);
                tvDiagnosis.setMaxLines(1);
                ivOpenDiagnosis.setTag("false");
                ivOpenDiagnosis.setImageResource(R.drawable.black_down);
            }else{
                tvDiagnosis.setEllipsize(null);
                tvDiagnosis.setMaxLines(10);
                ivOpenDiagnosis.setTag("true");
                ivOpenDiagnosis.setImageResource(R.drawable.black_up);
            }
            break;

        case R.id.tv_diagnosis:
            diagnosisPopup.show();

            break;

		case R.id.btn_switch_bed:

            // When is3175() is true, show3175Warn() replaces the navigation; the same check guards
            // the push-course and satisfaction buttons.
            if (is3175()) {
                show3175Warn();
            } else {
                Bundle bundle1 = new Bundle();
                bundle1.putLong("patientInhospitalId", data.get(position)
                        .getPatientInhospitalId());
                bundle1.putString("currentBedName", data.get(position)
                        .getBedName());
                bundle1.putString("patientName", data.get(position).getName());
                // Request code 100 is matched in onActivityResult, which closes this screen after
                // a successful bed switch.
                TransitionUtil.startActivityForResult(this,
                        SwitchBedsActivity.class, bundle1, 100);
            }
			break;

		case R.id.btn_changeLayout:
			// Toggles between 1 and 2, and setLayoutType swaps the visible group and the icon.
			if (layoutType == 1) {
				layoutType = 2;
				setLayoutType(layoutType);
			} else {
				layoutType = 1;
				setLayoutType(layoutType);
			}
			break;

		case R.id.btn_addPushCourse:
            if (is3175()) {
                show3175Warn();
            } else {
                Bundle bundle = new Bundle();
                // The id is passed as a String here, unlike the long used by the other screens.
                bundle.putString("patientInhospitalId", String.valueOf(data
                        .get(position).getPatientInhospitalId()));
                bundle.putString("from", "PatientInActivity");
                bundle.putString("patientName", data.get(position).getName());

                TransitionUtil.startActivity(PatientInDetailActivity.this,
                        PushCourseActivity.class, bundle);
            }
			break;

		case R.id.btn_do_satisfy:
			if (is3175()) {
				show3175Warn();
			} else {
				// Opens the same survey screen as the satisfaction grid entry, using the current
				// position at click time.
				Bundle bundle3 = new Bundle();
				bundle3.putString("patientName", data.get(position).getName());
				bundle3.putLong("patientInhospitalId", data.get(position)
						.getPatientInhospitalId());
				TransitionUtil.startActivity(this,
						SatisfactionSurveyChooseActivity.class, bundle3);
			}
			break;

		}
	}

	/**
	 * 视图切换
	 */
	private void setLayoutType(int layoutType) {
		// lvPatientInDataDetail needs no change here because it lives inside llDetailWithBed.
		if (layoutType == 1) {
			lvPatientInDetail.setVisibility(View.GONE);
			llDetailWithBed.setVisibility(View.VISIBLE);
			btnChangeLayout.setImageResource(R.drawable.bg_patient_detail2);
		} else {
			lvPatientInDetail.setVisibility(View.VISIBLE);
			llDetailWithBed.setVisibility(View.GONE);
			btnChangeLayout.setImageResource(R.drawable.bg_patient_detail1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the bed-switch request (code 100) with RESULT_OK closes this activity; every other
		// result is ignored.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			finish();// 关闭当前页面
		}
	}

    /**
     * Changes the shown patient and reloads it; the diagnosis editor gets this patient's text.
     */
    public void setPosition(int position) {
        // position and patientInhospitalId are updated first, because initData, the grid rebuild
        // and getFollowStatus all read them. Both the popup's stored text and its visible text are
        // refreshed, because initData has just replaced tvDiagnosis.
        this.position = position;
        patientInhospitalId = data.get(position).getPatientInhospitalId();
		initData(position);
        diagnosisPopup.setEdtStr(tvDiagnosis.getText().toString());
        diagnosisPopup.getEditTextView().setText(tvDiagnosis.getText());
        setBottomFunctionAdapter();
        getFollowStatus();
    }

	/**
	 * 连接socket，用于接收护士Push任务变化
	 */
	private void connectSocket() {
        // Skipped on Samsung devices with API 21 or 22. Otherwise it starts SocketService with
        // PushClassStatusProcess named in the extras, but only if the service is not already
        // running, so repeated resumes do not start it twice.
        if (!("samsung".equalsIgnoreCase(Build.BRAND)
                && (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22))) {
            if (!CommonUtil.isServiceWork(this,
                    SocketService.class.getCanonicalName())) {
                Intent serviceIntent = new Intent(this, SocketService.class);
                serviceIntent.putExtra("concreteProcess",
                        PushClassStatusProcess.class.getCanonicalName());
                this.startService(serviceIntent);
                LogUtils.e("其服务");
            }
        }
    }

	/**
	 * Sets the global flag to true as soon as one row has type 1. Nothing here resets it to false,
	 * so it stays true once set.
	 */
	private void whetherHasClassPushed(List<PatientDetialInfoVO> list) {
		if (BaseUtil.isEmpty(list)) {
			return;
		}
		for (PatientDetialInfoVO item : list) {
			if (item.getType() == 1) {
				NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED = true;
				break;
			}
		}
		return;
	}
	
	/**
	 * Derives the follow state from the label text, so it reflects the last status the server
	 * returned to getFollowStatus or followUpPatient.
	 */
	public boolean hasFollowedPatient(){
		
		boolean bool = false;
		if(ALREADY_FOLLOW_STR.equals(tvFollowPatient.getText().toString())){
			bool = true;
		}

		return bool;
	}
	
	/**
	 * Handles "IN_PATIENT_PUSH_CLASS_STATUS_CHANGED" and expects the intent to carry extras. Only
	 * a "PUSH_CLASS" message with a data object is used: "success" sets push status 0 and "fail"
	 * sets 2 for recordId in both adapters, and any other result is ignored. Example:
	 * {"type":"PUSH_CLASS","data":{"recordId":42,"result":"fail"}} calls updatePushStatus(42, 2)
	 * on each adapter.
	 */
	class PushClassStatusReceiver extends BroadcastReceiver {
        @Override
		public void onReceive(Context context, Intent intent) {
            // A missing "json" extra defaults to "{}", which parses to an object with no type and
            // is ignored.
            String json = intent.getExtras().getString("json", "{}");
            JSONObject jsonObject = JSON.parseObject(json);
            if (!BaseUtil.isEmpty(jsonObject.getString("type")) && "PUSH_CLASS".equals(jsonObject.getString("type"))) {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                if (null != dataObj) {
                    long recordId = dataObj.getLongValue("recordId");
					if ("success".equals(dataObj.getString("result"))) {
						// The adapters are null until the first successful getData, so earlier
						// messages are dropped.
						if (null != adapter2) {
							adapter2.updatePushStatus(recordId, 0);
						}
                        if (null != adapter3) {
                            adapter3.updatePushStatus(recordId, 0);
                        }
					} else if ("fail".equals(dataObj.getString("result"))) {
						if (null != adapter2) {
							adapter2.updatePushStatus(recordId, 2);
						}
                        if (null != adapter3) {
                            adapter3.updatePushStatus(recordId, 2);
                        }
					}
                }
            }
		}
	}

}
