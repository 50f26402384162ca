/*
 * Builds one log record from fixed device and user fields plus the caller's parameters, and posts
 * it to a log store on a new thread. Every public sender ends in post. post does nothing unless
 * StaticHolder has a support object whose log switch is on.
 */
package com.evnotra.nurse.utils;

import android.content.Context;

import com.aliyun.logsdk.LOGClient;
import com.aliyun.logsdk.Log;
import com.aliyun.logsdk.LogException;
import com.aliyun.logsdk.LogGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's action logs (browse actions, system configuration) to the Aliyun log store,
 * when the log switch (StaticHolder.getSupport().getLogOnOff()) is on.
 */
public class AliyunLogUtil {

    private static final String ENDPOINT = "cn-hangzhou.log.aliyuncs.com";
    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
    private static final String PROJECT = "loghub-sdk-prod";
    private static final String BROWSE_TOPIC = "317hu_android_browse_action";
    private static final String BROWSE_STORE = "bz_317hu_prod_app_browse_action";

    /** when the app was started (ms as a string), set by the application */
    public static String APP_LAUNCH_TIME = "";

    /** a browse action from a list item: only the action code is known there */
    public static void sendBrowseActionInAdapter(String actionCode) {
        Map<String, String> params = new HashMap<>();
        params.put("action_code", actionCode);
        sendBrowseActionLog(StaticHolder.getContext(), BROWSE_TOPIC, BROWSE_STORE, params);
    }

    /**
     * The context argument is not used; this method and sendSystemConfigLog differ only in name.
     */
    public static void sendBrowseActionLog(Context context, String topic, String logStore, Map<String, String> params) {
        post(topic, logStore, params);
    }

    public static void sendSystemConfigLog(Context context, String topic, String logStore, Map<String, String> params) {
        post(topic, logStore, params);
    }

    private static void post(String topic, final String logStore, Map<String, String> params) {
        if (StaticHolder.getSupport() == null || !StaticHolder.getSupport().getLogOnOff()) {
            return;
        }
        // The group's source is the device's first IPv4 address, or "" when there is none.
        final LogGroup logGroup = new LogGroup(topic, CommonUtil.getPhoneIp());
        Log log = new Log();
        log.PutContent("log_topic", topic);
        log.PutContent("device_brand", "Android");
        log.PutContent("user_id", CommonCacheUtil.getUserId());
        log.PutContent("version", StaticHolder.getSupport().getVersionName());
        // This is empty until the application sets the launch time.
        log.PutContent("launch_time", APP_LAUNCH_TIME);
        if (params != null) {
            // Caller parameters are put after the fixed fields.
            for (Map.Entry<String, String> e : params.entrySet()) {
                log.PutContent(e.getKey(), e.getValue());
            }
        }
        logGroup.PutLog(log);
        // A new client is built for every record.
        final LOGClient client = new LOGClient(ENDPOINT, ACCESS_KEY_ID, ACCESS_KEY_SECRET, PROJECT);
        // The post runs off the calling thread so that the network call never blocks it. A
        // LogException is only printed, and the caller is never told whether the record arrived.
        new Thread() {
            @Override
            public void run() {
                try {
                    client.PostLog(logGroup, logStore);
                } catch (LogException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
