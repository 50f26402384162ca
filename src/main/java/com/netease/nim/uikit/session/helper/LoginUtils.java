/*
 * Logs the current user into the NIM SDK with the account and token stored in UserPreferences, and
 * handles the outcome in a callback. On success it turns on notifications and starts building the
 * data cache in the background. On failure it shows a toast asking the user to log out and back
 * in, and on an exception it only logs. The pending request is kept in a static field.
 */
package com.netease.nim.uikit.session.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.netease.nim.uikit.UserPreferences;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class LoginUtils {
    /**
     * 登录请求
     */
    private static AbortableFuture<LoginInfo> loginRequest;

    public static void login(final Context context) {
        final String account = UserPreferences.getUserAccount();
        final String token = UserPreferences.getUserToken();
        Log.e("UIKIT网易云信登录","===login success==account："+account);
        // Each call overwrites the stored future; an earlier request is not aborted here.
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Log.e("UIKIT网易云信登录","===login success==account："+account);
                // Notifications are enabled only after a successful login, and the cache build is
                // started after that.
                NIMClient.toggleNotification(true);

                //构建缓存
                DataCacheManager.buildDataCacheAsync();
            }

            @Override
            public void onFailed(int code) {
                Log.e("UIKIT网易云信登录","===login onFailed==code："+code);
                // The Context passed to login stays captured by this callback until a result
                // arrives, and is used only for this toast.
                Toast.makeText(context,"聊天账号登录失败，请退出账号重新登录。",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Log.e("UIKIT网易云信登录","===login onException==exception："+exception.toString());
            }
        });
    }
}
