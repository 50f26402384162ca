/*
 * Lets the user pick a sex value. getData loads the sex dictionary and lists its children through
 * SelectSexAdapter. UpdateUserCenterInfo posts the chosen key as "sexKey", together with the
 * cached user id and hospital id, and finishes the activity when the server reports success. The
 * screen reuses the qualification layout, so the list field keeps that layout's name.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.SelectSexAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.DataDictSetVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ModifySexActivity extends BaseActivity {

	private View rootView;

	private ListView lvQualification;

	/**
	 * Despite the field name, this is the sex dictionary endpoint.
	 */
	private String GET_QUALIFICATION_CERTIFICATE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getSexDic";

	private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
	public String complete;

	@Override
	public void setUpUI(Bundle arg0) {
		if(rootView == null) {
			// The root view is inflated only once and is reused if the UI is set up again.
			rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate,null);
		}
		setContentView(rootView);

		// An empty string is used when the bundle has no "complete" entry.
		complete = getBundle().getString("complete", "");

		setTitle("选择性别");

		initViews();

	}

	private void initViews() {

		lvQualification=(ListView)findViewById(R.id.lv_qualification);

		getData();

	}

	/**
	 * Fetches the dictionary without parameters. A transport failure gives no feedback to the
	 * user.
	 */
	public void getData(){

		Map<String, String> params = new HashMap<>();
		HttpUtil.sendGetRequest(ModifySexActivity.this, GET_QUALIFICATION_CERTIFICATE, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							DataDictSetVO vo = result.toObject(DataDictSetVO.class);
							// The children are passed to the adapter whether or not the list is
							// empty.
							SelectSexAdapter adapter = new SelectSexAdapter(ModifySexActivity.this,vo.getChildren());
							lvQualification.setAdapter(adapter);
						}else{
							showToast(result.getErrMsg());
						}
					}
				});

	}

	/**
	 * Posts only the selected key with the user and hospital ids; a transport failure leaves the
	 * screen unchanged.
	 */
	public void UpdateUserCenterInfo(String sexKey){
		Map<String, String> params = new HashMap<>();
		params.put("userId", CommonCacheUtil.getUserId());
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("sexKey", sexKey);

		HttpUtil.sendPostRequest(ModifySexActivity.this, UPDATE_USER_CENTER_INFO, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							// The server message is shown in both branches; only success closes
							// the screen with finish().
							showToast(result.getErrMsg());
							finish();
						}else{
							showToast(result.getErrMsg());
						}
					}
				});
	}
}
