// Stand-in for the NIM UIKit parser of the app's custom attachments ({"type":..,"data":{..}}).
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {
    /**
     * Reads the outer object, picks the attachment class from its integer type, then lets that
     * attachment fill itself from data.
     */
    public MsgAttachment parse(String json) {
        JSONObject object = JSON.parseObject(json);
        // getIntValue yields 0 when type is absent, so a missing type falls through to null unless
        // one of the constants is 0.
        int type = object.getIntValue("type");
        CustomAttachment attachment;
        if (type == CustomAttachmentType.Course) {
            attachment = new CourseAttachment();
        } else if (type == CustomAttachmentType.SatisfactionSurvey) {
            attachment = new SatisfactionAttachment();
        } else if (type == CustomAttachmentType.FollowSurvey) {
            attachment = new FollowAttachment();
        } else {
            // An unknown type returns null instead of throwing.
            return null;
        }
        // Without a data object, the attachment keeps its default field values.
        if (object.getJSONObject("data") != null) {
            attachment.parseData(object.getJSONObject("data"));
        }
        return attachment;
    }
}
