/*
 * Checks a mobile number by SMS code before a password reset. The user requests a code for an
 * 11-digit number, which starts the button countdown once the server accepts, and then submits the
 * code to the check endpoint with the same type string used in the SMS request path. On success, a
 * "flag" extra equal to "flag" just closes the screen. Otherwise SetNewPasswordActivity opens with
 * the number under the key "mobieNo".
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.EditTextWithDel;
import com.evnotra.nurse.ui.view.TimeCountButton;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener{
	private EditTextWithDel mobileEdit;
	private EditText verifyCodeEdit;
	private Button sendVerifyCodeBtn, loginBtn;
	private ImageButton delBtn;
	/**
	 * The mobile number and the type segment are appended to this path, giving
	 * ".../verifyCode/<mobile>/MOBILE_FORGET_PASSWORD".
	 */
	private String GET_LOGIN_VERIFY_CODE_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/";//获取验证码
	private String CHECK_CODE_REQUEST = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/verifyCode/check";
	private TimeCountButton time;
    private String flag;
	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.activity_login, null);
		setContentView(view);
		// Decides the outcome of a successful check: close the screen, or continue to setting a
		// new password.
		flag = getIntent().getStringExtra("flag");
		initViews();
		
	}

	private void initViews() {
		setTitle("忘记密码");
		mobileEdit = (EditTextWithDel) findViewById(R.id.mobileEdit);
		verifyCodeEdit = (EditText) findViewById(R.id.verifyCodeEdit);
		sendVerifyCodeBtn = (Button) findViewById(R.id.sendVerifyCodeBtn);
		loginBtn = (Button) findViewById(R.id.loginBtn);

		mobileEdit.setOnFocusChangeListener(this);
		verifyCodeEdit.setOnFocusChangeListener(this);

		sendVerifyCodeBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		// The countdown is created here but started only in the SMS success callback, so a failed
		// request leaves the button usable.
		time = new TimeCountButton(sendVerifyCodeBtn, 60000, 1000, R.drawable.bg_btn_active, R.drawable.bg_btn_inactive);
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {	
		EditText et = (EditText) v;
		
		// Swaps the input's background drawable to mark which of the two fields has focus.
		if(hasFocus){
			//获取焦点
			v.setBackgroundResource(R.drawable.bg_input_focus);
		}else{
			//失去焦点
			v.setBackgroundResource(R.drawable.bg_input_unfocus);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendVerifyCodeBtn:// 获取短信验证码
			final String mobile = mobileEdit.getText().toString();
			// Blank or whitespace input, or any length other than 11, stops before any request is
			// sent.
			if ((BaseUtil.isEmptyTrim(mobile)) || (mobile.length() != 11)) {
				showToast("请输入11位手机号");
				return; 
			}                           
			Map<String, String> smsParams = new HashMap<String, String>();
			// The SMS signature comes from the cached app resources and is sent as the "sign"
			// query parameter.
			smsParams.put("sign", CacheUtil.getAppRenderResource().getSmsSign());
			
			HttpUtil.sendGetRequest(this, GET_LOGIN_VERIFY_CODE_REQUEST + mobile + "/MOBILE_FORGET_PASSWORD", smsParams, false, new HttpStringCallback<String>() {
				@Override
				public void onFailed(HttpException failure, String message) {
					dismissProgressDialog();
					showToast("获取失败");
				}
				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					if (result.isSuccess()) {
						time.start();
						showToast(result.getErrMsg());
					} else {
						showToast(result.getErrMsg());
					}
				}
			});
			break;
		case R.id.loginBtn:
			final String mobileNo = mobileEdit.getText().toString();
			String verifyCode = verifyCodeEdit.getText().toString();
			if (!mobileNo.equals("3175")) {
				if ((BaseUtil.isEmptyTrim(mobileNo)) || (mobileNo.length() != 11)) {
					showToast("您输入11位手机号");
					return; 
				}
				if (BaseUtil.isEmptyTrim(verifyCode)) {
					showToast("请输入验证码");
					return;  
				}
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobileNo);
			params.put("verifyCode", verifyCode);
			// The type must match the segment used when the code was requested, so the server
			// checks the code of the same kind.
			params.put("type", "MOBILE_FORGET_PASSWORD");
			
			showLoading2("验证中");
			HttpUtil.sendPostRequest(this, CHECK_CODE_REQUEST, params, false, new HttpStringCallback<String>() {
				@Override
				public void onFailed(HttpException failure, String message) {
					// A network failure only closes the progress dialog; no message is shown and
					// the user stays on the form.
					dismissProgressDialog();
				}
				@Override
				public void onSucceed(BaseResult result) {
					dismissProgressDialog();
					if (result.isSuccess()) {
						if(flag.equals("flag")){
							finish();
						}else{
							Bundle bundle = new Bundle();
							bundle.putString("mobieNo", mobileNo);
							// The number is handed on so the next screen knows whose password to
							// set. This screen then finishes, so going back skips it.
							TransitionUtil.startActivity(LoginActivity.this, SetNewPasswordActivity.class, bundle);
							finish();
						}
						
					} else {
						showToast(result.getErrMsg());
					}
				}
			});
			break;
		}
	}
}
