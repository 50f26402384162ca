package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * Apply to join a hospital, opened after unbinding from one.
 */
public class ApplyForHospitalActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText("申请加入医院");
		setContentView(tv);
		setTitle("申请加入医院");
	}
}
