/*
 * Joins the title, uploadName and content extras with newlines into one padded text view titled
 * 加入医院. A missing extra leaves its line empty, and nothing is fetched.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * A hospital message about joining the hospital: its title, sender and content.
 */
public class MessageJoinTheHospitalActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText(getBundle().getString("title", "") + "\n" + getBundle().getString("uploadName", "") + "\n" + getBundle().getString("content", ""));
		setContentView(tv);
		setTitle("加入医院");
	}
}
