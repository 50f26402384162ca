/*
 * Tells a user whose account has no hospital link what to do next. The screen chooses between two
 * states from the cached audit value. One state asks the user to join a hospital. The other says
 * the application is under review and offers to edit it. Both paths to a change open
 * ApplyForHospitalActivity with an applyType in the bundle. The state is worked out again in
 * onResume, so the screen refreshes after the user comes back from that page.
 */
package com.evnotra.xiachengwj.activity.translucent;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.R;
import com.evnotra.xiachengwj.personal_center.activity.ApplyForHospitalActivity;
import com.evnotra.xiachengwj.utils.Constants;

public class TranslucentUnbindHospitalActivity extends BaseActivity {
	private String GET_UDESK_CONSULT_URL  = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/udesk/getGenerateConsultUrl";
	private View rootView;
	private ImageView ivIcon;
	private TextView tvContent;
	private Button btnCancel;
	private Button btnConsole;

	@Override
	public void setUpUI(Bundle arg0) {
		rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_translucent_unbind_hspt, null);
		setContentView(rootView);
		// The base title bar is hidden, so the layout itself acts as a full dialog.
		setTitleVisibility(View.GONE);

		initViews();
	}

	private void initViews() {
		ivIcon=(ImageView) findViewById(R.id.iv_icon);
		tvContent = (TextView) findViewById(R.id.tv_content);
		btnCancel = (Button) findViewById(R.id.btn_cancel);
		btnConsole = (Button) findViewById(R.id.btn_console);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running this on every resume, and not only once at setup, means that if the cached audit
		// value changed while the user was away, the buttons and text switch to match.
		initStatus();
	}

	private void initStatus() {

		int status = CommonCacheUtil.getUserInfo().getAudit();

		// Audit values 0 and 3 get the join-hospital prompt; every other value gets the
		// under-review message.
		if (status == 0 || status == 3) {
			ivIcon.setImageResource(R.drawable.empty_render_05);
			SpannableString spannableString = new SpannableString(
					"您的账号尚未关联医院，宣教、培训及相关模块无法使用，是否加入医院？");

			ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.c6_color));
			// Indices 11 to 16, end exclusive, cover the module names "宣教、培训" in the text above,
			// so these offsets must move if the sentence changes.
			spannableString.setSpan(greenSpan, 11, 16,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			tvContent.setText(spannableString);
			btnCancel.setText("暂不");
			btnCancel.setTextColor(getResources().getColor(R.color.graya5));
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});

			btnConsole.setText("立即加入");
			btnConsole.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putInt("applyType", 1);//1:申请加入新医院， 2：修改申请信息
					// This page is not finished, so it is still underneath when the apply page
					// returns, and onResume then updates it.
					TransitionUtil.startActivity(TranslucentUnbindHospitalActivity.this, ApplyForHospitalActivity.class, bundle);
				}
			});
		} else {
			ivIcon.setImageResource(R.drawable.ic_wait_verify);
			SpannableString spannableString = new SpannableString(
					"您的加入医院申请正在审核中，您\n可以联系护士长或护理部加快审核！");
			tvContent.setText(spannableString);
			btnCancel.setText("修改申请信息");
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putInt("applyType", 2);//1:申请加入新医院， 2：修改申请信息
					TransitionUtil.startActivity(TranslucentUnbindHospitalActivity.this, ApplyForHospitalActivity.class, bundle);
				}
			});

			btnConsole.setText("知道了");
			btnConsole.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});
		}

	}
}
