/*
 * Registration or phone-binding step one: the user enters a mobile number, asks for a verification
 * code, then submits the number and code for checking. Both requests go to the user-centre host
 * and carry the openId, type and accessToken taken from the launching bundle. A 60-second
 * CountDownTimer locks the send button after each successful send. On verification, error code "0"
 * continues to RegisterSetPasswordActivity, and "13" sends the user to the login screen instead.
 */
package com.evnotra.xiachengwj.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.RegexUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.SealDealActivity;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面(输入手机验证码)
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnSendVerifyCode, btnRegister;
	private EditText editMobile, editVerifyCode;
	private TextView tvZhucexieyi;
	private TimeCountButton2 timer;
	private ViewGroup rootView;
	private String openId, type,accessToken;
	/**
	 * Only changes the title here; the flag is forwarded so the next screen can change its button
	 * label.
	 */
	private boolean isFromBind;//是否从绑定而来


	private String POST_REG_VERIFY_CODE_URL = Constants.USER_CENTER_HOST
			+ "/userCentral-web/user/openRegister/sendVerifica";
	private String CHECK_CODE_URL = Constants.USER_CENTER_HOST
			+ "/userCentral-web/user/openRegister/verifyCode";

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		// Inflates the layout only once per instance, so a repeated setUpUI reuses the same view
		// tree.
		if (null == rootView) {
			rootView = (ViewGroup) LayoutInflater.from(this).inflate(
					R.layout.activity_register, null);
		}
		setContentView(rootView);
		// Overwritten a few lines below once isFromBind is known.
		setTitle("注册");

		accessToken=getBundle().getString("accessToken","");
		openId = getBundle().getString("openId","");
		type = getBundle().getString("type","");
		isFromBind=getBundle().getBoolean("isFromBind",false);
		if (isFromBind) {
			setTitle("绑定手机号");
		}else{
			setTitle("注册");
		}
		initView();
	}

	private void initView() {
		editMobile = (EditText) findViewById(R.id.edit_mobile);
		editVerifyCode = (EditText) findViewById(R.id.edit_verify_code);
		btnSendVerifyCode = (Button) findViewById(R.id.btn_send_verifycode);
		btnSendVerifyCode.setOnClickListener(this);
		btnRegister = (Button) findViewById(R.id.btn_register);
		btnRegister.setOnClickListener(this);
		tvZhucexieyi = (TextView) findViewById(R.id.tv_zhucexieyi);
		tvZhucexieyi.setOnClickListener(this);

		// 60000 ms in 1000 ms steps gives a one-minute lockout with a label update each second.
		timer = new TimeCountButton2(btnSendVerifyCode, 60000, 1000);
	}

	/**
	 * Drives the send-code button: disabled and grey with a seconds countdown while running,
	 * re-enabled and blue when finished.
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
			btn.setText("获取校验码");
			btn.setTextColor(NurseApplicationContext.getContext().getResources()
					.getColor(R.color.main_blue));
			btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn.setClickable(false);
			btn.setTextColor(Color.parseColor("#aaaaaa"));
			// Shows whole seconds left, e.g. 45300 ms / 1000 gives "45秒后重新发送".
			btn.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_verifycode:// 获取验证码
			final String mobile = editMobile.getText().toString();
			// Checks for an empty entry before the format check, so each gets its own message; a
			// badly formatted number is cleared so it can be typed again.
			if (BaseUtil.isEmptyTrim(mobile)) {
				showToast("请输入手机号");
			} else if (!RegexUtil.checkPhone(mobile)) {
				showToast("手机号格式不正确，请重新输入");
				editMobile.setText("");
			} else {
				showLoading2("正在获取验证码");
				// 发起将要注册的手机号
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobile", mobile);
				params.put("openId", openId);
				HttpUtil.sendPostRequest(this, POST_REG_VERIFY_CODE_URL,
						params, false, new HttpStringCallback<String>() {
							@Override
							public void onSucceed(BaseResult result) {
								dismissProgressDialog();
								if (result.isSuccess()) {
									// The countdown starts only after the server accepts the
									// request, so a failed send leaves the button usable.
									timer.start();
									showToast(result.getErrMsg());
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
			break;
		case R.id.btn_register:// 进入填写用户信息界面
			final String mobileNo = editMobile.getText().toString();
			String verifyCode = editVerifyCode.getText().toString();
			// The phone format check comes before the code check, and there is no separate
			// empty-number check in this branch.
			if (!RegexUtil.checkPhone(mobileNo)) {
				showToast("手机号格式不正确");
			} else if (BaseUtil.isEmptyTrim(verifyCode)) {
				showToast("请输入验证码");
			} else {
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("mobile", mobileNo);
				params1.put("vCode", verifyCode);
				params1.put("openId", openId);
				params1.put("type", type);

				showLoading2("验证中");
				HttpUtil.sendGetRequest(this, CHECK_CODE_URL, params1, false,
						new HttpStringCallback<String>() {
							@Override
							public void onSucceed(BaseResult result) {
								dismissProgressDialog();
								if (result.isSuccess()) {
									if (result.getErrCode().equals("0")) {
										Bundle bundle=new Bundle();
										// The key is spelled "mobieNo" because
										// RegisterSetPasswordActivity reads that same spelling.
										bundle.putString("mobieNo",mobileNo);
										bundle.putString("openId",openId);
										bundle.putString("accessToken",accessToken);
										bundle.putString("type",type);
										bundle.putBoolean("isFromBind",isFromBind);
										TransitionUtil.startActivity(RegisterActivity.this,
												RegisterSetPasswordActivity.class,bundle);
										finish();
									} else if (result.getErrCode().equals("13")) {// 直接跳登录页
										showToast(result.getErrMsg());

										Bundle bundle=new Bundle();
										bundle.putString("mobieNo",editMobile.getText().toString());
										bundle.putString("pwd","");
										bundle.putString("openId",openId);
										bundle.putString("accessToken",accessToken);
										bundle.putBoolean("isFromReg",true);
										TransitionUtil.startActivity(RegisterActivity.this, LoginMainActivity.class, bundle);
										finish();
									} else {
										showToast(result.getErrMsg());
									}
								} else {
									showToast(result.getErrMsg());
									// A rejected code is cleared so the user can type a new one.
									editVerifyCode.setText("");
								}
							}

							@Override
							public void onFailed(HttpException exception,
									String msg) {
								// Network failure here only closes the dialog and shows no
								// message.
								dismissProgressDialog();
							}
						});
			}
			break;
		case R.id.tv_zhucexieyi://注册协议页面
			TransitionUtil.startActivity(this, SealDealActivity.class);
			break;
		default:
			break;
		}
	}
}
