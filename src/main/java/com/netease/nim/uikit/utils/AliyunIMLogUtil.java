/*
 * Builds one chat-record log entry per call and posts it in the background to an Aliyun Log
 * Service store. sendChattingRecordLog fills a Log with fixed fields, the caller's message type
 * and content, sender and receiver ids read from UserPreferences, and a timestamp from
 * getCurrentTimeStr. It wraps the entry in a LogGroup whose source is the device IPv4 address from
 * getPhoneIp, then hands the upload to a new thread. IM_TOPIC is public mutable state read on
 * every call.
 */
package com.netease.nim.uikit.utils;

import com.aliyun.logsdk.LOGClient;
import com.aliyun.logsdk.Log;
import com.aliyun.logsdk.LogException;
import com.aliyun.logsdk.LogGroup;
import com.netease.nim.uikit.UserPreferences;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;

public class AliyunIMLogUtil {

    private static final String ENDPOINT = "cn-hangzhou.log.aliyuncs.com";
    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
    private static final String PROJECT = "loghub-sdk-prod";

    public static final  String LOG_STORE_IM = "bz_317hu_prod_yunxin_chatting_record"; //存储聊天记录的日志库
    /**
     * Used both as the LogGroup topic and as the log_topic field, so a change here affects both
     * for later calls.
     */
    public static String IM_TOPIC = "is_test";

    public static String text = "";

    /*目前只支持网易云信
     *存储聊天记录的阿里云日志项目：loghub-sdk-prod
     * 日志主题 is_test
     *   日志内容包括： log_topic：is_test(日志主题)
                      device_brand：Android(手机版本，只填写Android)
                      sender：发送者
                      receiver：接受者
                      send_time:当前时间（yyyy-MM-dd HH:mm:ss）
                      send_type：发送消息类型 如：["text", "audio", "file", "image", "video", "location", "notification", "tip", "robot", "custom"] 共10种类型
                      send_content：消息内容
                      send_mode：发送方式（1：点对点 2：群聊）
     */
    public static void sendChattingRecordLog(String type, String content) {

        // 构造Client实例
        final LOGClient myClient = new LOGClient(ENDPOINT, ACCESS_KEY_ID,
                    ACCESS_KEY_SECRET, PROJECT);

        // The group's source is the first non-loopback IPv4 address, or an empty string when none
        // is found.
        final LogGroup logGroup = new LogGroup(IM_TOPIC,getPhoneIp());              //构建日志主题，源id为 手机ip

        Log log = new Log();
        log.PutContent("log_topic", IM_TOPIC);                   //日志主题
        log.PutContent("device_brand", "Android");  //手机设备，均为 Android
        // Sender and receiver come from whatever ids UserPreferences holds at call time, not from
        // the arguments.
        log.PutContent("sender", UserPreferences.getNurseId()); //发送者
        log.PutContent("receiver", UserPreferences.getPatientId()); //接收者
        log.PutContent("send_time", getCurrentTimeStr());    //获取当前时间
        log.PutContent("send_type", type);               //发送消息类型
        log.PutContent("send_content", content);         //消息内容
        // Always recorded as point-to-point; nothing in this method sets the group-chat value.
        log.PutContent("send_mode", "1");                //发送方式（1：点对点 2：群聊）

        logGroup.PutLog(log);

        // A new thread and a new client are created for every record. An upload failure is only
        // printed and is not reported to the caller.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    myClient.PostLog(logGroup, LOG_STORE_IM);
                } catch (LogException e) {
                    e.printStackTrace();
                }

            }
        };
        t.start();
    };

    /**
     * 获取手机ip
     */
    public static String getPhoneIp() {
        try {
            // Walks every interface and its addresses in enumeration order and returns the first
            // address that is IPv4 and not loopback. Any exception ends the search and falls
            // through to the empty result.
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 获取当前时间
     *
     * @param formator
     *            格式化
     */
    public static String getCurrentTime(String formator) {
        Date date = new Date();
        // A new formatter is built on each call, using the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(formator, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 获取yyyy-MM-dd HH:mm:ss格式时间
     */
    public static String getCurrentTimeStr() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }
}
