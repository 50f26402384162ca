/*
 * Sends each follow-up rule in a list as its own custom one-to-one chat message to a single
 * account, and logs each one. For every rule it builds an attachment from the rule's title and
 * url, sends it through the message service, then posts a log record carrying the attachment url.
 */
package com.evnotra.care.session.helper;

import com.alibaba.fastjson.JSONObject;
import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.netease.nim.uikit.session.extension.FollowAttachment;
import com.netease.nim.uikit.utils.AliyunIMLogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class SendFollowMessage {

    /*
     * 发送随访问题
     * */
    public static void sendMessage(String accoiuntId, List<DiseaseRuleVO> listData) {
        // An empty list returns at once; a null list would throw here.
        if(listData.size()==0){
            return;
        }
        for (int i = 0; i < listData.size(); i++) {
            FollowAttachment attachment = new FollowAttachment();
            attachment.setTitle(listData.get(i).getRuleTitle());
            attachment.setUrl(listData.get(i).getUrl());

            // Every message in the loop goes to the same accoiuntId.
            IMMessage message = MessageBuilder.createCustomMessage(accoiuntId, SessionTypeEnum.P2P, attachment);
            NIMClient.getService(MsgService.class).sendMessage(message, false);

            JSONObject jsonObject = new JSONObject();
            // The log record pairs the url with fixed id and type values.
            jsonObject.put("id", "null");
            jsonObject.put("url", attachment.getUrl());
            jsonObject.put("type", "63");
            AliyunIMLogUtil.sendChattingRecordLog("6", jsonObject.toString());

        }
    }

}
