/*
 * Holds an id, a title and a cover string for one ad entry. Each is set through its setter and
 * read back unchanged, and the id is 0 until set.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AppAdRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String title;
    private String cover;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
}
