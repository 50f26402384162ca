/*
 * Lets a nurse pick follow-up survey rules for one inpatient and push them. On setup it reads the
 * patient's name, inpatient id and push type from the launching intent. It then sends two
 * independent GET requests: one loads the rule list for the nurse's role, hospital and department
 * into the list adapter, and the other looks up the patient's IM account and caches the patient
 * id. The push button acts only once the rule list has loaded, posting the checked rule ids. On
 * success it broadcasts a reload action and closes the screen.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.care.R;
import com.evnotra.care.adapter.FollowSurveyAdapter;
import com.evnotra.care.session.vo.Attributes;
import com.evnotra.care.utils.CareCacheUtil;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoDataVO;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowSurveyChooseActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Endpoint that returns the selectable rules; URLUP receives the push, and GET_IM_ACCOUNT
	 * returns the patient's account attributes.
	 */
	private String URL = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/followup/getRuleAndDiseases";
	private String URLUP = StaticHolder.getSupport().getNurseCareRequestPrefix() + "/followup/pushFollowupMissions";
	private String GET_IM_ACCOUNT = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/account/getAttributes";

	/**
	 * Replaced wholesale by each successful rule load; onClick reads selections from the adapter
	 * built over this list.
	 */
	private List<DiseaseRuleVO> data = new ArrayList<DiseaseRuleVO>();
	private FollowSurveyAdapter adapter;
	private View rootView;
	private ListView lvSatisfaction;
	private Button btn_Push; // 推送按钮
	/**
	 * Exposes the push button to other classes; it is assigned only in setUpUI, so it is null
	 * before then.
	 */
	public Button getBtn_Push() {
		return btn_Push;
	}

	private LocalBroadcastManager manager;
	private long patientInhospitalId;
	private String patientName;
	private String accountId;
	/**
	 * Raw push type from the intent; only the values "1" and "2" are forwarded to the server.
	 */
	private String pushType;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The root view is inflated once and reused if setUpUI runs again on the same instance.
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(R.layout.activity_follow_choose, null);
		}
		manager = LocalBroadcastManager.getInstance(this);
		// Assumes the launching intent carries extras; absent keys default to an empty name or
		// push type and an inpatient id of 0.
		patientName = getIntent().getExtras().getString("name", "");
		patientInhospitalId = getIntent().getExtras().getLong("patientInhospitalId", 0);
		pushType = getIntent().getExtras().getString("pushType", "");
		setContentView(rootView);
		setTitle("随访问卷－" + patientName);

		lvSatisfaction = (ListView) findViewById(R.id.lv_satisfaction);
		btn_Push = (Button) findViewById(R.id.tv_push);
		btn_Push.setOnClickListener(this);

		// adapter is still null here; the list receives its real adapter in getData's success
		// callback.
		lvSatisfaction.setAdapter(adapter);

		getData();
		// Runs alongside getData; the two responses can arrive in either order, and neither reads
		// state the other writes.
		getIMAccount(this, patientInhospitalId);

		NoDataVO noDataVO = new NoDataVO();
		noDataVO.setDrawable(com.evnotra.core.R.drawable.empty_render_05);
		noDataVO.setTips(com.evnotra.core.R.string.empty_render_tips_15);
		// Registers the empty-list image and tip that getData shows when no rules come back.
		AnnotationScanner.injectWithNoDataVO(this, noDataVO);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}

	/**
	 * 获取NURSECARE 项目的疾病分类
	 * 
	 */
	private void getData() {
		showLoading("");
		// Query parameters are the logged-in account's level sent as role, its hospital and
		// department ids, and this patient's inpatient id.
		Map<String, String> params = new HashMap<String, String>();
		WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
		Long deptId = webAccountVO.getDept().getId();
		LogUtils.e(String.valueOf(deptId));
		Long hsptId = webAccountVO.getHospital().getId();
		LogUtils.e(String.valueOf(hsptId));
		int level = webAccountVO.getLevel();
		LogUtils.e(String.valueOf(level));
		params.put("role", String.valueOf(level));
		params.put("hsptId", String.valueOf(hsptId));
		params.put("deptId", String.valueOf(deptId));
		params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
		HttpUtil.sendGetRequest(this, URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				// A failed request only closes the loading dialog; no message is shown and the
				// list keeps whatever adapter it had.
				dismissProgressDialog();
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					data = result.toArray(DiseaseRuleVO.class);
					// An empty result shows the no-data view and leaves the previous adapter in
					// place, so on a first empty load adapter stays null and push clicks are
					// ignored.
					if (BaseUtil.isEmpty(data)) {
						AbstractNoDataHandler.ViewHelper.show(FollowSurveyChooseActivity.this);
					} else {
						AbstractNoDataHandler.ViewHelper.hide(FollowSurveyChooseActivity.this);
						// A fresh adapter is created on each load, so earlier check selections are
						// dropped.
						adapter = new FollowSurveyAdapter(FollowSurveyChooseActivity.this, data);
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
		// 点击确认
		if (v.getId() == R.id.tv_push) {
			// Before the rule list loads, or if it loaded empty, adapter is null and the click
			// does nothing.
			if (adapter != null) {
				if (adapter.getCheckids().size() > 0) {
					showLoading2("");
					StringBuilder sb = new StringBuilder();
					// Checked ids are joined with commas; for example, ids 12 and 30 give "12,30".
					String paperIds = Joiner.on(",").appendTo(sb, adapter.getCheckids()).toString();
					Map<String, String> params = new HashMap<String, String>();
					WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
					Long deptId = webAccountVO.getDept().getId();
					LogUtils.e(String.valueOf(deptId));
					Long hsptId = webAccountVO.getHospital().getId();
					LogUtils.e(String.valueOf(hsptId));
					params.put("role", String.valueOf(webAccountVO.getLevel()));
					params.put("ruleIds", paperIds);
					params.put("hsptId", String.valueOf(hsptId));
					params.put("nurseId", CommonCacheUtil.getUserId());
					params.put("nurseName", CommonCacheUtil.getUserInfo().getName());
					params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
					params.put("patientName", patientName);
					// phone is sent as an empty string on every push.
					params.put("phone", "");
					// Any push type other than "1" or "2", including the empty default, leaves the
					// pushType parameter out of the request.
					if("1".equals(pushType)){
						params.put("pushType", "1");
					}else if("2".equals(pushType)){
						params.put("pushType", "2");
					}
					HttpUtil.sendPostRequest(this, URLUP, params, false, new HttpStringCallback<String>() {
						@Override
						public void onFailed(HttpException exception, String msg) {
							dismissProgressDialog();
						}

						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							if (result.isSuccess()) {
								showToast("推送成功");
								Intent intent = new Intent();
								intent.setAction("RELOAD_OUT_PATIENT_CLASSES");
								// Tells listeners of RELOAD_OUT_PATIENT_CLASSES to refresh before
								// the screen closes.
								manager.sendBroadcast(intent);
								finish();
							} else {
								showToast(result.getErrMsg());
							}
						}
					});
				} else {
					showToast("您尚未选中任何条目");
				}
			}
		}
	}

	/**
	 * 获取住院患者的云信IM账号
	 * 
	 * @param patientInhospitalId
	 *            --护理系统住院患者ID
	 */

	private void getIMAccount(BaseActivity context, final Long patientInhospitalId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
		// On a failed request, an error result or a blank account id, accountId is reset to an
		// empty string; only a non-blank id also caches the patient id.
		HttpUtil.sendGetRequest(context, GET_IM_ACCOUNT, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				accountId = "";
			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					final Attributes data = result.toObject(Attributes.class);
					if (BaseUtil.isEmpty(data.getAccountId())) {
						accountId = "";
					} else {
						accountId = data.getAccountId();
						// The patient id from the same response is cached through CareCacheUtil.
						CareCacheUtil.savePatientId(data.getPatientId().toString());
						LogUtils.e("获取的云信IMgetAccountId+" + accountId);
					}
				} else {
					accountId = "";
				}
			}
		});
	}

}
