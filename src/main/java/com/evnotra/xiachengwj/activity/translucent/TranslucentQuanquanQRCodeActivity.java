/*
 * Shows a QR code page titled with the personal-center label. The back button is hidden, and the
 * right-hand QR icon is the way to close it.
 */
package com.evnotra.xiachengwj.activity.translucent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.xiachengwj.R;

public class TranslucentQuanquanQRCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void setUpUI(Bundle arg0) {
		View view = LayoutInflater.from(this).inflate(R.layout.activity_translucent_qr_code, null);
		setContentView(view);
		setTitle("个人中心");
		// The right icon is shown with the QR drawable and doubles as the close button, since the
		// back view is hidden below.
		getRightImageView().setVisibility(View.VISIBLE);
		getRightImageView().setImageResource(R.drawable.qr_code_icon_blue);
		setRightImageViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		setBackViewGone();
	}

}
