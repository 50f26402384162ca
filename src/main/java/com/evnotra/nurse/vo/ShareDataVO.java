/*
 * Serializable bean of four strings, title, content, image and url, each with a plain getter and
 * setter.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;

public class ShareDataVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String image;
    /**
     * Stored exactly as given: nothing here checks its form or fills in a default, so a null stays
     * null.
     */
    private String url;
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
