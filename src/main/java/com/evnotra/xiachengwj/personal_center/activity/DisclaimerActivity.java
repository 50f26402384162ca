/*
 * Shows one fixed disclaimer sentence in a padded text view titled 免责声明; it reads no extras and
 * makes no requests.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * 免责声明 (disclaimer), opened from the about page.
 */
public class DisclaimerActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText("本应用内容仅供医护人员学习参考。");
		setContentView(tv);
		setTitle("免责声明");
	}
}
