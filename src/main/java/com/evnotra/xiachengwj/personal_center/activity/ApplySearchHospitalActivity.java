/*
 * Shows a fixed 搜索医院 label as the whole screen, with the same title; it reads no extras and makes
 * no requests.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * Search the hospital to apply to.
 */
public class ApplySearchHospitalActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText("搜索医院");
		setContentView(tv);
		setTitle("搜索医院");
	}
}
