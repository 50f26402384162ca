/*
 * Confirms a scanned web login. The confirm button posts the sessionId from the opening bundle
 * together with the cached user id to the scan-login endpoint; the cancel button just closes the
 * screen.
 */
package com.evnotra.xiachengwj.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms a web login whose QR code MainScanQrCodeActivity scanned: 确认 posts the code's
 * sessionId with the user's id, 取消 closes.
 */
@Route(path = "/nurse/activity/LoginWebConfirmActivity")
public class LoginWebConfirmActivity extends BaseActivity {
    // Confirms the scanned web login; it sits beside the scan's sign-in request (exam/v2.6.2/scanCodeSignIn).
    private final String POST_SCAN_CODE_LOGIN = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exam/v2.6.2/scanCodeLogin";

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        setContentView(R.layout.train_activity_login_web_confirm);
        setTitle("网页登录确认");
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void confirm() {
        Map<String, String> params = new HashMap<>();
        // Read at click time, so the launching bundle must carry "sessionId". The value is sent
        // exactly as it was stored.
        params.put("sessionId", getBundle().getString("sessionId"));
        // The user id comes from the shared login cache, so a user must be logged in before this
        // screen can confirm anything.
        params.put("userId", CommonCacheUtil.getUserId());
        HttpUtil.sendPostRequest(this, POST_SCAN_CODE_LOGIN, params, true, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                // Only a successful reply closes the screen. A request failure or an error reply
                // shows a toast and leaves the screen open, so the user can tap confirm again.
                if (result.isSuccess()) {
                    showToast("登录成功");
                    finish();
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }
}
