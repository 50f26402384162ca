/*
 * Shows a fixed 我的课程 label as its whole content, with the same title; it reads no extras and loads
 * no course data.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * My courses (mine function 4-2).
 */
public class EducationCourseForMyActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText("我的课程");
		setContentView(tv);
		setTitle("我的课程");
	}
}
