/*
 * Refreshes and stores the cached user account after hospital audit events. The success path
 * fetches the account from the server for a user and hospital, saves it and broadcasts reload
 * actions locally. The other two paths only rewrite the audit code on the cached account.
 */
package com.evnotra.xiachengwj.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.WebAccountVO;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class SwitchHsptUtil {


    /**
     * 更新 UserInfo，并通知页面重新加载UserInfo
     */
    public static void updateUserInfoForAuditSuccess(final Context context, long hsptId) {
        // The user id comes from the cache, and the hospital id is sent as decimal text, e.g. 42
        // becomes "42".
        updateUserInfoForNet(context, CommonCacheUtil.getUserId(), String.valueOf(hsptId));
    }

    public static void updateUserInfoForNet(final Context context, final String userId, final String hosId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("hospitalId", hosId);
        HttpUtil.sendGetRequest(context, ConstantUrls.GET_USER_INFO_AUDIT, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {

                // Only a successful result reaches updateUserInfo; non-success and network failure
                // leave the cache untouched, with no broadcast.
                if (result.isSuccess()) {
                    WebAccountVO webAccountVO = result.toObject(WebAccountVO.class);
                    updateUserInfo(context, webAccountVO);
                }
            }

            @Override
            public void onFailed(HttpException exception, String msg) {

            }
        });
    }

    /**
     * 将缓存的 UserInfo 审核状态设为 3 并保存
     */
    public static void updateUserInfoForAuditFail() {
        // A cached account must exist, since setAudit is called on it directly; no server call is
        // made.
        WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
        webAccountVO.setAudit(3);
        CommonCacheUtil.saveUserInfo(webAccountVO);
    }

    /**
     * 将缓存的 UserInfo 审核状态设为 1 并保存
     */
    public static void updateUserInfoForAuditing() {
        WebAccountVO webAccountVO = CommonCacheUtil.getUserInfo();
        webAccountVO.setAudit(1);
        CommonCacheUtil.saveUserInfo(webAccountVO);
    }

    /**
     * 保存userInfo并通知相关页面重新加载
     */
    public static void updateUserInfo(Context context, WebAccountVO webAccountVO) {
        // A null account or id 0 counts as no account, so nothing is saved or broadcast.
        if (webAccountVO == null || webAccountVO.getId() == 0) {
            return;
        } else {

            // Saving before broadcasting lets receivers that reload from the cache see the new
            // account.
            CommonCacheUtil.saveUserInfo(webAccountVO);
            // 发送本地广播，通知相关页面更新数据
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);

            // Three separate broadcasts go out, one per action string, so each receiver registered
            // for any one of them reloads.
            Intent reloadIntent1 = new Intent();
            reloadIntent1.setAction("RELOAD_HOME_TRAIN_ALL");
            localBroadcastManager.sendBroadcast(reloadIntent1);

            Intent reloadIntent3 = new Intent();
            reloadIntent3.setAction("IN_PATIENT_RELOAD_ALL");
            localBroadcastManager.sendBroadcast(reloadIntent3);

            Intent reloadIntent2 = new Intent();
            reloadIntent2.setAction("RELOAD_NURSE_INFO");
            localBroadcastManager.sendBroadcast(reloadIntent2);
        }
    }
}
