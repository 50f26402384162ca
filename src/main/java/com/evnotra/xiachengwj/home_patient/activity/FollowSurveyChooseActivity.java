/*
 * Lets a nurse pick follow-up survey rules for one inpatient and push them to that patient as
 * follow-up missions. setUpUI reads the patient name, inpatient id and push type from the
 * launching intent. It then fires two independent GET requests: one loads the rule list into a
 * FollowSurveyAdapter, or shows the empty state, and the other looks up the patient's IM account
 * id. The push button joins the adapter's checked ids and posts them together with nurse, hospital
 * and patient fields. On success it sends the RELOAD_OUT_PATIENT_CLASSES local broadcast and
 * closes the screen.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractGuideViewHandler;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.annotation.NoData;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.FollowSurveyAdapter;
import com.evnotra.xiachengwj.session.vo.Attributes;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares the empty-state drawable and tip; getData toggles that state through
 * AbstractNoDataHandler.ViewHelper.
 */
@NoData(drawable = R.drawable.empty_render_05, tips = R.string.empty_render_tips_15)
public class FollowSurveyChooseActivity extends BaseActivity implements
		View.OnClickListener {
	private View rootView;
	/**
	 * Exposes the push button; it stays null until setUpUI has run.
	 */
	public Button getBtn_Push() {
		return btn_Push;
	}

	private Button btn_Push;
	private ListView lvSatisfaction;
	/**
	 * Endpoint for loading rules, queried by role, hospital, department and inpatient id; URLUP
	 * below receives the chosen rule ids.
	 */
	private String URL = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX
			+ "/followup/getRuleAndDiseases";
	private String URLUP = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX
			+ "/followup/pushFollowupMissions";
	private long patientInhospitalId;
	private FollowSurveyAdapter adapter;
	private LocalBroadcastManager manager;
	/**
	 * Only "1" or "2" is forwarded to the push request; any other value leaves the parameter out.
	 */
	private String pushType;
	private String GET_IM_ACCOUNT = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/patient/account/getAttributes";
	/**
	 * Filled asynchronously by getIMAccount: null until that request returns, "" on any failure or
	 * empty id, otherwise the server's account id.
	 */
	private String accountId;
	private String patientName;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The view is inflated only while rootView is null, so a repeat call on the same instance
		// reuses it.
		if (rootView == null) {
			rootView = getLayoutInflater().inflate(R.layout.activity_follow_choose, null);
		}

		manager = LocalBroadcastManager.getInstance(this);
		// getExtras() is dereferenced directly, so the launching intent must carry an extras
		// bundle; missing keys fall back to "" or 0L.
		patientName = getIntent().getExtras().getString("name", "");
		patientInhospitalId = getIntent().getExtras().getLong(
				"patientInhospitalId", 0L);
		pushType = getIntent().getExtras().getString("pushType","");
		setContentView(rootView);
		setTitle("随访问卷－"+patientName);
		lvSatisfaction = (ListView) findViewById(R.id.lv_satisfaction);
		btn_Push = (Button) findViewById(R.id.tv_push);
		btn_Push.setOnClickListener(this);
		// adapter is still null at this point; the list gets its real adapter in getData's success
		// callback.
		lvSatisfaction.setAdapter(adapter);
		getData();
		getIMAccount(this, patientInhospitalId);
		AnnotationScanner.inject(this);
		AbstractGuideViewHandler.ViewHelper.show(this);
	}

	/**
	 * 获取随访任务
	 * */
	private List<DiseaseRuleVO> data = new ArrayList<DiseaseRuleVO>();

	private void getData() {
		showLoading("");
		Map<String, String> params = new HashMap<String, String>();
		WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
		// The cached user info must have a department and a hospital, or these getId calls throw.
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
		HttpUtil.sendGetRequest(this, URL, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException exception, String msg) {
						// A transport failure only hides the loading dialog, so the list stays
						// empty and no message appears.
						dismissProgressDialog();
					}

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							// A fresh adapter is built on every non-empty result, so checked ids
							// never carry over from an earlier load.
							data = result.toArray(DiseaseRuleVO.class);
							if (BaseUtil.isEmpty(data)) {
								AbstractNoDataHandler.ViewHelper.show(FollowSurveyChooseActivity.this);
							} else {
								AbstractNoDataHandler.ViewHelper.hide(FollowSurveyChooseActivity.this);
								adapter = new FollowSurveyAdapter(
										FollowSurveyChooseActivity.this, data);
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
			// While adapter is null (rules not loaded yet, or an empty result), the click does
			// nothing and shows no toast.
			if (adapter != null) {
				if (adapter.getCheckids().size() > 0) {
					showLoading2("");
					StringBuilder sb = new StringBuilder();
					// Joiner writes the ids into sb separated by commas, so checked ids 3 and 7
					// become "3,7"; the returned string is not needed.
					Joiner.on(",").appendTo(sb, adapter.getCheckids())
							.toString();
					String paperIds = sb.toString();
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
					params.put("patientInhospitalId",String.valueOf(patientInhospitalId));
					params.put("patientName",patientName);
					// phone is always sent empty.
					params.put("phone","");
					//添加推送
					if ("1".equals(pushType)) {
						// Only these two values are passed on; the "" default omits the key
						// entirely.
						params.put("pushType","1");
					} else if ("2".equals(pushType)) {
						params.put("pushType","2");
					}
					HttpUtil.sendPostRequest(this, URLUP, params,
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
										Intent intent = new Intent();
										// Receivers of this action can reload their lists; the
										// broadcast goes out before the screen finishes.
										intent.setAction("RELOAD_OUT_PATIENT_CLASSES");
										manager.sendBroadcast(intent);
										FollowSurveyChooseActivity.this.finish();
									} else {
										showToast(result.getErrMsg());
									}
								}
							});
				} else {
					showToast("您尚未选中任何条目");
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the patient's IM attributes and records the account id in accountId.
	 */
	private void getIMAccount(BaseActivity context,
			final Long patientInhospitalId) {
		Map<String, String> params = new HashMap<>();
		params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
		HttpUtil.sendGetRequest(context, GET_IM_ACCOUNT, params, false,
				new HttpStringCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {
						accountId = "";
					}

					@Override
					public void onSucceed(BaseResult result) {
						if (result.isSuccess()) {
							Attributes data = result.toObject(Attributes.class);
							// The patient id is cached only when an account id exists, and
							// getPatientId must then be non-null.
							if (BaseUtil.isEmpty(data.getAccountId())) {
								accountId = "";
							} else {
								accountId = data.getAccountId();
								CacheUtil.savePatientId(data.getPatientId().toString());
								LogUtils.e("获取的云信IMgetAccountId+"+accountId);
							}
						} else {
							accountId = "";
						}
					}
				});

	}
}
