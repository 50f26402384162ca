/*
 * Shows a fixed caption in one padded TextView that fills the screen and sets the title; nothing
 * is loaded or read from the launch bundle.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * My orders (mine function 4-7).
 */
public class MyOrdersActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText("我的订单");
		setContentView(tv);
		setTitle("我的订单");
	}
}
