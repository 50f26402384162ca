/*
 * Shows the professional qualification certificate dictionary as a list through
 * SelectQualificationCertificateAdapter. The list is fetched once when the screen is set up, and
 * nothing is sent back to the server from this class. It shares its layout and list id with the
 * other selection screens.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.adapter.SelectQualificationCertificateAdapter;
import com.evnotra.xiachengwj.utils.Constants;
import com.evnotra.xiachengwj.vo.DataDictSetVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class ModifyQualificationCertificateActivity extends BaseActivity {

	private View rootView;
	
	private ListView lvQualification;

	/**
	 * Dictionary endpoint whose children fill the certificate list.
	 */
	private String GET_QUALIFICATION_CERTIFICATE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/data/dic/getProLicenseDic";
	private SelectQualificationCertificateAdapter adapter;

	@Override
	public void setUpUI(Bundle arg0) {
		// Inflated once per instance; a repeated setUpUI reuses the same view.
		if(rootView == null) {
			rootView = getLayoutInflater().inflate(R.layout.activity_modify_qualification_certificate,null);
		}
		setContentView(rootView);
		
		
		setTitle("选择专业资格证");
		
		initViews();
		
	}

	private void initViews() {

		lvQualification=(ListView)findViewById(R.id.lv_qualification);

		getData();

	}

	/**
	 * GET with no parameters. A transport failure produces no message, and a server-reported
	 * failure shows its error text as a toast.
	 */
	public void getData(){

		Map<String, String> params = new HashMap<>();


		HttpUtil.sendGetRequest(ModifyQualificationCertificateActivity.this, GET_QUALIFICATION_CERTIFICATE, params,
				false, new HttpStringCallback<String>() {

					@Override
					public void onFailed(HttpException e, String msg) {

					}

					@Override
					public void onSucceed(BaseResult result) {
						// 根据返回的 BaseResult 实体类进行相应的处理
						if (result.isSuccess()) {
							DataDictSetVO vo = result.toObject(DataDictSetVO.class);
							// The children are handed to the adapter without the emptiness check
							// the other selection screens apply before setting an adapter.
							SelectQualificationCertificateAdapter adapter = new SelectQualificationCertificateAdapter(ModifyQualificationCertificateActivity.this,vo.getChildren());
							lvQualification.setAdapter(adapter);
						}else{
							showToast(result.getErrMsg());
						}
					}
				});

	}
}
