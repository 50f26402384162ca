/*
 * Lets the user pick an education level. getData fetches the education dictionary and lists its
 * children through SelectDiplomaAdapter. UpdateUserCenterInfo posts the chosen key as
 * "educationKey", together with the cached user and hospital ids, and closes the screen when the
 * server reports success. UpdateUserCenterInfo is public and is not called inside this class.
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
import com.evnotra.xiachengwj.personal_center.adapter.SelectDiplomaAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.DataDictSetVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ModifyDiplomaActivity extends BaseActivity {

	private View rootView;

	private ListView lvQualification;

	/**
	 * Dictionary endpoint whose children are the selectable education entries.
	 */
	private String GET_QUALIFICATION_CERTIFICATE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getEducateDic";

	/**
	 * Profile update endpoint; the other modify screens use the same path and differ only in the
	 * field they send.
	 */
	private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";
	public String complete;

	@Override
	public void setUpUI(Bundle arg0) {
		if(rootView == null) {
			rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate,null);
		}
		setContentView(rootView);

		// Falls back to an empty string when the launcher passes no "complete" entry.
		complete = getBundle().getString("complete", "");

		setTitle("选择学历");

		initViews();

	}

	private void initViews() {

		lvQualification=(ListView)findViewById(R.id.lv_qualification);

		getData();

	}

	/**
	 * Sends a GET with no parameters. A transport failure gives no feedback.
	 */
	public void getData(){

		Map<String, String> params = new HashMap<>();
		HttpUtil.sendGetRequest(ModifyDiplomaActivity.this, GET_QUALIFICATION_CERTIFICATE, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							DataDictSetVO vo = result.toObject(DataDictSetVO.class);
							// When the dictionary has no children, no adapter is set and the list
							// stays blank.
							if(!BaseUtil.isEmpty(vo.getChildren())){
								SelectDiplomaAdapter adapter = new SelectDiplomaAdapter(ModifyDiplomaActivity.this,vo.getChildren());
								lvQualification.setAdapter(adapter);
							}
						}else{
							showToast(result.getErrMsg());
						}
					}
				});


	}

	/**
	 * The argument is sent as the "educationKey" field even though its name refers to a grade.
	 */
	public void UpdateUserCenterInfo(String foreignGrade){
		Map<String, String> params = new HashMap<>();
		params.put("userId", CommonCacheUtil.getUserId());
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("educationKey", foreignGrade);
		HttpUtil.sendPostRequest(ModifyDiplomaActivity.this, UPDATE_USER_CENTER_INFO, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							// On success the server's message is shown and finish() returns to the
							// previous screen; on failure the screen stays open so the user can
							// choose again.
							showToast(result.getErrMsg());
							finish();
						}else{
							showToast(result.getErrMsg());
						}
					}
				});
	}
}
