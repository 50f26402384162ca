/*
 * Lets the user type a search text and, on the keyboard's search action or an Enter key event,
 * posts it together with the cached hospital id to the course-tree endpoint. The launching intent
 * supplies patientInhospitalId and from, which are kept in fields until the success callback. A
 * successful response closes the activity, a failed one shows the server's error message, and the
 * cancel view closes it without searching.
 */
package com.evnotra.care.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evnotra.care.R;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class TranslucentSearchCourseActivity extends Activity implements View.OnClickListener {

	private EditText searchEdit;
	private TextView cancelBtn;
	/**
	 * Built once per instance from the StaticHolder request prefix when the activity object is
	 * created.
	 */
	private String SEARCH_COURSE_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/guidance/class/list/get/tree";
	private String patientInhospitalId = "";
	private String from;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translucent_search_course);
		
		// getStringExtra yields null when the extra is absent, replacing the empty-string initial
		// value.
		patientInhospitalId = getIntent().getStringExtra("patientInhospitalId");
		// Unlike the line above, a missing "from" key gives an empty string here.
		from = getIntent().getExtras().getString("from", "");

		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action, or an Enter key event, runs the search. Returning
				// false leaves the default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == 0 && event != null)) {
					getData();
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancel_btn) {
			finish();
		}
	}

	/**
	 * When BaseUtil.isEmptyTrim reports the text empty, only a toast is shown and no request is
	 * made. Otherwise the text and hospital id are posted and the outcome is handled in the
	 * callback.
	 */
	private void getData() {

		final String searchContent = searchEdit.getText().toString();
		if (BaseUtil.isEmptyTrim(searchContent)) {
			Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("searchContent", searchContent);
			params.put("hospitalId", CommonCacheUtil.getHospitalId());
			Log.e("====cnaashu=====", "===========" + searchContent);
			Log.e("=========", "===========" + searchContent);
			// The callback runs after the response arrives, and searchContent is final so it holds
			// the text as it was when the search began.
			HttpUtil.sendPostRequest(this, SEARCH_COURSE_URL, params, false,
					new HttpStringCallback<String>() {
						@Override
						public void onSucceed(BaseResult result) {
							
							if (result.isSuccess()) {
								
								Log.e("=========", "===========" + result.getData().toString());
								
								Bundle bundle = new Bundle();
								bundle.putString("searchContent", searchContent);
								bundle.putSerializable("searchResult", result);
								bundle.putString("patientInhospitalId", patientInhospitalId);
								bundle.putString("from", from);
								
								// On a success result the activity closes.
								finish();
								
							} else {
								Toast.makeText(TranslucentSearchCourseActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					
					@Override
					public void onFailed(HttpException exception, String msg) {
					}
					});

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
}
