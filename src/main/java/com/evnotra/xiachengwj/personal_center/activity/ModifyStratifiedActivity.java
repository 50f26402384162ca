/*
 * Lets the user choose a tier. getData loads the tier dictionary and, when it has children, lists
 * them through SelectStratifiedAdapter. UpdateUserCenterInfo posts the chosen key as "tier",
 * together with the cached user and hospital ids, and closes the screen on success. The screen
 * reuses the qualification layout and its list id. Unlike three of the other modify screens, it
 * reads nothing from the launching bundle.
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
import com.evnotra.xiachengwj.personal_center.adapter.SelectStratifiedAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.DataDictSetVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ModifyStratifiedActivity extends BaseActivity {

	private View rootView;

	private ListView lvStratified;

	/**
	 * Dictionary endpoint whose children are the selectable tiers.
	 */
	private String GET_STRATIFIED_LIST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getTierDic";

	private String UPDATE_USER_CENTER_INFO = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/nurseInfo";


	@Override
	public void setUpUI(Bundle arg0) {
		if(rootView == null) {
			// The root view is inflated once and reused if setUpUI runs again.
			rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate,null);
		}
		setContentView(rootView);

		setTitle("选择层级");

		initViews();

	}

	private void initViews() {

		// The tier list is the ListView from the shared qualification layout.
		lvStratified=(ListView)findViewById(R.id.lv_qualification);

		getData();

	}

	public void getData(){

		Map<String, String> params = new HashMap<>();


		// GET with an empty parameter map. A transport failure does nothing visible.
		HttpUtil.sendGetRequest(ModifyStratifiedActivity.this, GET_STRATIFIED_LIST, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							DataDictSetVO vo = result.toObject(DataDictSetVO.class);
							// With no children, no adapter is set and the list stays empty.
							if(!BaseUtil.isEmpty(vo.getChildren())){
								SelectStratifiedAdapter adapter = new SelectStratifiedAdapter(ModifyStratifiedActivity.this,vo.getChildren());
								lvStratified.setAdapter(adapter);
							}
						}else{
							showToast(result.getErrMsg());
						}
					}
				});

	}

	/**
	 * The argument is sent as "tier" despite its parameter name.
	 */
	public void UpdateUserCenterInfo(String foreignGrade){
		Map<String, String> params = new HashMap<>();
		params.put("userId", CommonCacheUtil.getUserId());
		params.put("hospitalId", CommonCacheUtil.getHospitalId());
		params.put("tier", foreignGrade);
		HttpUtil.sendPostRequest(ModifyStratifiedActivity.this, UPDATE_USER_CENTER_INFO, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							// Success shows the server message and closes the screen; failure
							// shows it and keeps the list open for another choice.
							showToast(result.getErrMsg());
							finish();
						}else{
							showToast(result.getErrMsg());
						}
					}
				});
	}
}
