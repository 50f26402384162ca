/*
 * Second step of password reset: it takes the mobile from the "mobieNo" extra and validates two
 * password fields. It then posts the mobile with the MD5 of the new password to the forgetPassword
 * endpoint. On success it stores false through CacheUtil.saveSimplePassword and opens MainActivity
 * directly, without a login screen. The two delete buttons only clear their own field.
 */
package com.evnotra.xiachengwj.activity;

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
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.MD5Util;
import com.evnotra.nurse.utils.RegexUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.CacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * 强制设置新密码，重置密码第二步设置新密码登录
 */
public class ForciblySetNewPasswordActivity extends BaseActivity implements View.OnClickListener {
	private String SET_PASSWORD_REQUEST = Constants.HTTP_REQUEST_PREFIX
			+ "/care-nurse/nurse/account/forgetPassword";
	private EditText edt_newPassword1,edt_newPassword2;
	private ImageButton delBtn1,delBtn2;
	private Button btn_finish;
	private String mobieNo;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_set_new_password_new, null);
		setContentView(view);
		setTitle("设置新密码");
		// Null if the caller did not put "mobieNo"; CheckVerificationPwActivity puts the verified
		// mobile under this exact key.
		mobieNo = getIntent().getStringExtra("mobieNo");
		initViews();

	}
	/**
	 * 初始化View
	 */
	private void initViews() {
		edt_newPassword1 = (EditText) findViewById(R.id.edt_newPassword1);
		delBtn1 = (ImageButton) findViewById(R.id.delBtn1);
		delBtn1.setOnClickListener(this);

		edt_newPassword2 = (EditText) findViewById(R.id.edt_newPassword2);
		delBtn2 = (ImageButton) findViewById(R.id.delBtn2);
		delBtn2.setOnClickListener(this);

		btn_finish = (Button) findViewById(R.id.btn_finish);
		btn_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delBtn1:
			edt_newPassword1.setText("");
			break;
		case R.id.delBtn2:
			edt_newPassword2.setText("");
			break;
		case R.id.btn_finish:
			String newPassword1 = edt_newPassword1.getText().toString();
			String newPassword2 = edt_newPassword2.getText().toString();

			// Checks run in order and stop at the first failure: blank, length 6 to 20 inclusive,
			// RegexUtil.checkPasswd, then equality with the second field. For example, "abc12" (5
			// chars) fails on length before the regex runs.
			if (BaseUtil.isEmptyTrim(newPassword1)) {
				showToast("请您输入新密码");
			} else {
				// Length is measured on the untrimmed text, so spaces count toward the 6-20 range.
				if (newPassword1.length() < 6 || newPassword1.length() > 20) {
					showToast("密码长度6到20位，必须是字母+数字组合");
				} else {
					if (!RegexUtil.checkPasswd(newPassword1)) {
						showToast("您的密码必须包含字母和数字！");
					} else {
						if (!newPassword1.equals(newPassword2)) {
							showToast("两次密码输入不一致，请重新输入!");
						} else {
                            setPassword(mobieNo, newPassword1);
                        }
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置新密码
	 */
	private void setPassword(String mobieNo, String newPassword1) {
		Map<String, String> param = new HashMap<>();
		param.put("mobile", mobieNo);
		// Only the MD5Util digest of the password is sent, under "newPassword".
		param.put("newPassword", MD5Util.getMD5Str(newPassword1));
		showLoading2("正在登录中");
		HttpUtil.sendPostRequest(this, SET_PASSWORD_REQUEST, param,
				false, new HttpStringCallback<String>() {

					@Override
					public void onSucceed(BaseResult result) {
						dismissProgressDialog();
						if (result.isSuccess()) {
							showToast("密码修改成功!");
							CacheUtil.saveSimplePassword(false);
							// 直接跳转不再登录
							TransitionUtil.startActivity(
									ForciblySetNewPasswordActivity.this,
									MainActivity.class);
							// Finishing here keeps the reset screens out of the back stack once
							// MainActivity is open.
							ForciblySetNewPasswordActivity.this.finish();
						} else {
							showToast(result.getErrMsg());
						}
					}

					@Override
					public void onFailed(HttpException httpException, String content) {
						dismissProgressDialog();
						// Failure shows whatever content string the callback received.
						showToast(content);
					}
				});
	}
}
