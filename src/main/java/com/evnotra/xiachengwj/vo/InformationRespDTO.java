/*
 * Minimal information item: a numeric id that reads 0 when unset, and a title that stays null
 * until set.
 */
package com.evnotra.xiachengwj.vo;

public class InformationRespDTO {
    private long id;
    private String title;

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
}
