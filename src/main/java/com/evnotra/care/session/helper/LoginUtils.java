/*
 * Signs the current user into the chat SDK with the account and token held in the local cache, and
 * pushes the user's avatar to the SDK profile. login starts an asynchronous request. On success
 * its callback records the account, turns on notifications, applies the notification config and
 * builds the data cache. On failure it logs the code and shows a toast. updataAvatar builds a
 * one-field map and hands it to update, which only logs the outcome.
 */
package com.evnotra.care.session.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

public class LoginUtils {
    /**
     * Each call to login overwrites this with the newest request.
     */
    private static AbortableFuture<LoginInfo> loginRequest;

    /**
     * 登录网易云信
     */
    public static void login(final Context context) {
        final String account = CommonCacheUtil.getUserAccount();
        final String token = CommonCacheUtil.getUserToken();

        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Records the account captured when login started, not one read again from the
                // cache.
                DemoCache.setAccount(account);
                // 初始化消息提醒
                NIMClient.toggleNotification(true);
                // 更新StatusBarNotificationConfig
                NIMClient.updateStatusBarNotificationConfig(DemoCache.getNotificationConfig());
                // 构建缓存
                DataCacheManager.buildDataCacheAsync();

            }

            @Override
            public void onFailed(int code) {
                Log.e("网易云信登录", "===login onFailed==code：" + code);
                // Uses the context passed to login, so that context must still be usable when the
                // callback fires.
                Toast.makeText(context, "聊天账号登录失败，请退出账号重新登录。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions are only logged; unlike onFailed, the user sees no message.
                Log.e("网易云信登录", "===login onException==exception：" + exception.toString());

            }
        });

    }

    //更新头像
    public static void updataAvatar() {
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        // Avatar address is the image prefix directly followed by the cached file id, with no
        // separator added.
        fields.put(UserInfoFieldEnum.AVATAR, StaticHolder.getSupport().getImagePrefix() + CommonCacheUtil.getUserInfo().getAvatarFileId());
        update(fields);

    }

    private static void update(Map<UserInfoFieldEnum, Object> fields) {
        // Only the result code is checked; the exception argument is not used.
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // 200 表示成功
                if (code == 200) {
                    Log.e("网易云信更新头像", "===============RES_SUCCESS=====");

                } else {
                    Log.e("网易云信更新头像", "===============失败=====");

                }
            }
        });
    }

}
