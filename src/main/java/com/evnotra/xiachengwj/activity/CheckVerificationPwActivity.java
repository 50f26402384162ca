/*
 * Drives the first step of password reset for the cached account: it shows the account's mobile
 * (masked), asks the server to SMS a code to it, then posts the typed code for checking. On
 * success it opens ForciblySetNewPasswordActivity with the mobile and finishes. initViews loads
 * accountVO from CommonCacheUtil; the label and both click branches read that field, so initViews
 * must run before any click is handled. When launched with a "check" extra, the back view is
 * hidden and onBackPressed swallows presses.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.TimeCountButton;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码--第一步填入验证码
 */
@ActionLog(currentId = "30802")
public class CheckVerificationPwActivity extends BaseActivity implements
		View.OnFocusChangeListener, View.OnClickListener {

	/**
	 * Only a URL prefix: onClick appends the mobile and "/MOBILE_FORGET_PASSWORD" to it when the
	 * request is sent.
	 */
	private String GET_LOGIN_VERIFY_CODE_REQUEST = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/nurse/account/verifyCode/";
	private String CHECK_CODE_REQUEST = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/nurse/account/verifyCode/check";

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_check_verification_pw, null);
		setContentView(view);
		setTitle("重置密码");
		initViews();
		AnnotationScanner.inject(this);
	}

	private WebAccountVO accountVO;
	private EditText etVerifyCode;
	private Button btnSendVerifyCode, btnLogin;
	/**
	 * Holds the "check" extra; any non-empty value here blocks onBackPressed, even though only the
	 * exact value "check" hides the back view.
	 */
	private String checkPassword;
	private TimeCountButton timeBtn;
	private TextView tvPhone;

	/**
	 * 检测设置密码时按返回不能退出
	 */
	@Override
	public void onBackPressed() {
		// Back closes the screen only when checkPassword is empty per BaseUtil.isEmpty, as when
		// there were no extras; otherwise the press does nothing.
		if (BaseUtil.isEmpty(checkPassword)) {
			super.onBackPressed();
		}
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		accountVO = CommonCacheUtil.getUserInfo();
		etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		btnSendVerifyCode = (Button) findViewById(R.id.btn_send_verify_code);
		btnLogin = (Button) findViewById(R.id.btn_login);


		etVerifyCode.setOnFocusChangeListener(this);
		btnSendVerifyCode.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		// 60000 ms total with a 1000 ms tick gives sixty one-second steps; the countdown starts
		// only after the server accepts the send request.
		timeBtn = new TimeCountButton(btnSendVerifyCode, 60000L, 1000L,
				R.drawable.bg_btn_active, R.drawable.bg_btn_inactive);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		if (!BaseUtil.isEmpty(accountVO.getMobile())) {
			// The literal "3175" is shown in full, and the masking below is skipped for it.
			if ("3175".equals(accountVO.getMobile())) {
				tvPhone.setText("当前手机号：" + accountVO.getMobile());
			} else {
				// Masking assumes at least 11 characters: "13812345678" becomes "138****5678"
				// (chars 0-2, then 7-10).
				tvPhone.setText("当前手机号："
						+ accountVO.getMobile().substring(0, 3) + "****"
						+ accountVO.getMobile().substring(7, 11));
			}
		} else {
			// With no mobile, only the bare label and a toast appear; the buttons stay wired.
			tvPhone.setText("当前手机号：");
			showToast("手机号为空，不能重置密码！");
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			checkPassword = bundle.getString("check");
			if ("check".equals(checkPassword)) {
				setBackViewGone();
			}
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText itemEditText = (EditText) v;
		if (hasFocus) {
			v.setBackgroundResource(R.drawable.bg_input_focus);
		} else {
			v.setBackgroundResource(R.drawable.bg_input_unfocus);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_verify_code:
			showLoading2("正在获取验证码");
			Map<String, String> params = new HashMap<>();
			// The SMS sign comes from the cached render resource and travels as the "sign" query
			// parameter.
			params.put("sign", CacheUtil.getAppRenderResource().getSmsSign());
			HttpUtil.sendGetRequest(this, GET_LOGIN_VERIFY_CODE_REQUEST
					+ accountVO.getMobile() + "/MOBILE_FORGET_PASSWORD", params,
					false, new HttpStringCallback<String>() {

						@Override
						public void onFailed(HttpException httpException,
								String msg) {
							dismissProgressDialog();
							showToast("获取失败");
						}

						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							// Both outcomes show the server's errMsg; only success starts the
							// resend countdown.
							if (result.isSuccess()) {
								timeBtn.start();
								showToast(result.getErrMsg());
							} else {
								showToast(result.getErrMsg());
							}
						}
					});
			break;
		case R.id.btn_login:// 下一步

			final String mobileNo = accountVO.getMobile();
			String verifyCode = etVerifyCode.getText().toString();
			// Outside the "3175" case, the mobile must be non-blank and exactly 11 characters, and
			// the code non-blank, before anything is posted; the else branch below posts without
			// either check, even with an empty code.
			if (!"3175".equals(mobileNo)) {
				if (BaseUtil.isEmptyTrim(mobileNo) || mobileNo.length() != 11) {
					showToast("您输入11位手机号");
				} else {
					if (BaseUtil.isEmptyTrim(verifyCode)) {
						showToast("请输入验证码");
					} else {
						Map<String, String> params1 = new HashMap<>();
						params1.put("mobile", mobileNo);
						params1.put("verifyCode", verifyCode);
						// This type matches the path segment used when the code was requested, so
						// the server checks it against the same purpose.
						params1.put("type", "MOBILE_FORGET_PASSWORD");
						showLoading2("验证中");
						HttpUtil.sendPostRequest(this, CHECK_CODE_REQUEST,
								params1, false,
								new HttpStringCallback<String>() {

									@Override
									public void onSucceed(BaseResult result) {
										dismissProgressDialog();
										if (result.isSuccess()) {
											Bundle bundle = new Bundle();
											// The key spelling "mobieNo" must match the
											// getStringExtra key in
											// ForciblySetNewPasswordActivity, or the next screen
											// gets null.
											bundle.putString("mobieNo",
													mobileNo);
											TransitionUtil
													.startActivity(
															CheckVerificationPwActivity.this,
															ForciblySetNewPasswordActivity.class,
															bundle);
											// Finishing removes this step from the back stack, so
											// back on the next screen does not return here.
											CheckVerificationPwActivity.this.finish();
										} else {
											showToast(result.getErrMsg());
										}
									}

									@Override
									public void onFailed(
											HttpException httpException,
											String msg) {
										// A transport failure only closes the dialog and shows no
										// message.
										dismissProgressDialog();
									}
								});
					}
				}
			} else {
				// Same check request and success path as the validated branch above, sent without
				// the length or empty-code checks.
				Map<String, String> params1 = new HashMap<>();
				params1.put("mobile", mobileNo);
				params1.put("verifyCode", verifyCode);
				params1.put("type", "MOBILE_FORGET_PASSWORD");
				showLoading2("验证中");
				HttpUtil.sendPostRequest(this, CHECK_CODE_REQUEST, params1,
						false, new HttpStringCallback<String>() {

							@Override
							public void onSucceed(BaseResult result) {
								dismissProgressDialog();
								if (result.isSuccess()) {
									Bundle bundle = new Bundle();
									bundle.putString("mobieNo", mobileNo);
									TransitionUtil.startActivity(
											CheckVerificationPwActivity.this,
											ForciblySetNewPasswordActivity.class,
											bundle);
									CheckVerificationPwActivity.this.finish();
								} else {
									showToast(result.getErrMsg());
								}
							}

							@Override
							public void onFailed(HttpException httpException,
									String msg) {
								dismissProgressDialog();
							}
						});
			}
			break;
		default:
			break;
		}
	}
}
