/*
 * First step of changing the phone number: proves the user owns the current number, which is shown
 * masked. The code button requests an SMS of type MOBILE_RESET_MOBILENO_SELF for that number, with
 * an SMS signature parameter. It starts a 60-second countdown at once, whatever the request's
 * outcome. Next posts the entered code, the cached mobile and the same type to the check endpoint.
 * On success it opens ChangeMobileStep2Activity with request code 100 and passes the code along;
 * this screen closes only when step 2 returns result 200.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.TimeCountButton;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 变更手机号
 */
public class ChangeMobileStep1Activity extends BaseActivity implements View.OnClickListener {

	private EditText oldVerifyCodeEdit;// 旧手机验证码
	private Button oldVerifyCodeBtn;// 旧手机获取验证码按钮
	private Button nextStepBtn;// 下一步按钮
	private String mobile;// 旧手机号
	/**
	 * Set when Next is tapped, then read in the success callback to fill the bundle for step 2.
	 */
	private String verifyCode;// 旧手机验证码
	private TimeCountButton time;// 验证码按钮倒计时
	private TextView oldMobile;//旧手机号
	private String GET_VERIFY_CODE_URL = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/";// 获取验证码
	private String VERIFY_OLD_MOBILE_URL = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/nurse/account/verifyCode/check";//验证旧手机号
			
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view=getLayoutInflater().inflate(R.layout.activity_change_mobile_step1, null);
		setContentView(view);
		setTitle("更改手机号");
		oldVerifyCodeEdit=(EditText)findViewById(R.id.old_verify_code_edit);
		oldVerifyCodeBtn=(Button)findViewById(R.id.old_verify_code_btn);
		nextStepBtn=(Button)findViewById(R.id.next_step_btn);
		oldMobile=(TextView)findViewById(R.id.old_mobile);
		oldVerifyCodeBtn.setOnClickListener(this);
		nextStepBtn.setOnClickListener(this);
		
		mobile=CommonCacheUtil.getUserInfo().getMobile();
		if(BaseUtil.isEmpty(mobile)){
			oldMobile.setText("");
		}else{
			// Keeps the first three and last four digits, e.g. 13812345678 becomes 138****5678;
			// needs at least 11 characters, since substring(7, 11) throws on anything shorter.
			oldMobile.setText(mobile.substring(0, 3)+"****"+mobile.substring(7, 11));
		}
		
		time = new TimeCountButton(oldVerifyCodeBtn, 60*1000, 1000,R.drawable.bg_btn_active,R.drawable.bg_btn_inactive);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.old_verify_code_btn:
			//获取旧验证码
			showLoading2("");
			Map<String,String> params1=new HashMap<String, String>();
			params1.put("sign", CacheUtil.getAppRenderResource().getSmsSign());
			// The number and SMS type are path segments, e.g.
			// .../verifyCode/{mobile}/MOBILE_RESET_MOBILENO_SELF.
			HttpUtil.sendGetRequest(this, GET_VERIFY_CODE_URL+mobile+"/MOBILE_RESET_MOBILENO_SELF", params1, false, new HttpStringCallback<String>() {
				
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
			// Runs right after sending, not in the callback, so the button locks even if the
			// request fails.
			time.start();
			break;

			case R.id.next_step_btn:
				//验证旧手机号
				verifyCode=oldVerifyCodeEdit.getText().toString();
				// Only an empty code is rejected here; the server decides whether the code is
				// right.
				if(BaseUtil.isEmpty(verifyCode)){
					showToast("请填写验证码");
					break;
				}
				Map<String,String> params=new HashMap<String,String>();
				params.put("verifyCode", verifyCode);
				params.put("mobile", CommonCacheUtil.getUserInfo().getMobile());
				params.put("type", "MOBILE_RESET_MOBILENO_SELF");
				HttpUtil.sendPostRequest(this, VERIFY_OLD_MOBILE_URL, params, false, new HttpStringCallback<String>() {
					@Override
					public void onSucceed(BaseResult result) {
						//验证码正确
						if(result.isSuccess()){
							Bundle bundle=new Bundle();
							bundle.putString("verifyCode", verifyCode);
							TransitionUtil.startActivityForResult(ChangeMobileStep1Activity.this, ChangeMobileStep2Activity.class, bundle, 100);
							// Sets this activity's result to 6 for its own caller; the activity
							// stays open while step 2 runs.
							setResult(6);
						}else{
							//验证码错误
							showToast(result.getErrMsg());
						}
					}
					@Override
					public void onFailed(HttpException exception, String msg) {

					}
				});
				break;

			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//验证通过，关闭输入旧手机号步骤的页面
		if(requestCode==100&&resultCode==200){
			this.finish();
		}
	}

}
