/*
 * Network helpers for startup configuration, upload tokens and server time. getApiServerAddress
 * fetches remote settings, writes them into shared Constants fields (request prefixes, socket
 * endpoint, log flag, image and video prefixes) and caches the discover home-page configuration.
 * getServerTime keeps DateUtil.LATEST_SERVER_TIME set, using the device clock unless the server
 * answers.
 */
package com.evnotra.xiachengwj.utils;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.utils.http.HttpAsStringCallback;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.ui.view.CustomToast;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StringUtils;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.xiachengwj.NurseApplicationContext;
import com.evnotra.xiachengwj.vo.ClassifyRespDTO;
import com.lidroid.xutils.exception.HttpException;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkConfigUtil {

    /**
     * These URLs are concatenated once when the class initialises, so prefixes changed later by
     * getApiServerAddress are not reflected in them.
     */
    private static String GET_QINIU_VIDEO_TOKEN = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/qiniu/token";

    private static String GET_QINIU_IMAGE_TOKEN = Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX + "/qiniu/imageToken";

    private static String GET_SERVER_ADDRESS = Constants.ORIGINAL_HTTP_REQUEST_PREFIX + "/care-nurse/system/config/siteType";

    public static String GET_SERVER_TIME = Constants.NURSE_TRAIN_REQUEST_PREFIX + "/nursetrain/app/exam/v2.2.7/systemTime";

    /**
     * Token requests hand the raw response text to the caller's callback; no parsing happens here.
     */
    public static void getQiniuVideoToken(Context ctx, HttpAsStringCallback callBack) {
        HttpUtil.sendGetRequestAsStringResult(ctx, GET_QINIU_VIDEO_TOKEN, callBack);
    }

    public static void getQiniuImageToken(Context ctx, HttpAsStringCallback callBack) {
        HttpUtil.sendGetRequestAsStringResult(ctx, GET_QINIU_IMAGE_TOKEN, callBack);
    }

    public static void getApiServerAddress(final Context context) {
        HttpUtil.sendGetRequest(context, GET_SERVER_ADDRESS, null, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {
                if (result.isSuccess()) {
                    String httpConfig = result.getAsJsonObject().getString("httpConfig");
                    Integer yunLog = result.getAsJsonObject().getInteger("aLiYunLog");
                    String qiniuDomain = result.getAsJsonObject().getString("qiniuDomain");
                    String qiniuImageUrl = result.getAsJsonObject().getString("qiniuImageUrl");

                    String socketIP = result.getAsJsonObject().getString("socketIP");

                    int socketPort = result.getAsJsonObject().getIntValue("socketPort");

                    // The socket address is replaced only when both parts are valid, a non-empty
                    // IP and a port from 1 to 65535; otherwise the previous values stay.
                    if(!StringUtils.isEmpty(socketIP)&&socketPort>0&&socketPort<65536){
                        Constants.SOCKET_IP = socketIP;
                        Constants.SOCKET_PORT = socketPort;
                    }
                    // The discover configuration is cached on every successful response,
                    // independent of the other fields.
                    List<ClassifyRespDTO> classifyRespDTOList = result.toArray(ClassifyRespDTO.class,"discoverHomePageConfigure");
                    CacheUtil.saveDiscoverHomePageConfigure(classifyRespDTOList);

                    if (!BaseUtil.isEmpty(httpConfig)) {
                        if (httpConfig.endsWith("/")) {
                            httpConfig = httpConfig.substring(0, httpConfig.length() - 1);
                        }
                        Constants.HTTP_REQUEST_PREFIX = httpConfig;
                        Constants.NURSE_PROJECT_HTTP_REQUEST_PREFIX = httpConfig + "/care-nurse";
                    }

                    if (yunLog != null) {
                        // Only 1 and 2 change the log flag; any other value, or a missing field,
                        // leaves it as it was.
                        switch (yunLog) {
                            case 1:
                                Constants.ALIYUN_LOG_FLAG = true;
                                break;
                            case 2:
                                Constants.ALIYUN_LOG_FLAG = false;
                                break;
                        }
                    }

                    if (!BaseUtil.isEmpty(qiniuImageUrl)) {
                        // The image URL is forced to end with a slash, the opposite of httpConfig,
                        // before the upload prefix is built from it.
                        if (!qiniuImageUrl.endsWith("/")) {
                            qiniuImageUrl = qiniuImageUrl + "/";
                        }
                        Constants.GET_IMAGE_PREFIX = qiniuImageUrl;
                        Constants.UPLOAD_IMAGE_PREFIX = Constants.GET_IMAGE_PREFIX + "/image";
                    }

                    if (!BaseUtil.isEmpty(qiniuDomain)) {
                        Constants.GET_VIDEO_PREFIX = qiniuDomain;
                    }
                } else {
                    // On a non-success result nothing in Constants changes; the user sees a toast
                    // and an error is logged.
                    CustomToast.showToast(context, "获取网络配置失败", 0);
                    LogUtils.e("获取网络配置失败");
                }
            }

            // Transport failures are ignored, leaving all existing configuration in place.
            @Override
            public void onFailed(HttpException exception, String msg) {

            }
        });
    }

    public static void getServerTime(final Context context, HttpStringCallback callback) {

        HttpUtil.sendGetRequest(context, GET_SERVER_TIME, 1000L, false, callback);
    }

    public static void getServerTime() {
        // The device clock is stored first so a value exists while the request is in flight; the
        // callbacks overwrite it.
        DateUtil.LATEST_SERVER_TIME = new Date().getTime();
        LogUtils.e("我设置时间了");
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        HttpUtil.sendGetRequest(NurseApplicationContext.getContext(), GET_SERVER_TIME, params, false, new HttpStringCallback<String>() {
            @Override
            public void onSucceed(BaseResult result) {

                if (result.isSuccess()) {
                    // The response data is taken as epoch milliseconds, the same unit the
                    // device-clock fallbacks use.
                    DateUtil.LATEST_SERVER_TIME = Long.valueOf(result.getData());
                } else {
                    DateUtil.LATEST_SERVER_TIME = new Date().getTime();

                }

            }

            @Override
            public void onFailed(HttpException exception, String msg) {
                // A network failure falls back to the device clock, as a non-success result does.
                DateUtil.LATEST_SERVER_TIME = new Date().getTime();
            }
        });

    }
}
