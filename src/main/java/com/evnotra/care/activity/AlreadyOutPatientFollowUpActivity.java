/*
 * Web page screen for tracking discharged patients that, when a non-empty "phone" extra is given,
 * shows a phone icon in the title bar. Tapping the icon opens a full-width dialog anchored at the
 * bottom, whose content is a CallDialog. Tapping the number opens the dialer with it filled in,
 * and tapping cancel closes the dialog. The actions reach CallDialog through two single-method
 * listener interfaces.
 */
package com.evnotra.care.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.care.R;
import com.evnotra.core.activity.webview.WebViewActivity;

/**
 * 已出院患者跟踪
 */
public class AlreadyOutPatientFollowUpActivity extends WebViewActivity {
	private String phone;
	private WindowManager manager;
	private int width;

	@Override
	public void setUpUI(Bundle savedInstanceState) {
		super.setUpUI(savedInstanceState);
		// A missing or empty extra leaves the phone icon hidden, so no call dialog can be opened.
		phone = getIntent().getStringExtra("phone");
		manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = manager.getDefaultDisplay().getWidth();
		if (!TextUtils.isEmpty(phone)) {
			getRightImageView().setVisibility(View.VISIBLE);
			getRightImageView().setImageResource(R.drawable.icon_phone);
			getRightImageView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A new Dialog and view are built on every tap.
					final Dialog callDialog = new Dialog(AlreadyOutPatientFollowUpActivity.this);
					CallDialog dialogView = new CallDialog(AlreadyOutPatientFollowUpActivity.this);
					dialogView.setPhone(phone);
					dialogView.setOnCallCancelListener(new OnCallCancelListener() {
						@Override
						public void onCancel() {
							callDialog.dismiss();
						}
					});
					dialogView.setOnCallListener(new OnCallListener() {
						@Override
						public void call() {
							// ACTION_DIAL only opens the dialer with the number filled in and
							// places no call; the dialog is not dismissed here.
							Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
							startActivity(call);
						}
					});

					// Must precede setContentView, since Android rejects window features requested
					// after content is set.
					callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					callDialog.setContentView(dialogView);
					Window window = callDialog.getWindow();
					// Full width plus bottom gravity makes the dialog sit as a strip along the
					// bottom of the screen.
					WindowManager.LayoutParams lp = window.getAttributes();
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					window.setAttributes(lp);
					callDialog.show();
				}
			});
		}

	}

	/**
	 * Inflates dialog_call into itself; every constructor routes through initView, so the two text
	 * views exist before any setter runs.
	 */
	class CallDialog extends LinearLayout {
		private TextView tvPhone;
		private TextView tvCancelCall;
		private OnCallCancelListener callCancelListener;
		private OnCallListener callListener;

		public CallDialog(Context context) {
			super(context);
			initView(context);
		}

		public CallDialog(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		public CallDialog(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView(context);
		}

		private void initView(Context context) {
			LayoutInflater.from(context).inflate(R.layout.dialog_call, this);
			tvPhone = (TextView) findViewById(R.id.tv_phone);
			tvCancelCall = (TextView) findViewById(R.id.tv_cancel_call);

		}

		public void setPhone(String phone) {
			tvPhone.setText(phone);
		}

		/**
		 * A null listener leaves the cancel text without a click handler.
		 */
		public void setOnCallCancelListener(final OnCallCancelListener listener) {
			if (listener != null) {
				tvCancelCall.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onCancel();
					}
				});
			}
		}

		public void setOnCallListener(final OnCallListener listener) {
			if (listener != null) {
				tvPhone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.call();

					}
				});
			}
		}

	}

	/**
	 * Supplied by the activity so the view can close its hosting dialog without holding a
	 * reference to it.
	 */
	interface OnCallCancelListener {
		void onCancel();
	}

	interface OnCallListener {
		void call();
	}

}
