/*
 * Sets the screen title from the "courseHead" extra, falling back to "课程内容" when the key is
 * absent, and looks up the ListView in the inflated layout.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.adapter.CourseDetailAdapter;
import com.evnotra.xiachengwj.utils.Constants;

public class CourseDetailActivity extends BaseActivity { 
	
	private String COURSE_TITLE=Constants.HTTP_REQUEST_PREFIX+
			"/care-nurse/guidance/class/classItems";
	private ListView listView;
	private String courseHead;
	private CourseDetailAdapter  adapter;
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// Launching needs at least one extra, since the bundle is used without a null check.
		Bundle bundle=getIntent().getExtras();
		courseHead=bundle.getString("courseHead","课程内容");
		View view=getLayoutInflater().inflate(R.layout.activity_course_detail, null);
		setContentView(view);
		setTitle(courseHead);
		initViews();
		
	}


	/**
	 * 初始化View
	 */
	private void initViews() {
		listView=(ListView) findViewById(R.id.list_view);
	}

	private void getData() {

	}
}
