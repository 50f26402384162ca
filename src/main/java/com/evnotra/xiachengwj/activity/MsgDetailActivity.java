/*
 * Shows a message's content through the inherited web-view page. When the screen was opened with a
 * non-negative "position" extra, leaving it returns that position to the caller as RESULT_OK.
 */
package com.evnotra.xiachengwj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evnotra.core.activity.webview.WebViewLoadContentActivity;

/*
 * 消息详情页面
 */
public class MsgDetailActivity extends WebViewLoadContentActivity {

	private int position;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		super.setUpUI(savedInstanceState);

		// A value of -1 marks a launch without a position, so onBackPressed falls back to the
		// parent's default back handling.
		position = getIntent().getIntExtra("position", -1);

		// The title-bar back view is routed through onBackPressed, so both ways of leaving return
		// the position.
		getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		if (position >= 0) {
			Intent intent = new Intent();
			intent.putExtra("position", position);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}else{
			 super.onBackPressed();
		}
	}
}
