/*
 * Second step of changing the phone number: the user enters a new number, requests an SMS code for
 * it and submits both. Focus changes swap each input's background between the focused and
 * unfocused drawables. A successful submit posts the old cached number, the new one and the code,
 * then writes the new number into the cached user info. It returns result 200 so that
 * ChangeMobileStep1Activity closes too.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.TimeCountButton;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 *  变更手机号
 */
public class ChangeMobileStep2Activity extends BaseActivity implements View.OnFocusChangeListener,View.OnClickListener{

	private Button newVerifyCodeBtn;
	private Button submitBtn;//提交按钮
	private EditText newMobileEdit;//新手机号
	private EditText newVerifyCodeEdit;//新验证码
	/**
	 * Reassigned from the input on each click; the success callback reads it, so the cached mobile
	 * becomes whatever the field held at submit time.
	 */
	private String newMobile;
	private TimeCountButton time;// 验证码按钮倒计时
	private String GET_VERIFY_CODE = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/";// 获取验证码
	private String CHANGE_MOBILE_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/mobile";//更改手机号
	
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view=getLayoutInflater().inflate(R.layout.activity_change_mobile_step2, null);
		setContentView(view);
		setTitle("更改手机号");
		
		newVerifyCodeBtn=(Button)findViewById(R.id.new_verify_code_btn);
		submitBtn=(Button)findViewById(R.id.submit_btn);
		newMobileEdit=(EditText)findViewById(R.id.new_mobile_edit);
		newVerifyCodeEdit=(EditText)findViewById(R.id.new_verify_code_edit);
		newVerifyCodeBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		newMobileEdit.setOnFocusChangeListener(this);
		newVerifyCodeEdit.setOnFocusChangeListener(this);
		// A 60-second countdown at 1-second ticks that switches the button between the active and
		// inactive drawables.
		time = new TimeCountButton(newVerifyCodeBtn, 60*1000, 1000,R.drawable.bg_btn_active,R.drawable.bg_btn_inactive);
	}
	
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		EditText editText=(EditText) view;
		if(hasFocus){
			// The listener is attached to both inputs, so the backgrounds follow whichever field
			// has focus.
			view.setBackgroundResource(R.drawable.bg_input_focus);
		}else{
			view.setBackgroundResource(R.drawable.bg_input_unfocus);
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.new_verify_code_btn:
			//获取验证码
			newMobile=newMobileEdit.getText().toString();
			// Only emptiness and length are checked: any 11-character text passes, e.g.
			// "12345678901", with no digit or prefix rules.
			if(BaseUtil.isEmpty(newMobile) || newMobile.length() !=11){
				showToast("请填写正确的11位手机号");
				break;
			}
			showLoading2("");
			//发送验证短信
			HttpUtil.sendGetRequest(this, GET_VERIFY_CODE+newMobile+"/MOBILE_RESET_MOBILENO", null, false, new HttpStringCallback<String>() {
				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					showToast(result.getErrMsg());
				}
				@Override
				public void onFailed(HttpException exception, String msg) {
					dismissProgressDialog();
				}
			});
			
			// Starts the countdown without waiting for the response, so a failed send still locks
			// the button for 60 seconds.
			time.start();
			break;

		case R.id.submit_btn:
			
			String verifyCode=newVerifyCodeEdit.getText().toString();
			newMobile=newMobileEdit.getText().toString();
			// Checked again because the number may have been edited after the code was requested.
			if(BaseUtil.isEmpty(newMobile) || newMobile.length() !=11){
				showToast("请填写正确的11位手机号");
				break;
			}
			if(BaseUtil.isEmpty(verifyCode)){
				showToast("验证码不能为空");
				break;
			}
			//提交
			showLoading2("");
			Map<String,String> params=new HashMap<String, String>();
			params.put("oldMobile", CommonCacheUtil.getUserInfo().getMobile());
			params.put("newMobile", newMobile);
			params.put("verifyCode", verifyCode);
			
			
			HttpUtil.sendPostRequest(this, CHANGE_MOBILE_URL, params, false, new HttpStringCallback<String>() {
				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					if(result.isSuccess()){
						//更改本地数据
						WebAccountVO userInfo=CommonCacheUtil.getUserInfo();
						userInfo.setMobile(newMobile);
						// Saves the changed profile so later reads of the cached user info, such
						// as step 1's masked number, see the new number.
						CommonCacheUtil.saveUserInfo(userInfo);
						
						// Must come before finish so step 1 receives 200 for request code 100 and
						// closes.
						setResult(200);
						finish();
					}else{
						showToast(result.getErrMsg());
					}
				}
				
				@Override
				public void onFailed(HttpException exception, String msg) {
					dismissProgressDialog();
				}
			});
			break;
		}
	}

}
