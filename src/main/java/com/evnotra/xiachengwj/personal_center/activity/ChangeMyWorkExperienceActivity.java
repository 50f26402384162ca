/*
 * Lets the user pick a date and then either hands it back to the caller or posts it to the server,
 * depending on the complete extra. setUpUI builds the picker, preselects the given date and wires
 * the save button. updateStartWorkDate sends the request and closes the screen only when the
 * server reports success. Both paths use the same zero-padded year-month-day string.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Picks the date I started working (extra time, yyyy-MM-dd, preselected when given). "保存" with
 * "complete" (the profile completion form) returns it as time with result code WORK_YEAR; from
 * the profile it posts it as startWorkDate, as the profile's other editors post their values.
 */
public class ChangeMyWorkExperienceActivity extends BaseActivity {
	private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
	private DatePicker datePicker;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		datePicker = new DatePicker(this);
		// A missing extra gives an empty string, which splits to one element, so the length check
		// skips preselection; 2015-07-01 splits into 2015, 07 and 01.
		String[] time = getBundle().getString("time", "").split("-");
		if (time.length == 3) {
			try {
				// DatePicker months start at zero, so the stored 07 becomes 6 here; a non-numeric
				// part leaves the picker on its default date.
				datePicker.updateDate(Integer.parseInt(time[0]), Integer.parseInt(time[1]) - 1, Integer.parseInt(time[2]));
			} catch (NumberFormatException ignored) {
			}
		}
		setContentView(datePicker);
		setTitle("参加工作时间");
		setRightText("保存");
		setRightTextClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getMonth is zero-based, hence the +1; a fixed locale and %02d padding give the
				// same shape as the extra that is read back, e.g. 2015-07-01.
				String date = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
				if ("complete".equals(getBundle().getString("complete", ""))) {
					Intent intent = new Intent();
					intent.putExtra("time", date);
					setResult(TrainCompletePersonalInfoActivity.Const.WORK_YEAR, intent);
					finish();
				} else {
					updateStartWorkDate(date);
				}
			}
		});
	}

	private void updateStartWorkDate(String date) {
		Map<String, String> params = new HashMap<>();
		params.put("userId", CommonCacheUtil.getUserId());
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("startWorkDate", date);
		HttpUtil.sendPostRequest(this, UPDATE_USER_CENTER_INFO, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException e, String msg) {
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				showToast(result.getErrMsg());
				// The server message is shown either way; on a failed update the screen stays open
				// so the user can save again.
				if (result.isSuccess()) {
					finish();
				}
			}
		});
	}
}
