/*
 * Lets the user pick a foreign-language grade. getData loads the language dictionary and shows its
 * children in the list through SelectLanguageGradeAdapter. UpdateUserCenterInfo posts the chosen
 * key as "foreignGrade", together with the cached user id and hospital id, to the shared
 * profile-update endpoint, and closes the screen once the server accepts it. The screen reuses the
 * qualification layout and its list id.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.SelectLanguageGradeAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.DataDictSetVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ModifyLanguageGradeActivity extends BaseActivity {

	private View rootView;
	
	private ListView lvQualification;

	/**
	 * Dictionary endpoint for the language grades listed on this screen.
	 */
	private String GET_QUALIFICATION_CERTIFICATE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getLangueeDic";

	private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
	public String complete;
	private SelectLanguageGradeAdapter adapter;

	@Override
	public void setUpUI(Bundle arg0) {
		if(rootView == null) {
			// The root view is inflated once per instance and reused if setUpUI runs again.
			rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate,null);
		}
		setContentView(rootView);
		
		// A missing "complete" entry leaves an empty string.
		complete = getBundle().getString("complete", "");

		setTitle("选择外语等级");
		
		initViews();
		
	}

	private void initViews() {

		lvQualification=(ListView)findViewById(R.id.lv_qualification);

		getData();

	}

	/**
	 * Fetches the grades with an empty parameter map. A transport failure does nothing visible.
	 */
	public void getData(){

		Map<String, String> params = new HashMap<>();


		HttpUtil.sendGetRequest(ModifyLanguageGradeActivity.this, GET_QUALIFICATION_CERTIFICATE, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							DataDictSetVO vo = result.toObject(DataDictSetVO.class);
							// A dictionary with no children leaves the list without an adapter, so
							// nothing is shown.
							if(!BaseUtil.isEmpty(vo.getChildren())){
								// Builds the list's adapter as a local variable.
								SelectLanguageGradeAdapter adapter = new SelectLanguageGradeAdapter(ModifyLanguageGradeActivity.this,vo.getChildren());
								lvQualification.setAdapter(adapter);
							}
						}else{
							showToast(result.getErrMsg());
						}
					}
				});

	}

	/**
	 * Sends only the grade field with the user and hospital ids, so other profile fields are not
	 * part of this request.
	 */
	public void UpdateUserCenterInfo(String foreignGrade){
		Map<String, String> params = new HashMap<>();
		params.put("userId", CommonCacheUtil.getUserId());
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("foreignGrade", foreignGrade);
		HttpUtil.sendPostRequest(ModifyLanguageGradeActivity.this, UPDATE_USER_CENTER_INFO, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							// A successful update shows the server message and closes the screen;
							// a rejected one shows the message and stays open.
							showToast(result.getErrMsg());
							finish();
						}else{
							showToast(result.getErrMsg());
						}
					}
				});
	}
}
