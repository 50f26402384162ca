/*
 * Searches courses from a translucent page. The keyboard search action or an Enter key runs
 * getData. getData rejects blank input, then posts the text with the cached hospital id. A
 * successful reply closes the page, and an error reply shows the server message. The cancel button
 * closes the page without searching.
 */
package com.evnotra.xiachengwj.activity.translucent;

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

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程搜索，半透明页面
 */
public class TranslucentSearchCourseActivity extends Activity implements View.OnClickListener {

	private TextView cancelBtn;
	private EditText searchEdit;
	private String SEARCH_COURSE_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/guidance/class/list/get/tree";
	/**
	 * Read as a string extra, so it is null when the caller did not put one.
	 */
	private String patientInhospitalId = "";
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_translucent_search_course);
		patientInhospitalId = getIntent().getStringExtra("patientInhospitalId");
		// getExtras() is dereferenced directly, so the starting intent must carry extras. The ""
		// default covers only a missing "from" key.
		from = getIntent().getExtras().getString("from", "");
		cancelBtn = (TextView) findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action, or an Enter key event, starts a search.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null)) {
					getData();
				}
				// Returning false leaves the editor's default action handling in place after the
				// search is started.
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取搜索数据
	 */
	private void getData() {
		String searchContent = searchEdit.getText().toString();
		// Whitespace-only text counts as empty here, so no request is sent and a toast asks for
		// input.
		if (BaseUtil.isEmptyTrim(searchContent)) {
			Toast.makeText(TranslucentSearchCourseActivity.this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("searchContent", searchContent);
		// The cached hospital id limits the search to the user's own hospital.
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		Log.e("====cnaashu=====", "===========" + searchContent);
		Log.e("=========", "===========" + searchContent);
		HttpUtil.sendPostRequest(this, SEARCH_COURSE_URL, params, false, new HttpStringCallback<String>() {

			@Override
			public void onFailed(HttpException exception, String msg) {

			}

			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					Log.e("=========", "===========" + result.getData().toString());
					Bundle bundle = new Bundle();
					bundle.putString("searchContent", searchContent);
					bundle.putSerializable("searchResult", result);
					bundle.putString("patientInhospitalId", patientInhospitalId);
					bundle.putString("from", from);
					finish();
				} else {
					// On a business error the page stays open with the server message, so the
					// query can be edited.
					Toast.makeText(TranslucentSearchCourseActivity.this, result.getErrMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass; no result is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
