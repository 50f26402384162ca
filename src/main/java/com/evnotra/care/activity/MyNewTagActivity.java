/*
 * Lets the nurse create a tag or rename an existing one, depending on the "type" extra ("new" or
 * "update"). setUpUI sets the title and, for update, prefills the name and keeps the tag id. The
 * save text validates the trimmed name and calls newTagData, which posts to the add or update
 * endpoint. On success it returns result code 100 to the caller and finishes.
 */
package com.evnotra.care.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evnotra.care.R;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/***
 * 新增标签
 * 
 */
public class MyNewTagActivity extends BaseActivity implements View.OnClickListener {

	private String ADD_TAG_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/tag/add";
	private String RENEW_TAG_URL = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-nurse/nurse/attention/tag/update";
	private EditText etNewTag;
	private String tagId;// 标签id
	/**
	 * Read once in setUpUI and tested again in newTagData and in the success callback.
	 */
	private String TYPE;// new-添加标签，update-修改标签
	/**
	 * Chosen in newTagData from TYPE; neither branch sets it for any other TYPE value, so it stays
	 * empty.
	 */
	private String URL = "";

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_my_new_tag, null);
		setContentView(view);
		// Runs before the type check because the update branch writes into etNewTag.
		initView();
		TYPE = getIntent().getStringExtra("type");
		if ("new".equals(TYPE)) {
			setTitle("新建标签");
		} else if ("update".equals(TYPE)) {
			setTitle("修改标签");
			tagId = getIntent().getStringExtra("tagid");
			etNewTag.setText(getIntent().getStringExtra("tagname"));
		}
		setRightText("保存");
		setRightTextClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/**
				 * 阿里云统计代码
				 */
				Map<String,String> params = new HashMap<>();
				// Sent on every save tap, before validation, so rejected names are logged too.
				params.put("browse_in_page_id", "1010106040101");//埋点编号
				params.put("browse_in_page_type","click");//操作类型
				AliyunLogUtil.sendBrowseActionLog(MyNewTagActivity.this, "317hu_android_browse_action",
						"bz_317hu_prod_app_browse_action",params);
				// The trimmed name must be 1 to 10 chars (String.length, so UTF-16 units); "  abc
				// " is checked as "abc".
				if (etNewTag.getText().toString().trim().isEmpty()) {
					showToast("标签名称不能为空");
				} else if (etNewTag.getText().toString().trim().length() > 10) {
					showToast("标签长度不可大于10");

				} else {
					newTagData();
				}

			}
		});
		AnnotationScanner.inject(this);

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		etNewTag = (EditText) findViewById(R.id.et_new_tag);

	}

	/***
	 * 添加或修改标签
	 */
	private void newTagData() {
		showLoading2("");
		Map<String, String> params = new HashMap<>();
		// Both modes send the nurse id and trimmed name; only update adds the tag id.
		if ("new".equals(TYPE)) {
			URL = ADD_TAG_URL;
			params.put("nurseID", CommonCacheUtil.getUserId());
			params.put("name", etNewTag.getText().toString().trim());
		} else if ("update".equals(TYPE)) {
			URL = RENEW_TAG_URL;
			params.put("nurseID", CommonCacheUtil.getUserId());
			params.put("name", etNewTag.getText().toString().trim());
			params.put("id", tagId);
		}
		HttpUtil.sendPostRequest(MyNewTagActivity.this, URL, params, false, new HttpStringCallback<String>() {
			@Override
			public void onFailed(HttpException he, String msg) {
				dismissProgressDialog();
				// On failure the screen stays open with the typed name, so saving can be retried.
				showToast(msg);
			}

			@Override
			public void onSucceed(BaseResult result) {
				dismissProgressDialog();
				if (result.isSuccess()) {
					if ("new".equals(TYPE)) {
						Intent intent = new Intent();
						intent.putExtra("isOk", "ok");
						// Both modes use result code 100; new returns isOk "ok", update returns
						// the saved name so the caller can show it.
						setResult(100, intent);
						showToast("添加成功");
						MyNewTagActivity.this.finish();
					} else if ("update".equals(TYPE)) {
						Intent intent = new Intent();
						intent.putExtra("tagname", etNewTag.getText().toString().trim());
						setResult(100, intent);
						showToast("修改成功");
						MyNewTagActivity.this.finish();
					}
				} else {
					showToast(result.getErrMsg());
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
}
