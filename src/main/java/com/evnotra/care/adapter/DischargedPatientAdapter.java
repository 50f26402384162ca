/*
 * Shows discharged patients as rows with an optional discharge-date header, the bed and name, the
 * medical record number and two status icons. The adapter keeps the caller's list. getView binds
 * either a new row or a reused one through a view holder stored as the row's tag. Tapping a row
 * packs the patient's fields into a Bundle and opens the detail screen through
 * TransitionUtil.startActivityForResult with request code 101, so the calling screen's result
 * handling must use that code.
 */
package com.evnotra.care.adapter;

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

import com.evnotra.care.R;
import com.evnotra.care.activity.DischargedPatientDetailActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoDetail;
import com.evnotra.nurse.utils.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class DischargedPatientAdapter extends BaseAdapter {

	private Context context;
	private List<PatientInhospitalInfoDetail> data = new ArrayList<>();
	/**
	 * Holds the row being bound in the current getView call; every call reassigns it, whether the
	 * row is inflated or recycled.
	 */
	private View view;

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
	public View getView(int position, View convertView, ViewGroup parent) {
		final PatientInhospitalInfoDetail vo = data.get(position);
		DischargedPatientViewHolder viewHolder;
		// A null convertView means there is no row to reuse, so a new row is inflated and its
		// child views are looked up once and cached in the tag.
		if (convertView == null) {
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
		// Only items with isShowDate true get the header, which shows the date, the weekday and
		// the 出院 label separated by two spaces. Otherwise the header is hidden so a recycled row
		// does not keep another patient's header.
		if (vo.isShowDate()) {
			viewHolder.llTime.setVisibility(View.VISIBLE);
			viewHolder.tvTimeOut.setText(vo.getOuthospitalDate() + "  " + vo.getWeekStr() + "  出院");
		} else {
			viewHolder.llTime.setVisibility(View.GONE);
		}
		// Joins the bed name and the patient name with three spaces.
		viewHolder.tvNameNumber.setText(vo.getBedName() + "   " + vo.getName());
		viewHolder.tvPatientNumber.setText(vo.getMedicalRecordNumber());
		// The listener is set on every bind, so a click always carries the fields of the item now
		// in this row, captured through the final vo.
		viewHolder.rlPatientInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("patientName", vo.getName());
				bundle.putString("medicalNumber", vo.getMedicalRecordNumber());
				bundle.putString("inhospitalDate", vo.getInhospitalDate());
				bundle.putString("bedNumber", vo.getBedName());
				bundle.putLong("patientInhospitalId", vo.getId());
				bundle.putInt("reinHospitalStatus", vo.getReinHospitalStatus());
				bundle.putString("diagnosis", vo.getFirstVisit());
				// Request code 101 identifies this launch in the calling screen's result handling.
				TransitionUtil.startActivityForResult(context, DischargedPatientDetailActivity.class, bundle, 101);
			}
		});
		//判断满意度调查的显示状态
		if (vo.getSrvPaperStatus() == 1) {
			viewHolder.ivSerPagerStatus.setVisibility(View.VISIBLE);
			viewHolder.ivSerPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus1);
		} else if (vo.getSrvPaperStatus() == 2) {
			viewHolder.ivSerPagerStatus.setVisibility(View.VISIBLE);
			viewHolder.ivSerPagerStatus.setBackgroundResource(R.drawable.srvpaperstatus2);
		} else {
			viewHolder.ivSerPagerStatus.setVisibility(View.INVISIBLE);
		}
		//判断病人随访状态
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
		} else if(vo.getFuPaperStatus() == 5){
			viewHolder.ivFollowStatus.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	public static class DischargedPatientViewHolder {
		LinearLayout llTime;
		RelativeLayout rlPatientInfo;
		TextView tvTimeOut;
		TextView tvNameNumber;
		TextView tvPatientNumber;
		ImageView  ivSerPagerStatus;
		ImageView ivFollowStatus;
	}
}
