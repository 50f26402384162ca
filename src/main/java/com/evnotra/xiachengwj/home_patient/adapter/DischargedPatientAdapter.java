/*
 * Lists discharged patient stays. Each row shows an optional date header, bed and name, the record
 * number, and two status badges chosen from numeric codes. Tapping the patient block puts the
 * stay's identifying fields into a Bundle and opens DischargedPatientDetailActivity for a result
 * with request code 101. Views are reused through DischargedPatientViewHolder, which is stored as
 * the tag.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoDetail;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.home_patient.activity.DischargedPatientDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DischargedPatientAdapter extends BaseAdapter {
	/**
	 * Holds the row built or reused by the most recent getView call. It is written and returned
	 * within that same call.
	 */
	private View view;
	private Context context;
	private List<PatientInhospitalInfoDetail> data = new ArrayList<>();

	/**
	 * A null or empty argument keeps the empty default list, so getCount returns 0 instead of
	 * throwing. A non-empty list is kept by reference.
	 */
	public DischargedPatientAdapter(Context content, List<PatientInhospitalInfoDetail> data) {
		this.context = content;
		if (!BaseUtil.isEmpty(data)) {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PatientInhospitalInfoDetail vo = data.get(position);
		DischargedPatientViewHolder viewHolder;
		if (convertView == null) { 
			// The row is inflated and its holder filled only for a new view. A recycled view gets
			// its holder back from the tag.
			view = LayoutInflater.from(context).inflate(R.layout.item_discharge_patient, null);
			viewHolder = new DischargedPatientViewHolder();
			viewHolder.llTime = (LinearLayout) view.findViewById(R.id.ll_time);
			viewHolder.rlPatientInfo = (RelativeLayout) view.findViewById(R.id.rl_patientInfo);
			viewHolder.tvTimeOut = (TextView) view.findViewById(R.id.tv_timeOut);
			viewHolder.tvNameNumber = (TextView) view.findViewById(R.id.tv_nameNumber);
			viewHolder.tvPatientNumber = (TextView) view.findViewById(R.id.tv_patientNumber);
			viewHolder.ivFollowStatus = (ImageView) view.findViewById(R.id.iv_followStatus);
			viewHolder.ivSerPagerStatus = (ImageView) view.findViewById(R.id.iv_serPagerStatus);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (DischargedPatientViewHolder) view.getTag();
		}
		// The header reads outhospitalDate, two spaces, weekStr, two spaces, then the literal
		// "出院". It is shown only on rows whose isShowDate is true.
		if (vo.isShowDate()) {
			viewHolder.llTime.setVisibility(View.VISIBLE);
			viewHolder.tvTimeOut.setText(vo.getOuthospitalDate() + "  " + vo.getWeekStr()+"  出院");
		} else {
			viewHolder.llTime.setVisibility(View.GONE);
		}
		viewHolder.tvNameNumber.setText(vo.getBedName() + "   " + vo.getName());
		viewHolder.tvPatientNumber.setText(vo.getMedicalRecordNumber());

		// The listener is attached again on every bind, so a recycled row opens the stay that
		// belongs to its current position.
		viewHolder.rlPatientInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("patientName", vo.getName());
				bundle.putString("medicalNumber", vo.getMedicalRecordNumber());
				bundle.putString("inhospitalDate", vo.getInhospitalDate());
				bundle.putString("bedNumber", vo.getBedName());
				bundle.putLong("patientInhospitalId", vo.getId());
				bundle.putInt("reinHospitalStatus",vo.getReinHospitalStatus());
				bundle.putString("diagnosis", vo.getFirstVisit());
				// Passes request code 101 along with the bundle of patient name, record number,
				// admission date, bed, stay id, readmission status and diagnosis.
				TransitionUtil.startActivityForResult(context, DischargedPatientDetailActivity.class, bundle, 101);
			}
		});

		// Code 1 shows srvpaperstatus1 and code 2 shows srvpaperstatus2. Every other value makes
		// the badge INVISIBLE, which keeps its layout space so the row's other views do not shift.
		if (vo.getSrvPaperStatus()== 1) {
			viewHolder.ivSerPagerStatus.setVisibility(View.VISIBLE);
			viewHolder.ivSerPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus1);
		} else if (vo.getSrvPaperStatus() == 2) {
			viewHolder.ivSerPagerStatus.setVisibility(View.VISIBLE);
			viewHolder.ivSerPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus2);
		} else {//为0时不显示
			viewHolder.ivSerPagerStatus.setVisibility(View.INVISIBLE);
		}
		// Codes 0 to 4 map to follow_bg0 through follow_bg4, and 5 hides the badge. Any other
		// value sets nothing, so a reused view keeps the badge and visibility from its previous
		// item.
		if (vo.getFuPaperStatus() == 0) {
			viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
			viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg0);
		} else if (vo.getFuPaperStatus() == 1) {
			viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
			viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg1);
		} else if (vo.getFuPaperStatus() == 2) {
			viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
			viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg2);
		} else if (vo.getFuPaperStatus() == 3) {
			viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
			viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg3);
		} else if (vo.getFuPaperStatus() == 4) {
			viewHolder.ivFollowStatus.setVisibility(View.VISIBLE);
			viewHolder.ivFollowStatus.setBackgroundResource(R.drawable.follow_bg4);
		} else if (vo.getFuPaperStatus() == 5) {
			// GONE, unlike INVISIBLE above, also removes the badge's space from the layout.
			viewHolder.ivFollowStatus.setVisibility(View.GONE);
		}
		return view;
	}

	public static class DischargedPatientViewHolder {
		LinearLayout llTime;
		RelativeLayout rlPatientInfo;
		TextView tvTimeOut;
		TextView tvNameNumber;
		TextView tvPatientNumber;
		ImageView ivFollowStatus;
		ImageView ivSerPagerStatus;
	}

}
