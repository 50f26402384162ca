/*
 * Shows pending admission requests as blocks, each with a bed badge, name, record number and an
 * admit button that reveals a confirm panel. A showConfirmIn flag stored on each patient object
 * decides whether that row's panel is visible. setSingleInConfirm leaves at most one flag set and
 * then redraws. Tapping the panel posts the admission; on success the patient is removed and the
 * apply-count badge on InpatientAreaActivity and the fragment's common layout are updated. The
 * fragment's no-data view is hidden or shown depending on whether any patients remain.
 */
package com.evnotra.xiachengwj.home_patient.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.AbstractNoDataHandler;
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
 * Block模式下的申请的患者信息
 * 
 * @category Block模式下的申请的患者信息
 */

public class PatientApplyBlockAdapter extends BaseAdapter {
	/**
	 * Action ids sent to AliyunLogUtil: the first when the admit button is tapped, the second when
	 * the confirm panel is tapped.
	 */
	private static final String currentId0 = "10201";
	private static final String currentId1 = "1020101";

	private List<PatientInhospitalInfoVO> data = new ArrayList<PatientInhospitalInfoVO>();
	private BaseActivity activity;
	private String MAKE_PATIENT_IN_HOSPITAL = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/patient/inhospital/inHospital";

	private PatientApplyFragment fragment;

	public PatientApplyBlockAdapter(BaseActivity activity,
			PatientApplyFragment fragment, List<PatientInhospitalInfoVO> data) {
		this.activity = activity;
		this.fragment = fragment;
		// A null list keeps the empty ArrayList, so getCount returns 0; a non-null list is held as
		// given, not copied.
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
		// Every block reports id 0.
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		final PatientInhospitalInfoVO vo = data.get(i);
		ViewHolder holder;
		// The row is inflated once and its six views are cached in a ViewHolder tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_block_patient_apply, null);
			holder = new ViewHolder();
			holder.llUpLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_up_layout);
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
		// Sweep angle 0 and a white background are set on every bind, so each block starts from
		// the same look whichever view is recycled.
		holder.tvBedNumber.setSweepAngle(0);
		holder.tvBedNumber.setBackColor(activity.getResources()
				.getColor(R.color.white));

		// The big tags make the bed number render larger through Html.fromHtml; e.g. bed 5 shows
		// as an enlarged 5.
		holder.tvBedNumber.setText(Html.fromHtml("<big>" + vo.getBedName()
				+ "</big>"));

		holder.tvPatientName.setText(vo.getName());
		// With a null record number the text is cleared.
		if (vo.getMedicalRecordNumber() != null) {
			holder.tvPatientNumber
					.setText(vo.getMedicalRecordNumber());
		} else {
			holder.tvPatientNumber.setText("");
		}

		// Panel visibility follows the stored flag, so a redraw after setSingleInConfirm shows the
		// panel on at most one row.
		if (vo.isShowConfirmIn()) {
			holder.llConfirmIn.setVisibility(View.VISIBLE);
		} else {
			holder.llConfirmIn.setVisibility(View.GONE);
		}

		// Tapping the upper area hides every confirm panel; the position argument is ignored when
		// the flag is false.
		holder.llUpLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setSingleInConfirm(false, 0);
			}
		});

		holder.btnInHspt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AliyunLogUtil.sendBrowseActionInAdapter(currentId0);
				// Acts as a toggle: a row already showing its panel passes false and hides all
				// panels; otherwise this row's position gets the only visible panel.
				setSingleInConfirm(!vo.isShowConfirmIn(), i);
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
								activity.showToast(msg);
							}

							@Override
							public void onSucceed(BaseResult result) {
								if (result.isSuccess()) {
									LogUtils.e("成功入院");
									// Removes the item this row was bound to; show
									// flags of the remaining items stay as they were.
									data.remove(vo);
									// e.g. 4 pending and one admitted: the badge reads 3, and the
									// common layout stays visible with the no-data view hidden.
									if (data.size() > 0) {
										InpatientAreaActivity.getTextViewApplyNumber()
										.setText("" + data.size());
										
										InpatientAreaActivity.getTextViewApplyNumber().setVisibility(View.VISIBLE);
										fragment.getHomePatientFragmentCommonPartLayout()
										.setVisibility(View.VISIBLE);
										// 隐藏暂无数据
										AbstractNoDataHandler.ViewHelper.hide(fragment);
									} else {
										// No patients are left, so the badge and the common layout
										// are hidden.
										InpatientAreaActivity.getTextViewApplyNumber().setVisibility(View.GONE);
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
		LinearLayout llUpLayout;
		BedNumView tvBedNumber;
		TextView tvPatientName;
		TextView tvPatientNumber;
		Button btnInHspt;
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
		// e.g. with three items and position 1 the flags become false, true, false; a position
		// outside the list leaves every flag false.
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
		// The redraw applies the new flags to each visible row.
		notifyDataSetChanged();
	}
}
