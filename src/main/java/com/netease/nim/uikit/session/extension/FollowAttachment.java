// Stand-in for the NIM UIKit follow-up card attachment (title and link).
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

public class FollowAttachment extends CustomAttachment {
    private String title;
    private String url;

    public FollowAttachment() {
        // Fixes the type to FollowSurvey, so the parser maps this JSON back to this class.
        super(CustomAttachmentType.FollowSurvey);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing key leaves the field null, because getString returns null when the key is
        // absent.
        title = data.getString("title");
        url = data.getString("url");
    }

    @Override
    protected JSONObject packData() {
        // Both keys are put even when null; fastjson omits null values by default when writing, so
        // they can be absent from toJson's output.
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("url", url);
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
