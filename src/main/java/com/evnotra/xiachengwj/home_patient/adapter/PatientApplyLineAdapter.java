/*
 * Shows pending admission requests as line rows with a bed badge, name, labelled record number,
 * admit button and hidden confirm panel. Each patient object carries a showConfirmIn flag, and
 * setSingleInConfirm keeps at most one flag set before redrawing, so only one row offers
 * confirmation at a time. Confirming posts the admission to the server. On success the patient is
 * removed, the count badge on InpatientAreaActivity and the fragment's common layout are updated,
 * and the fragment's no-data view is hidden or shown depending on whether any patients remain.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.care.PatientInhospitalInfoVO;
import com.evnotra.nurse.ui.view.BedNumView;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.care.activity.InpatientAreaActivity;
import com.evnotra.xiachengwj.home_patient.fragment.PatientApplyFragment;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Line模式下的申请的患者信息
 * 
 * @category Line模式下的申请的患者信息
 * 
 */

public class PatientApplyLineAdapter extends BaseAdapter {
	/**
	 * Action ids sent to AliyunLogUtil for the admit button and the confirm panel; the holder's
	 * ActionLog annotations reuse the same two values.
	 */
	private static final String currentId0 = "10201";
	private static final String currentId1 = "1020101";
	private List<PatientInhospitalInfoVO> data = new ArrayList<PatientInhospitalInfoVO>();
	private BaseActivity activity;
	private PatientApplyFragment fragment;
	private String MAKE_PATIENT_IN_HOSPITAL = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/patient/inhospital/inHospital";

	public PatientApplyLineAdapter(BaseActivity activity,
			PatientApplyFragment fragment,
			List data) {
		this.activity = activity;
		this.fragment = fragment;
		// A null list keeps the empty default, so the list shows no rows; otherwise the caller's
		// list is held, not copied.
		if (data != null) {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		final PatientInhospitalInfoVO vo = data.get(i);
		ViewHolder holder;
		// The layout is inflated once per new view, and its views are stored in a ViewHolder tag
		// for recycled rows.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_line_patient_apply, null);
			holder = new ViewHolder();
			holder.rlUpLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_up_layout);
			holder.llLeftPatientInfo = (LinearLayout) convertView
					.findViewById(R.id.ll_left_patient_info);
			holder.tvBedNumber = (BedNumView) convertView
					.findViewById(R.id.tv_bed_number);
			holder.tvPatientName = (TextView) convertView
					.findViewById(R.id.tv_patient_name);
			holder.tvPatientNumber = (TextView) convertView
					.findViewById(R.id.tv_patient_number);
			holder.btnInHspt = (Button) convertView
					.findViewById(R.id.btn_in_hspt);
			holder.llConfirmIn = (LinearLayout) convertView
					.findViewById(R.id.ll_confirm_in);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The badge's sweep angle and background are set on every bind, so each row starts at 0
		// and white.
		holder.tvBedNumber.setSweepAngle(0);
		holder.tvBedNumber.setBackColor(activity.getResources()
				.getColor(R.color.white));

		// Html.fromHtml with big tags draws the bed name in a larger size.
		holder.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName()
				+ "</big>"));

		holder.tvPatientName.setText(vo.getName());
		// The record number is prefixed with its label; a null number is concatenated as the text
		// "null".
		holder.tvPatientNumber.setText("住院号：" + vo.getMedicalRecordNumber());

		// The confirm panel shows only for the row whose stored flag is true.
		if (vo.isShowConfirmIn()) {
			holder.llConfirmIn.setVisibility(View.VISIBLE);
		} else {
			holder.llConfirmIn.setVisibility(View.GONE);
		}

		// Tapping the upper area clears every flag, which hides all confirm panels.
		holder.rlUpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setSingleInConfirm(false, 0);
			}
		});

		holder.btnInHspt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AliyunLogUtil.sendBrowseActionInAdapter(currentId0);
				// A row already showing its panel passes false and hides them all; otherwise this
				// row becomes the only one with a visible panel.
				setSingleInConfirm(!vo.isShowConfirmIn(), i);
			}
		});

		holder.rlUpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setSingleInConfirm(false, 0);
			}
		});

		holder.llConfirmIn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				AliyunLogUtil.sendBrowseActionInAdapter(currentId1);
				// The request carries this patient's patientInhospitalId and the cached user id as
				// nurseId.
				Map<String, String> params = new HashMap<String, String>();
				params.put("patientInhospitalId",
						String.valueOf(vo.getPatientInhospitalId()));
				params.put("nurseId", CommonCacheUtil
						.getUserId());

				HttpUtil.sendPostRequest(activity,
						MAKE_PATIENT_IN_HOSPITAL,
						params, false,
						new HttpStringCallback<String>() {

							@Override
							public void onFailed(HttpException exception,
									String msg) {
								// On a transport failure only the callback's message is toasted,
								// and the row stays.
								activity.showToast(msg);
							}

							@Override
							public void onSucceed(BaseResult result) {
								if (result.isSuccess()) {
									LogUtils.e("成功入院");
									// Removes the item bound to this row, so a repeated success
									// for the same patient removes nothing further.
									data.remove(vo);
									// e.g. 2 pending and one admitted: the badge reads 1 and the
									// common layout stays visible.
									if (data.size() > 0) {
										InpatientAreaActivity.getTextViewApplyNumber()
												.setText("" + data.size());

										InpatientAreaActivity.getTextViewApplyNumber()
												.setVisibility(
														View.VISIBLE);
										fragment.getHomePatientFragmentCommonPartLayout()
												.setVisibility(
														View.VISIBLE);
										// 隐藏暂无数据
										AbstractNoDataHandler.ViewHelper.hide(fragment);
									} else {
										// After the last admission the badge and common layout are
										// hidden and the no-data view is shown.
										InpatientAreaActivity.getTextViewApplyNumber()
												.setVisibility(View.GONE);
										fragment.getHomePatientFragmentCommonPartLayout()
												.setVisibility(View.GONE);
										// 显示暂无数据
										AbstractNoDataHandler.ViewHelper.show(fragment);
									}
									notifyDataSetChanged();
								}
								// The server's message is toasted after either branch of the
								// success check.
								activity.showToast(result.getErrMsg());
							}
						});
			}
		});
		return convertView;
	}

	class ViewHolder {

		RelativeLayout rlUpLayout;
		LinearLayout llLeftPatientInfo;
		BedNumView tvBedNumber;
		TextView tvPatientName;
		TextView tvPatientNumber;
		/**
		 * These annotations tag the two tappable views with the same action ids the click handlers
		 * send to AliyunLogUtil.
		 */
		@ActionLog(currentId=currentId0)
		Button btnInHspt;
		@ActionLog(currentId=currentId1)
		LinearLayout llConfirmIn;
	}

	/**
	 * 
	 * 同一时间只显示一个“确认入院”
	 * 
	 * @param flag
	 *            true表示设为可见，false则隐藏
	 * @param position
	 */
	public void setSingleInConfirm(boolean flag, int position) {
		// e.g. with four items and position 2 the flags become false, false, true, false; flag
		// false clears all four.
		if (flag) {
			for (int ii = 0; ii < data.size(); ii++) {
				data.get(ii).setShowConfirmIn(false);
				if (ii == position) {
					data.get(ii).setShowConfirmIn(true);
				}
			}
		} else {
			for (PatientInhospitalInfoVO vo : data) {
				vo.setShowConfirmIn(false);
			}
		}
		// The redraw makes each visible row apply its updated flag.
		notifyDataSetChanged();
	}
}
