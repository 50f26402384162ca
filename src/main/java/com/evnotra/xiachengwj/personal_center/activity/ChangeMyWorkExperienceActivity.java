package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.evnotra.core.base.BaseActivity;

import java.util.Locale;

/**
 * Picks the date I started working (extra time, yyyy-MM-dd, preselected when given); "保存"
 * returns it as time with result code WORK_YEAR.
 */
public class ChangeMyWorkExperienceActivity extends BaseActivity {
	private DatePicker datePicker;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		datePicker = new DatePicker(this);
		String[] time = getBundle().getString("time", "").split("-");
		if (time.length == 3) {
			try {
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
				Intent intent = new Intent();
				intent.putExtra("time", String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
				setResult(TrainCompletePersonalInfoActivity.Const.WORK_YEAR, intent);
				finish();
			}
		});
	}
}
