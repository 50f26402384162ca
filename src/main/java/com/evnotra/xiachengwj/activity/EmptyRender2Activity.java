/*
 * Shows the activity_empty_render layout and binds nothing; it is the same body as
 * EmptyRender0Activity and EmptyRender1Activity.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.view.View;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;

public class EmptyRender2Activity extends BaseActivity{

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View rootView=getLayoutInflater().inflate(R.layout.activity_empty_render, null);
		setContentView(rootView);
		
	}
}
