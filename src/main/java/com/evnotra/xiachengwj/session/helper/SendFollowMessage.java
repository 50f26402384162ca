/*
 * Sends one custom follow-up card per disease rule to a chat account as a one-to-one message, and
 * logs each send as a chat record. Each card carries its rule's title and url, and messages go out
 * in list order.
 */
package com.evnotra.xiachengwj.session.helper;

import com.evnotra.interact.vo.care.DiseaseRuleVO;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.session.extension.FollowAttachment;
import com.netease.nim.uikit.utils.AliyunIMLogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class SendFollowMessage {

    public static void sendMessage(String accoiuntId, List<DiseaseRuleVO> listData){
        // With an empty list no message or log entry is produced.
        if(listData.size()!=0){
        for(int i=0;i<listData.size();i++){
            FollowAttachment attachment = new FollowAttachment();
            attachment.setTitle(listData.get(i).getRuleTitle());
            attachment.setUrl(listData.get(i).getUrl());
            IMMessage message = MessageBuilder.createCustomMessage(accoiuntId, SessionTypeEnum.P2P, attachment);
            NIMClient.getService(MsgService.class).sendMessage(message, false);
            // The log entry records the card's url together with fixed id and type strings.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id","null");
            jsonObject.addProperty("url",attachment.getUrl());
            jsonObject.addProperty("type", "63");
            AliyunIMLogUtil.sendChattingRecordLog("6",jsonObject.toString());
        }}
    }
}
