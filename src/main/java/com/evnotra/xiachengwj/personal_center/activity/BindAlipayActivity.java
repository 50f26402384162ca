/*
 * Lets the user confirm binding an Alipay account with an SMS code sent to their own cached mobile
 * number. The account id and name come from the launching bundle, and the mobile field is filled
 * from the cached user info and locked. The get-code button sends a GET with the user id. Only
 * when the server reports success does it start a 60-second countdown that keeps the button
 * unclickable. Submit packs the account fields, the code and a numeric user id into one JSON
 * string posted as "data", and closes the screen on success.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.RegexUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定、修改支付宝
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;
	private EditText edtMobile;
	private EditText edtVerifyCode;
	private Button btnGetVerifyCode, btnSubmit;
	/**
	 * Countdown tied to the get-code button in initView, so initView must run before any click can
	 * start it.
	 */
	private TimeCountButton2 timer;

	private String GET_BIND_ALIPAY_VERIFY_CODE_REQUEST = Constants.USER_CENTER_HOST
			+ "/userCentral-web/user/alipayRest/createAlipayVerify";// 获取绑定验证码
	private String POST_BIND_ALIPAY_URL = Constants.USER_CENTER_HOST
			+ "/userCentral-web/user/alipayRest/bindAlipay";// 绑定支付宝

	private String alipayId,alipayName;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// The inflated view is kept in rootView, so a repeated setUpUI call reuses it instead of
		// inflating again.
		if (null == rootView) {
			rootView = LayoutInflater.from(this).inflate(
					R.layout.activity_bind_alipay, null);
		}
		setContentView(rootView);

		setTitle("验证信息");

		initView();
		
		// Both values fall back to an empty string when the bundle lacks the key, so postBind
		// never puts null under these keys.
		alipayId = getBundle().getString("alipayId","");
		alipayName = getBundle().getString("alipayName","");

		// The number comes from the cached profile and can't be edited, so the checks in
		// getVerifyCode only fail if the cached mobile itself is blank or malformed.
		edtMobile.setEnabled(false);
		edtMobile.setText(CommonCacheUtil.getUserInfo().getMobile());
	}

	public void initView() {
		edtMobile = (EditText) findViewById(R.id.edt_mobile);
		edtVerifyCode = (EditText) findViewById(R.id.edt_verify_code);
		btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verifycode);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		btnGetVerifyCode.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		timer = new TimeCountButton2(btnGetVerifyCode, 60000, 1000);
	}

	/**
	 * 获取绑定时的验证码
	 */
	public void getVerifyCode() {
		String mobile = edtMobile.getText().toString();
		if (BaseUtil.isEmptyTrim(mobile)) {
			showToast("请输入手机号");
		} else if (!RegexUtil.checkPhone(mobile)) {
			showToast("请输入正确格式手机号");
		} else {
			showLoading2("");
			Map<String, String> params = new HashMap<String, String>();
			// The key is "useId", as the endpoint receives it; the value is the cached user id.
			params.put("useId", CommonCacheUtil.getUserId());
			HttpUtil.sendGetRequest(this, GET_BIND_ALIPAY_VERIFY_CODE_REQUEST,
					params, false, new HttpStringCallback<String>() {
						@Override
						public void onFailed(HttpException exception,
								String msg) {
							dismissProgressDialog();
							showToast("获取失败");
						}

						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							if (result.isSuccess()) {
								// The countdown starts only after a successful response, so a
								// failed or rejected request leaves the button clickable for
								// another try.
								timer.start();
								showToast(result.getErrMsg());
							} else {
								showToast(result.getErrMsg());
							}
						}

					});
		}
	}

	/**
	 * 绑定
	 */
	public void postBind() {
		String mobile = edtMobile.getText().toString();
		String verifyCode = edtVerifyCode.getText().toString();

		if (BaseUtil.isEmptyTrim(mobile)) {
			showToast("请输入手机号");
		} else if (BaseUtil.isEmptyTrim(verifyCode)) {
			showToast("请输入验证码");
		} else {
			showLoading2("正在提交...");
			Map<String, Object> params = new HashMap<String, Object>();

			// alipayId is sent under the "alipayMobile" key.
			params.put("alipayMobile", alipayId);
			params.put("alipayName", alipayName);
			params.put("verify", verifyCode);
			// Long.valueOf sends userId as a JSON number; a non-numeric cached id throws
			// NumberFormatException here, before any request goes out.
			params.put("userId", Long.valueOf(CommonCacheUtil.getUserId()));

			JSONObject json = new JSONObject(params);
			Map<String, String> params1 = new HashMap<String, String>();
			// The server gets a single form field "data" holding the serialized JSON object, not
			// separate fields.
			params1.put("data", json.toJSONString());
			HttpUtil.sendPostRequest(this, POST_BIND_ALIPAY_URL, params1,
					false, new HttpStringCallback<String>() {
						@Override
						public void onFailed(HttpException exception,
								String msg) {
							dismissProgressDialog();
							showToast(msg);
						}

						@Override
						public void onSucceed(BaseResult result) {
							dismissProgressDialog();
							if (result.isSuccess()) {
								showToast(result.getErrMsg());
								finish();
							} else {
								showToast(result.getErrMsg());
								// Clears the rejected code so the user must type a new one; the
								// countdown, if running, keeps going.
								edtVerifyCode.setText("");
							}
						}

					});
		}
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.btn_get_verifycode:
			getVerifyCode();
			break;
		case R.id.btn_submit:
			postBind();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码倒计时
	 */
	public class TimeCountButton2 extends CountDownTimer {

		private Button btn;

		public TimeCountButton2(Button btn, long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.btn = btn;
		}

		@Override
		public void onFinish() {
			// Restores the label, the blue colour and clickability once the 60 seconds are up.
			btn.setText("获取校验码");
			btn.setTextColor(NurseApplicationContext.getContext()
					.getResources().getColor(R.color.main_blue));
			btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Disables the button on every tick; the label shows whole seconds by integer
			// division, e.g. 42500 ms gives "42秒后重新发送".
			btn.setClickable(false);
			btn.setTextColor(Color.parseColor("#aaaaaa"));
			btn.setText((millisUntilFinished / 1000) + "秒后重新发送");
		}
	}

}
