/*
 * Fetches one update-log entry by the long id in the launch bundle and shows its upgradeVersion
 * and upgradeContent in a single TextView. The view is created and set as content before the
 * request is sent, so the callback always has a field to write into. An unsuccessful result toasts
 * its error message, and a transport failure toasts the failure message; in both cases the text
 * stays empty.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.utils.ConstantUrls;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

/**
 * One entry of the update log, fetched by its id: the version and what it changed.
 */
public class UpdateLogWebActivity extends BaseActivity {
	private TextView tvContent;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		tvContent = new TextView(this);
		tvContent.setPadding(30, 30, 30, 30);
		setContentView(tvContent);
		setTitle("更新日志");
		HttpUtil.sendGetRequest(this, ConstantUrls.GET_UPDATE_LOG_DETAIL, ImmutableMap.of("id", String.valueOf(getBundle().getLong("id"))),
				true, new HttpStringCallback<String>() {
			@Override
			public void onSucceed(BaseResult result) {
				if (result.isSuccess()) {
					JSONObject detail = JSON.parseObject(result.getData());
					// Version on the first line and change notes on the second; fastjson's
					// getString gives null for a missing key, and concatenation prints that as the
					// text null.
					tvContent.setText(detail.getString("upgradeVersion") + "\n" + detail.getString("upgradeContent"));
				} else {
					showToast(result.getErrMsg());
				}
			}

			@Override
			public void onFailed(HttpException ex, String strMsg) {
				showToast(strMsg);
			}
		});
	}
}
