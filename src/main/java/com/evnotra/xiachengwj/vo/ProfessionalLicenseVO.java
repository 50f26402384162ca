/*
 * One professional license entry: key, name, number, a sort value and an onLongClick flag.
 */
package com.evnotra.xiachengwj.vo;

public class ProfessionalLicenseVO {
    private String key;
    private String name;
    private String number;
    /**
     * A String, so if compared as text "10" orders before "9" unless parsed first.
     */
    private String sort;
    /**
     * Primitive boolean, false until setOnLongClick(true) is called.
     */
    private boolean onLongClick;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean getOnLongClick() {
        return onLongClick;
    }

    public void setOnLongClick(boolean onLongClick) {
        this.onLongClick = onLongClick;
    }
}
