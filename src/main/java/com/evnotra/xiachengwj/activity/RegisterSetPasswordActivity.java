/*
 * Registration step two: the user enters a name and the password twice for the mobile number
 * verified on the previous screen. checkFormat validates the inputs, then postRegister posts the
 * name, both passwords as MD5 hashes and the openId to the register endpoint. On error code "0",
 * directLogin opens LoginMainActivity with the number and the typed password so the user can log
 * in immediately.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.MD5Util;
import com.evnotra.nurse.utils.RegexUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 完善用户信息
 */
public class RegisterSetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private Button btnRegister;
	private EditText edtUserName, edtPassword1, edtPassword2;
	private ViewGroup rootView;
	private String mobieNo,openId,accessToken;
	private boolean isFromBind;//是否从绑定而来

	private String GET_REGISTER_URL = Constants.USER_CENTER_HOST
			+ "/userCentral-web/user/openRegister/registerAccount";

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.activity_register_set_pwd, null);
		}
		setContentView(rootView);
		setTitleVisibility(View.GONE);

		// Keys match the bundle built by RegisterActivity, including the "mobieNo" spelling;
		// "type" is not read here.
		mobieNo = getBundle().getString("mobieNo","");
		accessToken=getBundle().getString("accessToken","");
		openId=getBundle().getString("openId","");
		isFromBind=getBundle().getBoolean("isFromBind",false);
		initView();
	}

	public void initView() {
		edtUserName = (EditText) findViewById(R.id.edt_user_name);
		edtPassword1 = (EditText) findViewById(R.id.edt_password1);
		edtPassword2 = (EditText) findViewById(R.id.edt_password2);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnBack = (ImageButton) findViewById(R.id.btn_back);

		btnBack.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		if (isFromBind) {
			btnRegister.setText("确定");
		}else{
			btnRegister.setText("注册");
		}
	}

	/**
	 * 提交注册信息
	 */
	public void postRegister() {
		// Validates again on its own, so it is also safe to call without onClick's check; with
		// valid input both checks pass and the form is validated twice.
		if (checkFormat()) {
			showLoading2("");
			Map<String, String> params = new HashMap<String, String>();
			params.put("mobile", mobieNo);
			params.put("name", edtUserName.getText().toString());
			// Each entry is hashed separately, so the server receives two hashes that match only
			// when the plain entries matched.
			params.put("password1",MD5Util.getMD5Str(edtPassword1.getText().toString()));
			params.put("password2",MD5Util.getMD5Str(edtPassword2.getText().toString()));
			params.put("openId", openId);
			HttpUtil.sendPostRequest(this, GET_REGISTER_URL, params, false,
					new HttpStringCallback<String>() {
						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							if (result.isSuccess()) {
								if (result.getErrCode().equals("0")) {// 注册成功
									directLogin();
								} else {
									// Any success code other than "0" is shown as the raw code
									// rather than a message.
									showToast(result.getErrCode() + "");
								}
							} else {
								showToast(result.getErrMsg());
							}
						}

						@Override
						public void onFailed(HttpException exception,
								String msg) {
							dismissProgressDialog();
							showToast("获取失败");
						}
					});
		}
	}

	//注册成功后直接调登录
	public void directLogin(){
		if (isFromBind) {
			showToast("手机绑定成功");
		}else{
			showToast("密码设置成功");
		}


		Bundle bundle=new Bundle();
		bundle.putString("mobieNo",mobieNo);
		// Passes the password as typed, not its hash, along with isFromReg so the login screen can
		// act on it.
		bundle.putString("pwd",edtPassword1.getText().toString());
		bundle.putString("openId",openId);
		bundle.putString("accessToken",accessToken);
		bundle.putBoolean("isFromReg",true);
		TransitionUtil.startActivity(RegisterSetPasswordActivity.this, LoginMainActivity.class, bundle);
		finish();
	}

	/**
	 * Returns true only when every rule passes, and shows a toast for the first rule that fails:
	 * name, first password, repeat, equality, length 6–20, then RegexUtil.checkPasswd. For
	 * example, "abc12" typed twice fails the length rule with 5 characters, so the
	 * letter-and-digit check is never reached.
	 */
	public boolean checkFormat() {
		boolean isValid = false;
		String userName = edtUserName.getText().toString();
		String pwd1 = edtPassword1.getText().toString();
		String pwd2 = edtPassword2.getText().toString();
		if (BaseUtil.isEmpty(userName)) {
			showToast("请输入姓名");
		} else if (BaseUtil.isEmpty(pwd1)) {
			showToast("请输入密码");
		} else if (BaseUtil.isEmpty(pwd2)) {
			showToast("请重复输入密码");
		} else if (!pwd1.equals(pwd2)) {
			showToast("两次密码不一致");
		} else if (pwd1.length() < 6 || pwd1.length() > 20) {
			showToast("密码长度必须为6-20位");
		} else {
			if (!RegexUtil.checkPasswd(pwd1)) {
				showToast("您的密码必须包含字母和数字！");
			} else {
				isValid = true;
			}
		}

		return isValid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			if (checkFormat()) {
				postRegister();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
