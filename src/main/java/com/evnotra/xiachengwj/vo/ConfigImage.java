/*
 * Base of AdInfo: an id, title, content, contentType, imageId and url, with a getter and setter
 * for each. Being Serializable, it and AdInfo can be put into an Intent or Bundle, and every field
 * type here is serializable too.
 */
package com.evnotra.xiachengwj.vo;

public class ConfigImage implements java.io.Serializable {
    private long id;
    private String title;
    private String content;
    /**
     * contentType is an int with no range checked here.
     */
    private int contentType;
    private String imageId;
    private String url;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
