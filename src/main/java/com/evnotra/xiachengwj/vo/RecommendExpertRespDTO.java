/*
 * Expert entry used by HomeExploreDTO and IndexRespDTO, both singly and in lists: id, name, icon,
 * title and descr. It implements Serializable and holds only a long and strings, so its whole
 * state serializes.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

public class RecommendExpertRespDTO implements Serializable {
    private long id;
    private String name;
    private String icon;
    private String title;
    private String descr;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
