/*
 * Adds a phone-call shortcut to the shared web-view page. When the intent carries a non-empty
 * "phone" extra, the right title icon becomes a phone button. Tapping it builds a title-less
 * dialog docked full width at the bottom of the screen, whose content is a CallDialog view.
 * Tapping the number in that view starts a direct call to it, and tapping cancel closes the
 * dialog. CallDialog reports these taps through the two small callback interfaces declared at the
 * end of the file.
 */
package com.evnotra.xiachengwj.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.xiachengwj.R;

public class AlreadyOutPatientFollowUpActivity extends WebViewActivity{
    private String phone;
    private WindowManager manager;
    private int width;
    @Override
    public void setUpUI(Bundle bundle){
        // The parent setup runs first so that the title bar and right image view exist before they
        // are changed below.
        super.setUpUI(bundle);
        phone = getIntent().getStringExtra("phone");
        manager = (WindowManager)getSystemService(WINDOW_SERVICE);
        width = manager.getDefaultDisplay().getWidth();
        // With a null or empty phone the icon is left as the parent set it, and no call handling
        // is attached.
        if (!TextUtils.isEmpty(phone)) {
            getRightImageView().setVisibility(View.VISIBLE);
            getRightImageView().setImageResource(R.drawable.icon_phone);
            getRightImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh Dialog and view are built on every tap, so nothing is reused between
                    // taps.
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
                            // ACTION_CALL dials immediately without showing the dialer first. It
                            // needs the CALL_PHONE permission, or startActivity throws a
                            // SecurityException.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        }
                    });
                    // Must be called before setContentView, because window features cannot be
                    // requested once content has been added.
                    callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    callDialog.setContentView(dialogView);
                    Window window = callDialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    // The width and height are written into the window's own attributes. They only
                    // take effect once setAttributes is called below.
                    params.width = LinearLayout.LayoutParams.FILL_PARENT;
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                    window.setAttributes(params);

                    callDialog.show();

                }
            });
        }
    }

    /**
     * Inflates the dialog_call layout into itself, so the number and the cancel button become
     * children of this LinearLayout.
     */
    class CallDialog extends LinearLayout{
        private TextView tvPhone;
        private TextView tvCancelCall;
        private OnCallListener callListener;
        private OnCallCancelListener callCancelListener;

        public CallDialog(Context context){
            super(context);
            initView(context);
        }

        public CallDialog(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        public CallDialog(Context context, AttributeSet attrs, int defStyleAttr){
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        /**
         * All three constructors share this setup, so tvPhone and tvCancelCall are always set
         * before any setter runs.
         */
        private void initView(Context context){
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.dialog_call, this);
            tvPhone = (TextView)findViewById(R.id.tv_phone);
            tvCancelCall = (TextView)findViewById(R.id.tv_cancel_call);
        }

        public void setPhone(String phone){
            tvPhone.setText(phone);
        }

        public void setOnCallCancelListener(final OnCallCancelListener listener){
            // A null listener is ignored, and the cancel text keeps whatever handler it had
            // before.
            if (listener != null){
                tvCancelCall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onCancel();
                    }
                });
            }
        }

        public void setOnCallListener(final OnCallListener listener){
            if (listener != null) {
                // The phone number text itself is the call button, so no separate confirm control
                // exists.
                tvPhone.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.call();
                    }
                });
            }
        }
    }

    interface OnCallListener{
        void call();
    }

    interface OnCallCancelListener{
        void onCancel();
    }

}
