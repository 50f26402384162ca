/*
 * Lists the patient admission requests that wait for the current nurse's approval on the current
 * ward, and can admit all of them at once. Start-up runs in a fixed order: a hospital setting is
 * read first, and only after it arrives is the request list loaded. That setting decides whether
 * the bulk-admit button is visible and is passed to the list adapter. When the list turns out
 * empty, or a bulk admission succeeds, the screen uses a Handler to send a local reload broadcast
 * and close itself after a delay.
 */
package com.evnotra.xiachengwj.home_patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.adapter.PatientApplyAdapterNew;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//患者申请列表
public class PatientApplyActivity extends BaseActivity implements View.OnClickListener{
	private ImageButton btnBack;
	
	/**
	 * True when the hospital's accuratePush flag equals 1; the adapter receives this value each
	 * time it is built.
	 */
	private boolean isPush;
	private String GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/patient/inhospital/listToVerify";
	private String MAKE_ALL_PATIENT_IN_HOSPITAL = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/patient/inhospital/allInHospital";
	private final String GET_HOSPITAL_IS_PUSH = Constants.HTTP_REQUEST_PREFIX+"/care-nurse/hospital/infoById";
	private String currentWardId = "";//当前病区id
	private TextView tvPatientApplyNumber;//申请数量显示
	private TextView tvAllInHospital;//全部入院
	private XListView lvPatientApply;//患者申请列表
	private PatientApplyAdapterNew patientApplyAdapterNew;
	private List<PatientInhospitalInfoVO> infoList = new ArrayList<PatientInhospitalInfoVO>();
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_patient_apply, null);
		setContentView(view);
		setTitleVisibility(View.GONE);
		// The manager must be set before any Handler message runs, because both message cases
		// broadcast through it.
		manager = LocalBroadcastManager.getInstance(this);
		initViews();
		getIsPush();
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			currentWardId = bundle.getString("currentWardId","");
		}
	}
	private void initViews(){
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		tvPatientApplyNumber = (TextView) findViewById(R.id.tv_patient_apply_number);//显示申请数量
		tvAllInHospital = (TextView) findViewById(R.id.tv_all_in_hospital);
		tvAllInHospital.setOnClickListener(this);
		lvPatientApply = (XListView)findViewById(R.id.lv_patient_apply);
		lvPatientApply.setPullRefreshEnable(true);
		lvPatientApply.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getData();
			}
			@Override
			public void onLoadMore() {
			}
		});
	}
	
	private void getIsPush(){
		showLoading2("");
		// The hospital id goes into the URL path instead of the query string. A failed request
		// only shows a toast, so the list is never loaded.
		HttpUtil.sendGetRequest(this, GET_HOSPITAL_IS_PUSH+"/"+(CommonCacheUtil.getHospitalId()), null, false,new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				dismissProgressDialog();
				showToast(msg);
			}
			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					int flag = result.getAsJsonObject().getIntValue("accuratePush");
					if(flag ==1){
						isPush = true;
					}else{
						isPush = false;
						// The bulk-admit button is shown only when the flag is not 1. It is never
						// hidden again, so it keeps whatever visibility the layout gives it
						// otherwise.
						tvAllInHospital.setVisibility(View.VISIBLE);
					}
					// The list is loaded only after the flag is known, so the adapter is built
					// with the final isPush value.
					getData();
				}else{
					showToast(result.getErrMsg());
				}
			}

		});
	}
	//获取患者入院申请列表
	private void getData(){
		// The list is cleared before the request, and on success it is replaced by a new list from
		// the result.
		infoList.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
		params.put("wardId", currentWardId);
		HttpUtil.sendGetRequest(this, GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY, params, false,new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				lvPatientApply.stopRefresh();
			}
			@Override
			public void onSucceed(BaseResult result) {
				lvPatientApply.stopRefresh();
				if (result.isSuccess()) {
					infoList = result.toArray(PatientInhospitalInfoVO.class);
					if(BaseUtil.isEmpty(infoList)){
						tvPatientApplyNumber.setVisibility(View.GONE);
						// With no pending requests, message 100 fires after one second: it
						// broadcasts the reload action and closes this screen. A pull-to-refresh
						// that returns empty also closes the screen this way.
						handler.sendEmptyMessageDelayed(100, 1000);
					}else{
						tvPatientApplyNumber.setVisibility(View.VISIBLE);
						tvPatientApplyNumber.setText(infoList.size()+"");
						patientApplyAdapterNew = new PatientApplyAdapterNew(PatientApplyActivity.this, infoList,isPush);
						lvPatientApply.setAdapter(patientApplyAdapterNew);
					}
				}else{
					showToast(result.getErrMsg());
				}
			}
		});
	}
	
	private void confirmInAll(){
		// The adapter supplies every displayed request's inpatient id as one parameter string; the
		// nurse id is sent with it.
		String patientInhospitalIds = patientApplyAdapterNew.getPatientInHospitalIds();
		Map<String, String> params = new HashMap<String, String>();
		params.put("patientInhospitalIds",patientInhospitalIds);
		params.put("nurseId", CommonCacheUtil.getUserId());
		HttpUtil.sendPostRequest(this, MAKE_ALL_PATIENT_IN_HOSPITAL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException exception, String msg) {
				showToast(msg);
			}
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					showToast("成功入院");
					patientApplyAdapterNew.getData().clear();
					tvPatientApplyNumber.setVisibility(View.GONE);
					patientApplyAdapterNew.notifyDataSetChanged();
					// Message 100 after one second broadcasts the reload and finishes the screen.
					// Message 200 after four seconds broadcasts the same action again, three
					// seconds after the first.
					handler.sendEmptyMessageDelayed(100, 1000);
					handler.sendEmptyMessageDelayed(200, 4000);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_all_in_hospital:
			// When is3175() returns true, show3175Warn() runs and the bulk admission is skipped.
			if(is3175()){
				show3175Warn();
				return;
			}
			// Bulk admission runs only when the adapter exists and holds at least one request.
			if(patientApplyAdapterNew!=null&&!BaseUtil.isEmpty(patientApplyAdapterNew.getData())){
				confirmInAll();
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==100&&resultCode==100){
			getData();
		}
	}
	
	/**
	 * Gives other classes the view that shows the pending request count.
	 */
	public TextView getTvPatientApplyNumber() {
		return tvPatientApplyNumber;
	}

	private LocalBroadcastManager manager;
	/**
	 * Message 100 broadcasts IN_PATIENT_RELOAD_MINE through the local manager and then finishes
	 * the activity. Message 200 only broadcasts the same action.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Intent intent = new Intent();
				intent.setAction("IN_PATIENT_RELOAD_MINE");
				manager.sendBroadcast(intent);
				finish();
				break;
			case 200:
				Intent intent1 = new Intent();
				intent1.setAction("IN_PATIENT_RELOAD_MINE");
				manager.sendBroadcast(intent1);
				break;
			}
		};
	};
}
