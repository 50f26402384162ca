/*
 * Train-module helpers. One fetches the server clock into DateUtil.LATEST_SERVER_TIME, falling
 * back to the device clock; the other copies plain text to the system clipboard.
 */
package com.evnotra.train.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TrainCommonUtil {

    /**
     * Built once when the class is first loaded, so StaticHolder's support must already be set by
     * then to yield the right prefix.
     */
    public static String GET_SERVER_TIME = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exam/v2.2.7/systemTime";	// 服务器时间

    /**
     * 获取服务器当前时间
     */
    public static void getServerTime() {
        // The device time is written first, so LATEST_SERVER_TIME holds a value until the
        // request's callback replaces it.
        DateUtil.LATEST_SERVER_TIME = new Date().getTime();
        LogUtils.e("我设置时间了");
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        HttpUtil.sendGetRequest(StaticHolder.getContext(), GET_SERVER_TIME, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException exception, String errMsg) {
                DateUtil.LATEST_SERVER_TIME = new Date().getTime();
            }

            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    // On success the data string is parsed as milliseconds; a non-numeric value
                    // makes Long.valueOf throw NumberFormatException.
                    DateUtil.LATEST_SERVER_TIME = Long.valueOf(result.getData());
                } else {
                    DateUtil.LATEST_SERVER_TIME = new Date().getTime();
                }
            }
        });
    }

    /**
     * 为剪切板设置内容
     */
    public static void setClipBoard(Context context, String value) {
        // Any exception here is swallowed, so callers get no signal whether the copy happened.
        try {
            // 获取剪贴板管理器
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData clipData = ClipData.newPlainText(null, value);
            // 将ClipData内容放到系统剪贴板里。
            clipboard.setPrimaryClip(clipData);
        } catch (Exception e) {
        }
    }
}
