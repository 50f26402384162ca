/*
 * Lists the patients awaiting admission review for the current nurse and ward, and lets them all
 * be admitted in one request. Startup first fetches the hospital's info. Its accuratePush flag is
 * stored in isPush and passed to each new adapter. When that flag is not 1, the all-admit button
 * is shown. The patient list is loaded only after that call succeeds. Pull-to-refresh, and a child
 * result with both codes 100, reload the list. When the list comes back empty, or after a
 * successful bulk admit, a delayed handler message broadcasts "IN_PATIENT_RELOAD_MINE" locally and
 * closes the screen.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.care.adapter.PatientApplyAdapterNew;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.xlistview.XListView;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待审核病人列表
 */
public class PatientApplyActivity extends BaseActivity implements
        View.OnClickListener {

	/**
	 * getIsPush makes this visible when the hospital's accuratePush is not 1.
	 */
	private TextView tvAllInHospital;
	private XListView lvPatientApply;
	private ImageButton btnBack;
	private PatientApplyAdapterNew patientApplyAdapterNew;
	private String GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/patient/inhospital/listToVerify";
	private String MAKE_ALL_PATIENT_IN_HOSPITAL = StaticHolder.getSupport().getHttpRequestPrefix()
			+ "/care-nurse/patient/inhospital/allInHospital";
	private final String GET_HOSPITAL_IS_PUSH = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/hospital/infoById";
	private TextView tvPatientApplyNumber;
	/**
	 * Sent as wardId on every list request; it stays "" when the intent carries no extras.
	 */
	private String currentWardId = "";
	private boolean isPush;
	private List<PatientInhospitalInfoVO> infoList =  new ArrayList<PatientInhospitalInfoVO>();
	private LocalBroadcastManager manager;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_patient_apply,
				null);
		setContentView(view);
		setTitleVisibility(View.GONE);
		manager = LocalBroadcastManager.getInstance(this);

		initViews();
		// The ward id is read only after this call starts, but getData uses it only from
		// getIsPush's success callback.
		getIsPush();
		Bundle args = getIntent().getExtras();
		if(args != null) {
			currentWardId = args.getString("currentWardId", "");
		}
	}
	 /**
	  * What 100 does: broadcast a reload to listeners of "IN_PATIENT_RELOAD_MINE", then close.
	  * What 200 does: only broadcast.
	  */
	 private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {			
			case 100:
				Intent intent = new Intent();
				intent.setAction("IN_PATIENT_RELOAD_MINE");
				manager.sendBroadcast(intent);
				finish();
				break;
			// Sent four seconds after a bulk admit, three seconds after message 100 has already
			// finished the activity, so the reload broadcast goes out a second time.
			case 200:
				Intent intent1 = new Intent();
				intent1.setAction("IN_PATIENT_RELOAD_MINE");
				manager.sendBroadcast(intent1);
				break;
			}
		}
    };

	private void initViews() {
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		tvPatientApplyNumber = (TextView) findViewById(R.id.tv_patient_apply_number);
		tvAllInHospital = (TextView) findViewById(R.id.tv_all_in_hospital);
		tvAllInHospital.setOnClickListener(this);


		lvPatientApply = (XListView) findViewById(R.id.lv_patient_apply);
		lvPatientApply.setPullRefreshEnable(true);
		lvPatientApply.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getData();
			}

			// Only pull-to-refresh reloads the list; this load-more callback does nothing.
			@Override
			public void onLoadMore() {

			}
		});
	}

	private void getIsPush() {
		showLoading2("");
		HttpUtil.sendGetRequest(this, GET_HOSPITAL_IS_PUSH+"/"+CommonCacheUtil.getHospitalId(), null, false,new HttpStringCallback<String>() {

			@Override
			public void onFailed(com.lidroid.xutils.exception.HttpException exception, String msg) {
	                 dismissProgressDialog();
	                 showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if(result.isSuccess()){
					// A flag of exactly 1 enables isPush. Any other value leaves isPush false and
					// reveals the all-admit button.
					int flag = result.getAsJsonObject().getIntValue("accuratePush");
					if(flag==1){
					    isPush =true;
				    }else{
					    isPush =false;
					    tvAllInHospital.setVisibility(View.VISIBLE);
				    }
					// The first patient list load happens only here, so a failed hospital-info
					// call leaves the list empty until the nurse pulls to refresh.
					getData();
				}else{
					showToast(result.getErrMsg());
				}
			}
		});
	}


    private void getData() {
		infoList.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("nurseId", String.valueOf(CommonCacheUtil.getUserId()));
		params.put("wardId", currentWardId);

		HttpUtil.sendGetRequest(this,
				GET_PATIENTS_IN_HOSPITAL_LISTTOVERIFY, params, false,
				new HttpStringCallback<String>() {

					@Override
					public void onFailed(com.lidroid.xutils.exception.HttpException exception, String msg) {
						// On failure the refresh indicator is stopped, but no message is shown.
						lvPatientApply.stopRefresh();

					}

					@Override
					public void onSucceed(BaseResult result) {
						lvPatientApply.stopRefresh();
						if (result.isSuccess()) {
							infoList = result.toArray(PatientInhospitalInfoVO.class);
							// If no patients are pending, the count is hidden and message 100
							// closes the screen one second later.
							if (BaseUtil.isEmpty(infoList)) {
                                /**
                                 * 当没有待入院病人时，告诉main那边，暂时只是入院管理页面
                                 */
                                tvPatientApplyNumber.setVisibility(View.GONE);
                                handler.sendEmptyMessageDelayed(100, 1000);

                            } else {
                                tvPatientApplyNumber.setVisibility(View.VISIBLE);
                                tvPatientApplyNumber.setText(infoList.size() + "");
								// A new adapter is built on each non-empty response and carries
								// the current isPush value.
								patientApplyAdapterNew = new PatientApplyAdapterNew(
										PatientApplyActivity.this, infoList,isPush);
								lvPatientApply.setAdapter(patientApplyAdapterNew);
							}
						} else {
							showToast(result.getErrMsg());
						}
					}
				});
	}



	private void confirmInAll() {
		// onClick calls this only when the adapter exists and holds data, so the adapter is never
		// null here.
		String patientInhospitalIds = patientApplyAdapterNew.getPatientInHospitalIds();
		Map<String, String> params = new HashMap<>();
		params.put("patientInhospitalIds", patientInhospitalIds);
		params.put("nurseId" , CommonCacheUtil.getUserId());
		HttpUtil.sendPostRequest(this, MAKE_ALL_PATIENT_IN_HOSPITAL, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(com.lidroid.xutils.exception.HttpException exception, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				if(result.isSuccess()){
				    showToast("成功入院");
					// The adapter's list is emptied locally rather than fetched again, because the
					// screen closes one second later.
					patientApplyAdapterNew.getData().clear();
					tvPatientApplyNumber.setVisibility(View.GONE);
					patientApplyAdapterNew.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(100, 1000);
                    handler.sendEmptyMessageDelayed(200, 4000);
				}
			}
		});
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.tv_all_in_hospital) {
			// When is3175() is true, show3175Warn() runs instead and no admit request is sent.
			if (is3175()) {
				show3175Warn();
			} else {
				if(patientApplyAdapterNew!=null&&!BaseUtil.isEmpty(patientApplyAdapterNew.getData())){
					confirmInAll();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child result reloads the list only when both the request code and the result code are
		// 100.
		if(requestCode == 100 && resultCode == 100){
			getData();
		}
	}

	public TextView getTvPatientApplyNumber() {
		return tvPatientApplyNumber;
	}
}
