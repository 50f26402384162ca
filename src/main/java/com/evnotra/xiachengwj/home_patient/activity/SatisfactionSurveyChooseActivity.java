/*
 * Lists satisfaction survey papers and pushes the checked ones to one patient or to several at
 * once. The patientName extra picks the mode. A non-empty name means one patient with a long id, a
 * list request for that id, and a POST push. An empty name means a comma-separated id string, a
 * list request for its first id with isAllPushed "true", and a batch push sent as a GET. A
 * successful push sends the local broadcast RELOAD_IN_PATIENT_CLASSES and closes the screen.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.SrvPushPaperInfo;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.SatisfactionSurveyAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_12)
public class SatisfactionSurveyChooseActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lvSatisfaction;
	private View rootView;
	private SatisfactionSurveyAdapter adapter;
	private Button btn_Push;
	private long patientInhospitalId;
	private String patientInhospitalIds;
	private String patientName;
	private LocalBroadcastManager manager;
	private String GET_BATCH_SATISFACTION_SRY_BY_PATIENT = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX
			+ "/nurse/push/batchSrvpaper";
	private String GET_SATISFACTION_SRY_BY_PATIENT = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX
			+ "/nurse/push/srvpaper/list";
	private String PUSH_SATISFACTION_SRV = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX
			+ "/nurse/push/srvpaper";
	private List<SrvPushPaperInfo> data = new ArrayList<SrvPushPaperInfo>();

	/**
	 * Returns the push button assigned in setUpUI, or null if called before that.
	 */
	public Button getBtn_Push() {
		return btn_Push;
	}

	@Override
	public void setUpUI(Bundle arg0) {
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(
					R.layout.activity_satisfaction_choose, null);
		}
		manager = LocalBroadcastManager.getInstance(this);
		// getExtras() must be non-null here; a missing name becomes "", which selects batch mode.
		patientName=getIntent().getExtras().getString("patientName", "");
		setContentView(rootView);
		lvSatisfaction = (ListView) findViewById(R.id.lv_satisfaction);
		btn_Push = (Button) findViewById(R.id.tv_push);
		btn_Push.setOnClickListener(this);
		// adapter is still null at this point, so the list stays empty until getData succeeds with
		// data.
		lvSatisfaction.setAdapter(adapter);
		if(patientName.equals("")){
			setTitle("满意度问卷");
			patientInhospitalIds=getIntent().getExtras().getString(
					"patientInhospitalId", "");
		}else{
			setTitle("满意度问卷－"+patientName);
			// A missing id defaults to 0 and is still sent as "0".
			patientInhospitalId=getIntent().getExtras().getLong(
					"patientInhospitalId", 0);
		}
		
		getData();
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);

	}

	/**
	 * 获取满意度问卷列表
	 */
	private void getData() {
		showLoading("");
		Map<String, String> params = new HashMap<>();
		if(!patientName.equals("")){
			params.put("patientInHospitalId", String.valueOf(this.patientInhospitalId));
		}else{
			// Only the first id is used for listing: "12,34" sends "12". An empty string splits to
			// a single "", so an empty id is sent.
			params.put("patientInHospitalId",patientInhospitalIds.split(",")[0]);
			params.put("isAllPushed","true");
		}
		HttpUtil.sendGetRequest(this, GET_SATISFACTION_SRY_BY_PATIENT, params,
				false, new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						// A failed load only closes the dialog; no message is shown.
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							// data is replaced on each successful load, and a new adapter is built
							// over it.
							data = result.toArray(SrvPushPaperInfo.class);
							if (BaseUtil.isEmpty(data)) {
								AbstractNoDataHandler.ViewHelper.show(SatisfactionSurveyChooseActivity.this);
							} else {
								AbstractNoDataHandler.ViewHelper.hide(SatisfactionSurveyChooseActivity.this);
								adapter = new SatisfactionSurveyAdapter(
										SatisfactionSurveyChooseActivity.this, data);
								lvSatisfaction.setAdapter(adapter);
							}
						} else {
							showToast(result.getErrMsg());
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_push:
			// Before a non-empty list has loaded, adapter is null and a tap does nothing.
			if (adapter != null) {
				if(!patientName.equals("")){//单个
					if (adapter.getCheckids().size() > 0) {
						showLoading2("");
						StringBuilder sb = new StringBuilder();
						// Checked paper ids are joined with commas: ids 3 and 7 give "3,7".
						String paperIds = Joiner.on(",")
								.appendTo(sb, adapter.getCheckids()).toString();
						// ImmutableMap.of throws NullPointerException on a null value, so a null
						// nurse id stops the push before any request is sent.
						Map<String, String> params = ImmutableMap.of("nurseId",
								CommonCacheUtil.getUserId(), "patientInHospitalId",
								String.valueOf(patientInhospitalId), "paperIds", paperIds);
						HttpUtil.sendPostRequest(this, PUSH_SATISFACTION_SRV, params,
								false, new HttpStringCallback<String>() {
									@Override
									public void onFailed(HttpException exception,
											String msg) {
										dismissProgressDialog();
									}

									@Override
									public void onSucceed(BaseResult result) {
										dismissProgressDialog();
										if (result.isSuccess()) {
											showToast("推送成功");
											Intent intent1 = new Intent();
											// The reload broadcast goes only through
											// LocalBroadcastManager, so only receivers in this app
											// get it; the screen then closes.
											intent1.setAction("RELOAD_IN_PATIENT_CLASSES");
											manager.sendBroadcast(intent1);
											finish();
										} else {
											showToast(result.getErrMsg());
										}

									}
								});
					}else{
						showToast("您尚未选中任何条目");
					}
				}else{
					if (adapter.getCheckids().size() > 0) {
						showLoading2("");
						StringBuilder sb = new StringBuilder();
						String paperIds = Joiner.on(",")
								.appendTo(sb, adapter.getCheckids()).toString();
						// Batch mode sends the whole comma-separated id string, not just the first
						// id used for listing.
						Map<String, String> params = ImmutableMap.of("nurseId",
								CommonCacheUtil.getUserId(), "patientInHospitalIds",
								patientInhospitalIds, "paperIds", paperIds);
						// Unlike the single-patient POST, the batch push goes out as a GET with
						// the same kind of parameter map.
						HttpUtil.sendGetRequest(this, GET_BATCH_SATISFACTION_SRY_BY_PATIENT, params,
								false, new HttpStringCallback<String>() {
									@Override
									public void onFailed(HttpException exception,
											String msg) {
										dismissProgressDialog();
									}

									@Override
									public void onSucceed(BaseResult result) {
										dismissProgressDialog();
										if (result.isSuccess()) {
											showToast("推送成功");
											Intent intent1 = new Intent();
											intent1.setAction("RELOAD_IN_PATIENT_CLASSES");
											manager.sendBroadcast(intent1);
											finish();
										} else {
											showToast(result.getErrMsg());
										}

									}
								});
					}else{
						// With nothing checked, only a toast is shown and no request is made.
						showToast("您尚未选中任何条目");
					}
					
				}
			}
			break;
		}

	}
}
