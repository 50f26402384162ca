/*
 * Holds a satisfaction-survey link and its title as a custom attachment of type
 * SatisfactionSurvey. Both fields are packed to JSON and parsed from JSON under the keys url and
 * title.
 */
package com.netease.nim.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;

public class SatisfactionAttachment extends CustomAttachment {

    private String url; //调查问卷链接
    private String title; //消息标题

    public SatisfactionAttachment(){
        super(CustomAttachmentType.SatisfactionSurvey);
    }

    /**
     * Arguments are title then url; this() sets the survey type before either field is assigned.
     */
    public SatisfactionAttachment(String title,String url){
        this();
        this.url =url;
        this.title = title;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.url=data.getString("url");
        this.title = data.getString("title");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("url",url);
        data.put("title",title);
        return data;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
