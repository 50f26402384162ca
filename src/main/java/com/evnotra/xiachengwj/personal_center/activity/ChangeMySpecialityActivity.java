/*
 * Edits the user's skill text and saves it with the title bar's "保存" action. The field is
 * prefilled from the "strSkill" extra. Saving posts the cached user id, the edited skill and the
 * unchanged "post" extra as position to the external-update endpoint, then closes on success. When
 * the server reports failure, the message is shown and logged and the screen stays open.
 */
package com.evnotra.xiachengwj.personal_center.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.annotation.ActionLog;
import com.evnotra.core.annotation.AnnotationScanner;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.utils.Constants;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.Map;

@ActionLog(currentId = "30107")
public class ChangeMySpecialityActivity extends BaseActivity implements View.OnClickListener {

	private EditText etSpeciality;

	private String UPDATE_MY_POST_COUNT = Constants.HTTP_REQUEST_PREFIX + "/care-nurse/nurse/account/update/external";

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(R.layout.activity_change_my_speciality, null);
		setContentView(view);
		setTitle("擅长");
		setRightText("保存");
		// The right-text click reaches onClick with the id right_text, the only id handled there.
		setRightTextClickListener(this);
		initViews();
		// getString gives null when the key is absent, which leaves the field empty; getExtras
		// must still not be null.
		if(getIntent().getExtras().getString("strSkill") != null){
			etSpeciality.setText(getIntent().getExtras().getString("strSkill"));
		}
		AnnotationScanner.inject(this);
	}

	private void initViews() {
		etSpeciality = (EditText) findViewById(R.id.et_speciality);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.right_text:
			Map<String, String> params = ImmutableMap.of("webAccountId", CommonCacheUtil.getUserId(),
					"skill", etSpeciality.getText().toString(), "position" , getIntent().getExtras().getString("post", ""));
			HttpUtil.sendPostRequest(this, UPDATE_MY_POST_COUNT, params, false, new HttpStringCallback<String>() {

				@Override
				public void onSucceed(BaseResult result) {
					if (result.isSuccess()) {
						showToast(result.getErrMsg());
						finish();
					} else {
						showToast(result.getErrMsg());
						LogUtils.e("获取失败： " + result.getErrMsg());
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
}
