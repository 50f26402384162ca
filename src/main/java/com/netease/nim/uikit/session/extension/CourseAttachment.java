/*
 * Carries a course link as a custom chat attachment of type Course. Its four string fields are
 * written to JSON by packData and read back by parseData under the same keys, so packing and then
 * parsing gives the same values.
 */
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

public class CourseAttachment extends CustomAttachment {

    private String imgUrl; //课程图片链接
    private String id; //课程id
    private String title; //课程标题
    private String url; //课程链接

    public CourseAttachment() {
        super(CustomAttachmentType.Course);
    }

    /**
     * Arguments come in title, imgUrl, id, url order, not field order; this() sets the Course type
     * before the fields are assigned.
     */
    public CourseAttachment(String title, String imgUrl, String id, String url) {
        this();
        this.imgUrl = imgUrl;
        this.id = id;
        this.title = title;
        this.url = url;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key missing from the JSON leaves its field null, because fastjson's getString returns
        // null for absent keys.
        this.imgUrl = data.getString("imgUrl");
        this.id = data.getString("id");
        this.title = data.getString("title");
        this.url = data.getString("url");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("imgUrl", imgUrl);
        data.put("id", id);
        data.put("title", title);
        data.put("url", url);
        return data;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
