/*
 * Shows the uploadName and createTime extras in one padded text view titled 课程审核; missing extras
 * become empty strings, and nothing is fetched.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;

/**
 * A hospital message about a course to review: who uploaded it and when.
 */
public class CourseReviewActivity extends BaseActivity {

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		TextView tv = new TextView(this);
		tv.setPadding(30, 30, 30, 30);
		tv.setText(getBundle().getString("uploadName", "") + "\\n" + getBundle().getString("createTime", ""));
		setContentView(tv);
		setTitle("课程审核");
	}
}
