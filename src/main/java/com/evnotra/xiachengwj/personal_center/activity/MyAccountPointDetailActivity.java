/*
 * Shows a fixed 积分明细 label in a padded text view titled 我的积分; it reads no extras and loads no
 * point records.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * My points, opened from the mine tab.
 */
public class MyAccountPointDetailActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText("积分明细");
		setContentView(tv);
		setTitle("我的积分");
	}
}
