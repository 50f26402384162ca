/*
 * Shows the classVersionId from the launch bundle as text in one padded TextView and sets the
 * title; Bundle.getLong gives 0 when that key is absent.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * A course of mine, opened with its classVersionId.
 */
public class MyCourseDetailActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText("课程 " + getBundle().getLong("classVersionId"));
		setContentView(tv);
		setTitle("课程详情");
	}
}
