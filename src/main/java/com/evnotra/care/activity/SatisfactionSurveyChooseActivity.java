/*
 * Lists satisfaction questionnaires for one inpatient or for a batch of inpatients, and pushes the
 * ones the nurse ticks. The patientName extra picks the mode: a non-empty name means a single long
 * patientInhospitalId, and an empty or missing name means a comma-separated patientInhospitalIds
 * string. setUpUI reads the extras and calls getData, which loads the papers into data and a new
 * SatisfactionSurveyAdapter. onClick sends the adapter's checked ids to the endpoint for the
 * active mode. A successful push sends a local RELOAD_IN_PATIENT_CLASSES broadcast and closes the
 * screen.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evnotra.care.R;
import com.evnotra.care.adapter.SatisfactionSurveyAdapter;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.SrvPushPaperInfo;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SatisfactionSurveyChooseActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;
	private Button btn_Push;
	private ListView lvSatisfaction;
	private String patientName;
	private SatisfactionSurveyAdapter adapter;
	private String GET_BATCH_SATISFACTION_SRY_BY_PATIENT = StaticHolder.getSupport().getNurseCareRequestPrefix()
			+ "/nurse/push/batchSrvpaper";
	private String GET_SATISFACTION_SRY_BY_PATIENT = StaticHolder.getSupport().getNurseCareRequestPrefix()
			+ "/nurse/push/srvpaper/list";
	/**
	 * All three endpoints share the nurse-care prefix. The single-patient push uses POST; the
	 * batch push and the list use GET.
	 */
	private String PUSH_SATISFACTION_SRV = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/nurse/push/srvpaper";
	private	List<SrvPushPaperInfo> data = new ArrayList<>();
	private long patientInhospitalId;
	private LocalBroadcastManager manager;
	/**
	 * Set only in batch mode; holds the comma-separated ids, which the batch push sends unchanged.
	 */
	private String patientInhospitalIds;

	public Button getBtn_Push() {
		return btn_Push;
	}

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		if(rootView == null){
			rootView = getLayoutInflater().inflate(R.layout.activity_satisfaction_choose, null);
		}
		manager = LocalBroadcastManager.getInstance(this);
		// A missing patientName extra defaults to an empty string, which selects batch mode below.
		patientName = getIntent().getExtras().getString("patientName","");
		setContentView(rootView);
		lvSatisfaction = (ListView) findViewById(R.id.lv_satisfaction); //满意度列表
		btn_Push = (Button) findViewById(R.id.tv_push);	//推送按钮
		btn_Push.setOnClickListener(this);
		// adapter is still null at this point, so the list stays empty until getData's response
		// installs one.
		lvSatisfaction.setAdapter(adapter);
		if(patientName.equals("")){
			setTitle("满意度问卷");
			 patientInhospitalIds = getIntent().getExtras().getString("patientInhospitalId","");
		}else{
			setTitle("满意度问卷－" + patientName);
			// A missing id defaults to 0, which is still sent as "0".
			patientInhospitalId = getIntent().getExtras().getLong("patientInhospitalId",0);
		}
		getData();
		
		NoDataVO noData = new NoDataVO();
		noData.setDrawable(com.evnotra.core.R.drawable.empty_render_05);
		noData.setTips(com.evnotra.core.R.string.empty_render_tips_12);
		AnnotationScanner.injectWithNoDataVO(this, noData);
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);

	}

	private void getData() {
		showLoading("");
		Map<String, String> params = new HashMap<String, String>();
		if(!patientName.equals("")){
			params.put("patientInHospitalId", String.valueOf(patientInhospitalId));
		}else{
			// The list is loaded for the first id only, with isAllPushed=true. Example: "12,15"
			// sends "12", and an empty string splits into one empty element and sends "".
			params.put("patientInHospitalId", patientInhospitalIds.split(",")[0]);
			params.put("isAllPushed", "true");
		}
		HttpUtil.sendGetRequest(this, GET_SATISFACTION_SRY_BY_PATIENT, params, false,
				new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException error, String msg) {
						// On failure the dialog just closes: no message is shown and data keeps
						// its earlier contents.
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult baseResult) {
						dismissProgressDialog();
						if (baseResult.isSuccess()) {
							data = (List<SrvPushPaperInfo>) baseResult.toArray(SrvPushPaperInfo.class);
							if(BaseUtil.isEmpty(data)){
								AbstractNoDataHandler.ViewHelper.show(SatisfactionSurveyChooseActivity.this);
							}else{
								AbstractNoDataHandler.ViewHelper.hide(SatisfactionSurveyChooseActivity.this);
								 adapter = new SatisfactionSurveyAdapter(SatisfactionSurveyChooseActivity.this, data);
								 lvSatisfaction.setAdapter(adapter);
							}
						} else {
							showToast(baseResult.getErrMsg());
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_push) {
			// With no adapter (nothing loaded yet, a failed load or an empty list) the tap does
			// nothing.
			if(adapter != null){
				if(!(patientName.equals(""))){
					if (adapter.getCheckids().size() > 0) {
						showLoading2("");
						StringBuilder sb = new StringBuilder();
						// Joins the checked ids with commas, so ids 3 and 7 become "3,7"; the
						// StringBuilder only receives the joined text.
						String paperIds = Joiner.on(",").appendTo(sb, adapter.getCheckids()).toString();
						// ImmutableMap.of rejects null values, so a null cached user id throws
						// here before any request is sent.
						Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "patientInHospitalId",
								String.valueOf(patientInhospitalId), "paperIds", paperIds);
						HttpUtil.sendPostRequest(this, PUSH_SATISFACTION_SRV, params, false,
								new HttpStringCallback<String>() {
									@Override
									public void onFailed(HttpException error, String msg) {
										dismissProgressDialog();
									}

									@Override
									public void onSucceed(BaseResult baseResult) {
										dismissProgressDialog();
										if (baseResult.isSuccess()) {
											showToast("推送成功");
											Intent intent = new Intent();
											intent.setAction("RELOAD_IN_PATIENT_CLASSES");
											// LocalBroadcastManager delivers this only to
											// receivers inside the app process, and it is sent
											// before this screen finishes.
											manager.sendBroadcast(intent);
											finish();
										} else {
											showToast(baseResult.getErrMsg());
										}
									}
								});
					} else {
						showToast("您尚未选中任何条目");
					}
				}else{
					if (adapter.getCheckids().size() > 0) {
						showLoading2("");
						StringBuilder sb = new StringBuilder();
						String paperIds = Joiner.on(",").appendTo(sb, adapter.getCheckids()).toString();
						// The batch push sends the whole id string, although the list was loaded
						// from the first id only.
						Map<String, String> params = ImmutableMap.of("nurseId", CommonCacheUtil.getUserId(), "patientInHospitalIds",
								patientInhospitalIds, "paperIds", paperIds);
						HttpUtil.sendGetRequest(this, GET_BATCH_SATISFACTION_SRY_BY_PATIENT, params, false,
								new HttpStringCallback<String>() {
									@Override
									public void onFailed(HttpException error, String msg) {
										dismissProgressDialog();
									}

									@Override
									public void onSucceed(BaseResult baseResult) {
										dismissProgressDialog();
										if (baseResult.isSuccess()) {
											showToast("推送成功");
											Intent intent = new Intent();
											intent.setAction("RELOAD_IN_PATIENT_CLASSES");
											manager.sendBroadcast(intent);
											finish();
										} else {
											showToast(baseResult.getErrMsg());
										}
									}
								});
					} else {
						showToast("您尚未选中任何条目");
					}
				}
			}
		}
	}

}
