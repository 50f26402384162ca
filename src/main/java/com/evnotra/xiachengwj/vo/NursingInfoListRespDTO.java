/*
 * List item for nursing information: id, title, cover URL, content, source, and publish and update
 * times as java.util.Date.
 */
package com.evnotra.xiachengwj.vo;

import java.util.Date;

public class NursingInfoListRespDTO {
    private long id;
    private String title;
    private String coverUrl;
    private String content;
    private String source;
    /**
     * Date is mutable and getters return the stored instance, so changing a returned Date changes
     * this object; setters likewise keep the caller's instance.
     */
    private Date publishTime;
    /**
     * Nothing here orders updateTime after publishTime, and either can be null.
     */
    private Date updateTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
