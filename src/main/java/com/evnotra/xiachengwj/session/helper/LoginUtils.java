/*
 * Logs the current user into the NIM chat service with the locally cached account and token, and
 * updates the user's chat avatar. Login runs asynchronously. Only on success is the account
 * stored, notifications switched on and the data cache built. A failure code shows a toast asking
 * the user to log out and back in. The avatar update sends a one-field map to the user service.
 */
package com.evnotra.xiachengwj.session.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.xiachengwj.utils.Constants;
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
     * Each call to login replaces the stored future.
     */
    private static AbortableFuture<LoginInfo> loginRequest;
    public static void login(final Context context){
            final String account = CommonCacheUtil.getUserAccount();
            final String token = CommonCacheUtil.getUserToken();
            loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
            loginRequest.setCallback(new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    // Runs only after the server accepts the credentials; the steps below switch
                    // on message alerts, apply the status bar config and build the local data
                    // cache in the background.
                    DemoCache.setAccount(account);
                    // 初始化消息提醒
                    NIMClient.toggleNotification(true);
                    // 初始化通知栏消息提醒
                    NIMClient.updateStatusBarNotificationConfig(DemoCache.getNotificationConfig());
                    // 构建缓存
                    DataCacheManager.buildDataCacheAsync();

                }

                @Override
                public void onFailed(int code) {
                    Log.e("网易云信登录","===login onFailed==code："+code);
                    Toast.makeText(context, "聊天账号登录失败，请退出账号重新登录。", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Throwable exception) {
                    Log.e("网易云信登录","===login onException==exception："+exception.toString());
                }
            });
    }
    
    /**
     * The avatar URL is the image prefix followed by the cached user's avatar file id, and only
     * the AVATAR field is sent.
     */
    public static void updataAvatar(){
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.AVATAR, Constants.GET_IMAGE_PREFIX+ CommonCacheUtil.getUserInfo().getAvatarFileId());
       update(fields);
    }
    private static void update(Map<UserInfoFieldEnum, Object> fields) {
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        // Only code 200 counts as success; any other code is just logged.
                        if (code == 200) {
                            Log.e("网易云信更新头像","===============RES_SUCCESS=====");
                        } else {
                            Log.e("网易云信更新头像","===============失败=====");
                        }

                    }
                });
    }
}
