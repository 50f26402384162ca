/*
 * Shows the strMoney extra as given in a padded text view titled 我的余额, or 0 when it is missing;
 * the amount is never fetched or reformatted.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * My balance, opened from the mine tab's balance with the amount shown there (strMoney).
 */
public class MyAccountGoldDetailActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText(getBundle().getString("strMoney", "0"));
		setContentView(tv);
		setTitle("我的余额");
	}
}
