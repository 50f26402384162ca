// Stand-in for the NIM UIKit custom attachment base: a type and JSON data ({"type":..,"data":{..}}).
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {
    /**
     * Set once by each subclass constructor; the parser reads it back to choose the class again.
     */
    protected int type;

    protected CustomAttachment(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * send is ignored. The output has the shape CustomAttachParser reads, so a packed attachment
     * parses back to the same class.
     */
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("data", packData());
        return json.toJSONString();
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
