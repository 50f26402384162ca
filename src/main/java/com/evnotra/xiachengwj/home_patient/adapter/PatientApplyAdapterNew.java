/*
 * Lists patients awaiting admission and lets the nurse admit each one from its row. Tapping a
 * row's confirm text logs an action id, then takes one of three paths: it shows the activity's
 * warning, opens a push confirmation screen, or posts the admission straight to the server. On a
 * successful post the patient is dropped from the list, the activity's pending-count badge is
 * updated, and delayed messages to the adapter's Handler broadcast a reload action. The activity
 * is finished once no patients are left. The list passed in is held directly, so removals here are
 * seen by anyone else holding the same list.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.ConfirmHsptPushActivity;
import com.evnotra.xiachengwj.home_patient.activity.PatientApplyActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.base.Joiner;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatientApplyAdapterNew extends BaseAdapter {
	private static final String currentId1 = "1020101";
	
	private List<PatientInhospitalInfoVO> data = new ArrayList<>();
	private PatientApplyActivity activity;
	/**
	 * Endpoint for the admission POST, built from the shared request prefix; the body carries
	 * patientInhospitalId and nurseId.
	 */
	private String MAKE_PATIENT_IN_HOSPITAL = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/patient/inhospital/inHospital";
	/**
	 * Local broadcast manager for the activity's context, used only by the Handler to send the
	 * reload action within this app.
	 */
	private LocalBroadcastManager manager;
	private boolean isPush;	//为true时跳转到推送确认界面
	
	public PatientApplyAdapterNew(PatientApplyActivity activity, List<PatientInhospitalInfoVO> data, boolean isPush) {
		this.activity = activity;
		manager = LocalBroadcastManager.getInstance(activity);
		this.data = data;
		this.isPush = isPush;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		// The row's item is captured as final, so the click and its network callback remove this
		// item even if the list has changed in between.
		final PatientInhospitalInfoVO vo = data.get(i);
		ViewHolder holder;
		// The row is inflated without a parent, and its views are cached in a ViewHolder tag so
		// recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_patient_apply_new, null);
			holder = new ViewHolder();
			holder.tvBedNumber = (TextView) convertView
					.findViewById(R.id.tv_bed_number);
			holder.tvPatientName = (TextView) convertView
					.findViewById(R.id.tv_patient_name);
			holder.tvPatientNumber = (TextView) convertView
					.findViewById(R.id.tv_patient_number);
			holder.tvConfirmIn = (TextView) convertView
					.findViewById(R.id.tv_confirm_in);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bed name gets the 床 suffix, e.g. bed name 12 shows as 12床.
		holder.tvBedNumber.setText(vo.getBedName() + "床");
		holder.tvPatientName.setText(vo.getName());
		holder.tvPatientNumber.setText(vo.getMedicalRecordNumber());
		
		// A new listener is set on each bind, so a recycled view acts on the patient it currently
		// shows.
		holder.tvConfirmIn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AliyunLogUtil.sendBrowseActionInAdapter(currentId1);
				// While the activity's is3175 check is true, neither admission path runs; only its
				// warning is shown.
				if (activity.is3175()) {
					activity.show3175Warn();
				} else {
					if (isPush) {
						Intent intent = new Intent(activity, 
								ConfirmHsptPushActivity.class);
						intent.putExtra("vo", vo);
						// Started for a result with request code 100, so the outcome returns to
						// the activity rather than to this adapter; the patient object travels as
						// the "vo" extra.
						activity.startActivityForResult(intent, 100);
					} else {
						Map<String, String> params = new HashMap<>();
						params.put("patientInhospitalId",
								String.valueOf(vo.getPatientInhospitalId()));
						// nurseId is the user id read from CommonCacheUtil.
						params.put("nurseId", CommonCacheUtil.getUserId());
						HttpUtil.sendPostRequest(activity, MAKE_PATIENT_IN_HOSPITAL, params,
								false, new HttpStringCallback<String>() {

							@Override
							public void onFailed(HttpException exception, String msg) {
								// On a transport failure the callback's message is toasted, and
								// the list and badge are left unchanged.
								activity.showToast(msg);
							}

							@Override
							public void onSucceed(BaseResult result) {
								if (result.isSuccess()) {
									activity.showToast("入院成功");
									// Removes the captured item itself, so earlier removals of
									// other rows do not shift which patient is dropped.
									data.remove(vo);
									// With patients left, the badge shows the new count (e.g. 3
									// pending, one admitted, shows 2), and reload broadcasts
									// follow at 1 and 4 seconds.
									if (data.size() > 0) {
										activity.getTvPatientApplyNumber().setText("" + data.size());
										activity.getTvPatientApplyNumber().setVisibility(View.VISIBLE);
										handler.sendEmptyMessageDelayed(200, 1000);
										handler.sendEmptyMessageDelayed(200, 4000);
									} else {
										activity.getTvPatientApplyNumber().setVisibility(View.GONE);
										handler.sendEmptyMessageDelayed(100, 1000);
										handler.sendEmptyMessageDelayed(200, 4000);
									}
									// Redraws the rows from the shortened list.
									notifyDataSetChanged();
								} else {
									activity.showToast(result.getErrMsg());
								}
							}
						});
					}
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder {
		TextView tvBedNumber;
		TextView tvPatientName;
		TextView tvPatientNumber;
		TextView tvConfirmIn;
	}
	
	/**
	 * Joins every item's patientInhospitalId with commas, e.g. ids 7 and 9 give "7,9"; Guava's
	 * Joiner throws on a null id because it is not set to skip nulls.
	 */
	public String getPatientInHospitalIds() {
		StringBuilder sb = new StringBuilder();
		List<Long> idList = new ArrayList<>();
		for (PatientInhospitalInfoVO item : data) {
			idList.add(item.getPatientInhospitalId());
		}
		return Joiner.on(",").appendTo(sb, idList).toString();
	}
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the adapter; what 100 broadcasts the reload action and finishes the activity, and
	 * what 200 only broadcasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Intent intent;
				intent = new Intent();
				intent.setAction("IN_PATIENT_RELOAD_MINE");
				manager.sendBroadcast(intent);
				activity.finish();
				break;
			case 200:
				intent = new Intent();
				intent.setAction("IN_PATIENT_RELOAD_MINE");
				manager.sendBroadcast(intent);
				break;
			}
		};
	};
	
	/**
	 * Returns the live list rather than a copy, so a caller's changes show here on the next
	 * notifyDataSetChanged.
	 */
	public List<PatientInhospitalInfoVO> getData() {
		return data;
	}
}
