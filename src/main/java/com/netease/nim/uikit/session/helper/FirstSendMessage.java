/*
 * Tells the backend that a nurse has sent a message to the given account, using a form POST that
 * does not block the caller. The URL is built from the stored request prefix, and the nurse id
 * comes from UserPreferences.
 */
package com.netease.nim.uikit.session.helper;

import com.netease.nim.uikit.UserPreferences;
import com.netease.nim.uikit.utils.OkHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 护士进行第一次发送消息操作：
 * http 请求端口，传递两个参数，accountId:nurseId:
 */

public class FirstSendMessage {
    public static void setFirstSendMessage(String account){
        //http 请求地址
        String FIRST_SEND_MESSAGE = UserPreferences.gethttpRequestPrefix()+ "/care-nurse/nurse/push/ImToWechatPatient";
        System.out.println("第一次发送IM消息的url："+FIRST_SEND_MESSAGE);
        Map<String,String> params = new HashMap<String,String>();
        params.put("accountId",account);
        params.put("nurseId",UserPreferences.getNurseId());
        // Returns at once; the request runs on its own thread and its result is only logged.
        OkHttpUtil.executePostAsync(FIRST_SEND_MESSAGE,params);
    }
}
