/*
 * Shows one admitted patient's header details and the list of courses pushed to them, and lets the
 * nurse mark a course as answered, switch beds, push a new course or open a satisfaction survey.
 * setUpUI reads the patient from the launching intent's extras, binds views, registers two local
 * broadcast receivers and an EventBus subscriber (all released in onDestroy), then calls getData.
 * getData fetches the list, groups it by time through sortData and rebuilds the adapter and swipe
 * menu on every call. Broadcasts either trigger a full reload or patch one row's push status by
 * record id, and image lists arriving on EventBus are uploaded to Qiniu one file at a time.
 */
package com.evnotra.xiachengwj.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpAsStringCallback;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.enums.PushClassReadStatus;
import com.evnotra.nurse.ui.swipeMenuList.SwipeMenu;
import com.evnotra.nurse.ui.swipeMenuList.SwipeMenuCreator;
import com.evnotra.nurse.ui.swipeMenuList.SwipeMenuItem;
import com.evnotra.nurse.ui.swipeMenuList.SwipeMenuListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.NursePushClassDetailAdapter;
import com.evnotra.care.activity.SatisfactionSurveyChooseActivity;
import com.evnotra.care.activity.SwitchBedsActivity;
import com.evnotra.care.activity.course.PushCourseActivity;
import com.evnotra.core.socket.SocketService;
import com.evnotra.care.socketprocess.PushClassStatusProcess;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.utils.NetworkConfigUtil;
import com.evnotra.xiachengwj.vo.NursePushClassDetailVO;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.google.common.collect.ArrayListMultimap;
import com.lidroid.xutils.exception.HttpException;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PatientInActivity extends BaseActivity implements View.OnClickListener {
	private TextView patientNumTv, inDateTv, inDaysTv,tvSatisfactionSurvey;
	private TextView addCourseBtn;
	private TextView switchBedsBtn;
	private String currentDayStr;
	/**
	 * Admission day count from the extras, 0 when absent; shown in the header as a day count.
	 */
	private Long inhospitalDay;
	private String inhospitalDateStr;

	private NursePushClassDetailAdapter adapter;
	private SwipeMenuListView listView;

	private String medicalRecordNumber ;
	private String patientName ;
	private long patientInhospitalId;
	private String bedName;
	private LinearLayout llBottomSub1, llBottomSub2;
	private ImageView ivKeyboardDown, ivKeyboardUp, ivPickImg;
	private EditText etSendMsg;
	private TextView tvTextSend;
	private View rootView;

	private String GET_NURSE_PUSH_CLASS_LIST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class/detail";
	/**
	 * Endpoint used by getData for the admitted-patient course list.
	 */
	private String GET_NURSE_PUSH_CLASS_LIST_136 = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/push/class/detail_136";
	private LocalBroadcastManager manager;
	/**
	 * Both receivers are created with the activity so the very same instances can be unregistered
	 * in onDestroy.
	 */
	private ReloadInPatientClasses reloadInPatientClasses = new ReloadInPatientClasses();
	private PushClassStatusReceiver pushClassStatusReceiver = new PushClassStatusReceiver();
	private boolean haveCoursesPushed = false;

	@SuppressLint("WrongViewCast")
	@Override
	public void setUpUI(Bundle arg0) {
		NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED=true;
		// The inflated root is kept because addKeyboardListener watches its layout changes to
		// detect the soft keyboard.
		rootView = getLayoutInflater().inflate(R.layout.activity_patient_in,null);
		setContentView(rootView);
		manager = LocalBroadcastManager.getInstance(this);

		// Registers this activity as an EventBus subscriber so uploadImages receives image lists;
		// it must be unregistered in onDestroy to avoid a leaked subscriber.
		EventBus.getDefault().register(this);


		manager.registerReceiver(reloadInPatientClasses,new IntentFilter("RELOAD_IN_PATIENT_CLASSES"));
		manager.registerReceiver(pushClassStatusReceiver, new IntentFilter("IN_PATIENT_PUSH_CLASS_STATUS_CHANGED"));
		// Missing string extras fall back to "" and missing longs to 0, so a launch without
		// patientInhospitalId requests the list for id 0.
		Bundle bundle = getIntent().getExtras();
		medicalRecordNumber = bundle.getString("medicalRecordNumber","");
		inhospitalDay = bundle.getLong("inhospitalDay",0);
		inhospitalDateStr = bundle.getString("inhospitalDateStr","");
		patientName = bundle.getString("patientName","");
		bedName = bundle.getString("bedName","");
		patientInhospitalId = bundle.getLong("patientInhospitalId",0);
		currentDayStr = DateUtil.formatDate(null,new Date());

		setTitle(bedName + " - " + patientName);
		setRightViewGone();

		listView = (SwipeMenuListView) findViewById(R.id.list_view);
		addCourseBtn = (TextView) findViewById(R.id.add_course_btn);
		switchBedsBtn = (TextView) findViewById(R.id.switch_beds_btn);
		inDateTv = (TextView) findViewById(R.id.in_date_tv);
		inDaysTv = (TextView) findViewById(R.id.in_days_tv);
		patientNumTv = (TextView) findViewById(R.id.patient_num_tv);
		addCourseBtn.setOnClickListener(this);
		switchBedsBtn.setOnClickListener(this);
		llBottomSub1 = (LinearLayout) findViewById(R.id.ll_bottom_sub1);
		llBottomSub2 = (LinearLayout) findViewById(R.id.ll_bottom_sub2);
		ivKeyboardDown = (ImageView) findViewById(R.id.iv_keyboard_down);
		ivKeyboardUp = (ImageView) findViewById(R.id.iv_keyboard_up);
		ivPickImg = (ImageView) findViewById(R.id.iv_pick_img);
		etSendMsg = (EditText) findViewById(R.id.et_send_msg);
		tvTextSend = (TextView) findViewById(R.id.tv_text_send);
		tvSatisfactionSurvey = (TextView) findViewById(R.id.tv_satisfaction_survey);
		ivKeyboardDown.setOnClickListener(this);
		ivKeyboardUp.setOnClickListener(this);
		etSendMsg.setOnClickListener(this);
		ivPickImg.setOnClickListener(this);
		tvSatisfactionSurvey.setOnClickListener(this);

		patientNumTv.setText(medicalRecordNumber);
		inDateTv.setText("  "+inhospitalDateStr);
		// For inhospitalDay 5 the label reads "  入院5天".
		inDaysTv.setText("  入院"+inhospitalDay+"天");

		// Must run after rootView is assigned above, since the listener is attached to it.
		addKeyboardListener();

		getData();
		initGuideView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the socket service is restarted if it stopped while the screen
		// was in the background.
		connectSocket();
	}
	private void connectSocket() {
		// On Samsung devices running API 21 or 22 no socket service is started from this screen.
		if ("samsung".equalsIgnoreCase(Build.BRAND)
				&& (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22)) {
			return;
		}
		// Skips starting when a service with SocketService's canonical name is already running.
		if(CommonUtil.isServiceWork(this, SocketService.class.getCanonicalName())){
			return;
		}
		Intent service = new Intent(this, SocketService.class);
		service.putExtra("concreteProcess", PushClassStatusProcess.class.getCanonicalName());
		startService(service);
		LogUtils.e("其服务");
	}
	private void initGuideView() {
		// Injection is done first and show follows, both after setContentView and view binding
		// have completed in setUpUI.
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}

	/**
	 * Sets the global flag to true when any item has type 1; it never sets the flag to false, and
	 * a null or empty list leaves it as it was.
	 */
	private void whetherHasClassPushed(List<NursePushClassDetailVO> list ){

		if (!BaseUtil.isEmpty(list)){
			for (NursePushClassDetailVO  vo :list){
				if (vo.getType()==1){
					NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED=true;
					break;
				}
			}
		}


	}
	/**
	 * Marks the first item of each distinct timeStr group with setShowDate(true), visiting groups
	 * in descending string order of timeStr, and returns a new list grouped in that order. A null
	 * or empty list is returned untouched.
	 */
	private List<NursePushClassDetailVO> sortData(List<NursePushClassDetailVO> list) {
		if (!BaseUtil.isEmpty(list)){
			List<NursePushClassDetailVO> nursePushClassList = new ArrayList<>();

			ArrayListMultimap<String, NursePushClassDetailVO> multimap =
					ArrayListMultimap.create();
			// ArrayListMultimap keeps insertion order inside each key, so items sharing a timeStr
			// stay in the server's relative order.
			for(NursePushClassDetailVO vo : list){
				multimap.put(vo.getTimeStr(), vo);
			}
			Set<String> classDateSet = multimap.keySet();
			// The ordering is plain string comparison reversed, not numeric: keys "9" and "10"
			// come out as "9" then "10" because "9" compares greater than "1".
			SortedMap<String, String> sortMap = new TreeMap<String, String>().descendingMap();
			for (Iterator<String> iter=classDateSet.iterator(); iter.hasNext();) {
				String classDate = iter.next();
				sortMap.put(classDate, classDate);
			}
			Set<String> sortkeys = sortMap.keySet();
			for (Iterator<String> iter=sortkeys.iterator(); iter.hasNext();) {
				String classDate = iter.next();
				List<NursePushClassDetailVO> courseDetails = multimap.get(classDate);
				// A group cannot be empty since each key was created by a put; the flag is set on
				// the same object held in the input list, not on a copy.
				NursePushClassDetailVO classDetail = courseDetails.get(0);
				classDetail.setShowDate(true);
				nursePushClassList.addAll(courseDetails);
			}
			return nursePushClassList;
		}


		return list;
	}

	private void addKeyboardListener() {
		rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// A smaller bottom than before means the window shrank for the keyboard; equal
				// bottoms leave both views unchanged.
				if (bottom<oldBottom){//键盘弹出
					ivPickImg.setVisibility(View.GONE);
					tvTextSend.setVisibility(View.VISIBLE);

				}else if(bottom>oldBottom){//键盘收起
					ivPickImg.setVisibility(View.VISIBLE);
					tvTextSend.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * ASYNC mode runs this off the posting thread; each image gets its own token request and
	 * upload, with no ordering between them.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void uploadImages(List<com.darsh.multipleimageselect.models.Image> images){
		for (com.darsh.multipleimageselect.models.Image img :images){
			//上传到七牛
			final File file=new File(img.path);
			// A random UUID with hyphens removed, 32 hex characters, is used as the storage key so
			// uploads do not overwrite each other.
			final String fileKey = UUID.randomUUID().toString().replaceAll("-", "");
			NetworkConfigUtil.getQiniuImageToken(this, new HttpAsStringCallback() {
				@Override
				public void onFailed(HttpException exception, String msg) {

				}

				@Override
				public void onSucceed(String result) {
					// The upload token is read from the "uptoken" field of the token response.
					String uptoken = JSON.parseObject(result).getString("uptoken");

					NurseApplicationContext.getContext().getUploadManager().put(file, fileKey, uptoken, new UpCompletionHandler() {
								@Override
								public void complete(String key, ResponseInfo info, JSONObject response) {
									LogUtils.e("上传成功： ",fileKey);
								}
							}, null
					);
				}
			});
		}

	}
	/**
	 * Each call, including reloads from ReloadInPatientClasses and the error path in
	 * PushClassStatusReceiver, replaces the adapter and menu creator with new instances built from
	 * the fresh list.
	 */
	private void getData() {
		showLoading("");
		Map<String, String> params = new HashMap<String, String>();
		params.put("inOrOut", "1");//1已入院
		params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
		HttpUtil.sendGetRequest(this,GET_NURSE_PUSH_CLASS_LIST_136, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
				// Failure also sets the global pushed flag to true.
				NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED=true;
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					List<NursePushClassDetailVO> nursePushClassDetailVOs = result
							.toArray(NursePushClassDetailVO.class);
					// Sorting happens before the flag check and before the adapter is built, so
					// the adapter receives the grouped list with date headers marked.
					nursePushClassDetailVOs=sortData(nursePushClassDetailVOs);
					whetherHasClassPushed(nursePushClassDetailVOs);
					adapter = new NursePushClassDetailAdapter(PatientInActivity.this,
							nursePushClassDetailVOs, String.valueOf(patientInhospitalId),patientName);
					listView.setAdapter(adapter);

					// Every row gets the same single swipe item, 90dp wide, titled "已解答" on a blue
					// background.
					SwipeMenuCreator creator = new SwipeMenuCreator() {

						@Override
						public void create(SwipeMenu menu) {
							SwipeMenuItem deleteItem = new SwipeMenuItem(
									getApplicationContext());
							deleteItem.setWidth(BaseUtil.dip2px(PatientInActivity.this, 90));
							deleteItem.setTitle("已解答");
							deleteItem.setTitleColor(Color.WHITE);
							deleteItem.setTitleSize(15);
							deleteItem.setBackground(new ColorDrawable(Color.rgb(85,
									163, 230)));
							menu.addMenuItem(deleteItem);
						}
					};
					listView.setMenuCreator(creator);
					listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public void onMenuItemClick(int position, SwipeMenu menu, int index) {
							// The loading dialog is shown before the switch; only index 0 sends a
							// request, whose callbacks dismiss it.
							showLoading2("");
							NursePushClassDetailVO vo = adapter
									.getItem(position);
							switch (index) {
								case 0:
									Map<String, String> mp = new HashMap<String, String>();
									mp.put("nurseId", CommonCacheUtil.getUserId());
									mp.put("classId", vo.getClassId());
									// 3为已解答
									mp.put("readStatus", "3");
									mp.put("patientInhospitalId",
											String.valueOf(patientInhospitalId));
									HttpUtil.sendPostRequest(PatientInActivity.this,
											Constants.HTTP_REQUEST_PREFIX + "/care-nurse/pushClass/readRecord/update", mp,
											false, new HttpStringCallback<String>() {

												@Override
												public void onFailed(HttpException exception, String msg) {
													dismissProgressDialog();


												}

												@Override
												public void onSucceed(BaseResult result) {
													dismissProgressDialog();
													if (result.isSuccess()) {
														// On success only the local item and the list view
														// are updated; no reload of the list is made.
														vo.setReadStatus(PushClassReadStatus.READ_END);
														adapter.notifyDataSetChanged();
													} else {
														showToast(result
																.getErrMsg());
													}
												}
											});
									break;

							}
						}
					});
				} else {
					NurseApplicationContext.HAS_CLASS_PATIENT_PUSHED=true;
					showToast(result.getErrMsg());
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.switch_beds_btn:
				Bundle switchBedsBundle = new Bundle();
				switchBedsBundle.putLong("patientInhospitalId", patientInhospitalId);
				switchBedsBundle.putString("currentBedName", bedName);
				switchBedsBundle.putString("patientName", patientName);
				// Request code 100 is matched in onActivityResult, which closes this screen when
				// the bed switch returns RESULT_OK.
				TransitionUtil.startActivityForResult(PatientInActivity.this,SwitchBedsActivity.class,switchBedsBundle, 100);
				break;
			case R.id.add_course_btn:
				Bundle bundle = new Bundle();
				// This screen passes patientInhospitalId as a String here, while the bed switch
				// and survey screens receive it as a long.
				bundle.putString("patientInhospitalId",
						String.valueOf(patientInhospitalId));
				bundle.putString("from", "PatientInActivity");
				bundle.putString("patientName", patientName);
				TransitionUtil.startActivity(PatientInActivity.this, PushCourseActivity.class, bundle);
				break;
			case R.id.tv_satisfaction_survey:
				Bundle satisfactionBundle = new Bundle();
				satisfactionBundle.putString("patientName",patientName);
				satisfactionBundle.putLong("patientInhospitalId",patientInhospitalId);
				TransitionUtil.startActivity(PatientInActivity.this, SatisfactionSurveyChooseActivity.class,satisfactionBundle);
				break;
			case R.id.iv_keyboard_up://键盘弹上去
				// The value is the panel's current height; the panel slides up from that many
				// pixels below its place to its resting position over 500ms.
				int up2Width = llBottomSub2.getHeight();
				llBottomSub1.setVisibility(View.GONE);
				TranslateAnimation animUp2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, up2Width, Animation.ABSOLUTE, 0);
				animUp2.setDuration(500);
				llBottomSub2.startAnimation(animUp2);
				llBottomSub2.setVisibility(View.VISIBLE);
				break;
			case R.id.iv_keyboard_down://键盘弹下去
				// Slides the panel down by its own height; sub1 is hidden and the input,
				// keyboard-down button and image picker are disabled while it moves, then sub1
				// reappears and sub2 is hidden at the end.
				int down2Width = llBottomSub2.getHeight();
				TranslateAnimation animDown2 = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, down2Width);
				animDown2.setDuration(500);
				animDown2.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						llBottomSub1.setVisibility(View.GONE);
						etSendMsg.setEnabled(false);
						ivKeyboardDown.setClickable(false);
						ivPickImg.setClickable(false);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						llBottomSub1.setVisibility(View.VISIBLE);
						llBottomSub2.setVisibility(View.GONE);
						etSendMsg.setEnabled(true);
						ivKeyboardDown.setClickable(true);
						ivPickImg.setClickable(true);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				llBottomSub2.startAnimation(animDown2);
				break;
			case R.id.iv_pick_img://选择图片
				TransitionUtil.startActivity(this, AlbumSelectActivity.class);
				break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 100:
				if (resultCode == RESULT_OK) {
					// Only request code 100 is handled; a successful bed switch closes this
					// patient screen.
					finish();
				}
				break;
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the two receivers and the EventBus subscription registered in setUpUI, so no
		// callbacks reach this activity after destruction.
		manager.unregisterReceiver(reloadInPatientClasses);
		manager.unregisterReceiver(pushClassStatusReceiver);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Any broadcast with action RELOAD_IN_PATIENT_CLASSES refetches the whole list through
	 * getData.
	 */
	class ReloadInPatientClasses extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			getData();
		}

	}

	/**
	 * Handles IN_PATIENT_PUSH_CLASS_STATUS_CHANGED broadcasts whose "json" extra holds a message
	 * with type and data fields.
	 */
	class PushClassStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "json" extra becomes "{}", which has no type and so changes nothing.
			String json = intent.getExtras().getString("json", "{}");
			System.out.println("现在的json："+json);
			try {
				com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json);
				if (!BaseUtil.isEmpty(jsonObject.getString("type"))
						&& "PUSH_CLASS".equals(jsonObject.getString("type"))) {
					com.alibaba.fastjson.JSONObject intentObject = jsonObject.getJSONObject("data");
					if (intentObject != null) {
						long recordId = intentObject.getLongValue("recordId");
						// "success" sets the row's push status to 0 and "fail" to 2; any other
						// result leaves the row as it is.
						if ("success".equals(intentObject.getString("result"))) {
							adapter.updatePushStatus(recordId,0);
						} else if ("fail".equals(intentObject.getString("result"))) {
							adapter.updatePushStatus(recordId,2);
						}
					}
				}
			} catch (Exception e) {
				System.out.println("现在出错："+e);
				getData();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//点击屏幕收起键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A touch that reaches the activity hides the soft keyboard for the message field; the
		// event is still passed on to the superclass.
		imm.hideSoftInputFromWindow(etSendMsg.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}


}
