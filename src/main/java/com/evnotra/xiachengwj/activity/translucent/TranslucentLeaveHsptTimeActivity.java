/*
 * Lets a nurse pick a leave date for one in-hospital patient and submit it. The date starts at
 * today, and the minus and plus buttons move it one day at a time. Confirming posts the patient id
 * and the displayed date string. On success it sends a local broadcast so other screens can
 * reload, then finishes with RESULT_OK. Both currentDate and currentDateStr change on every step,
 * and the string is what gets sent.
 */
package com.evnotra.xiachengwj.activity.translucent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 离开时间设置半透明页面
 */
public class TranslucentLeaveHsptTimeActivity extends Activity implements View.OnClickListener {
	private TextView cancelBtn;
	private TextView btnPositive;
	private ImageButton minusBtn;
	private ImageButton plusBtn;
	private TextView dateShow;
	private LocalBroadcastManager manager;
	private String OUT_PATIENT_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/patient/inhospital/outHospital";
	/**
	 * Taken from the intent; it defaults to 0 when the extra is absent.
	 */
	private long patientInhospitalId;
	/**
	 * The exact text that is shown and posted; it is kept in step with currentDate on every day
	 * change.
	 */
	private String currentDateStr = "";
	private Date currentDate = new Date();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These lines read only the intent and the date, not any views, so they can run before
		// super.onCreate.
		manager = LocalBroadcastManager.getInstance(this);
		patientInhospitalId = getIntent().getLongExtra("patientInhospitalId", 0);
		currentDateStr = DateUtil.getCurrentDateStr();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translucent_leave_hspt_time);
		btnPositive = (TextView) findViewById(R.id.btn_positive);
		btnPositive.setOnClickListener(this);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		minusBtn = (ImageButton) findViewById(R.id.minus_date);
		minusBtn.setOnClickListener(this);
		plusBtn = (ImageButton) findViewById(R.id.plus_date);
		plusBtn.setOnClickListener(this);
		dateShow = (TextView) findViewById(R.id.date_show);
		dateShow.setText(currentDateStr);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;
		case R.id.minus_date:
			// Steps back one day from the shown date, for example from the 10th to the 9th. There
			// is no lower or upper limit on how far the user can step.
			currentDate = DateUtil.addDay(currentDate, -1);
			// Reformatted on every step, so the posted string always matches what the user sees.
			currentDateStr = DateUtil.formatDate(null, currentDate);
			dateShow.setText(currentDateStr);
			break;
		case R.id.plus_date:
			currentDate = DateUtil.addDay(currentDate, 1);
			currentDateStr = DateUtil.formatDate(null, currentDate);
			dateShow.setText(currentDateStr);
			break;
		case R.id.btn_positive:
			Map<String, String> params = new HashMap<>();
			params.put("patientInhospitalId", String.valueOf(patientInhospitalId));
			params.put("date", currentDateStr);
			HttpUtil.sendPostRequest(this, OUT_PATIENT_URL, params, true, new HttpStringCallback<String>() {
				@Override
				public void onFailed(HttpException exception, String msg) {
					// On failure the server message is shown and the page stays open for a retry.
					Toast.makeText(TranslucentLeaveHsptTimeActivity.this, msg, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSucceed(BaseResult result) {
					if (result.isSuccess()) {
						Intent intent = new Intent();
						// This local broadcast reaches only receivers inside this app that are
						// registered for this action.
						intent.setAction("IN_PATIENT_RELOAD_MINE");
						manager.sendBroadcast(intent);
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(TranslucentLeaveHsptTimeActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		}
	}

}
