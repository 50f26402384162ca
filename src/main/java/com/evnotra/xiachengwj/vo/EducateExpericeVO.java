/*
 * Bean of a name, start_date, end_date, sort, itemType and onLongClick, with a getter and setter
 * for each and no checks.
 */
package com.evnotra.xiachengwj.vo;

public class EducateExpericeVO {
    private String name;
    /**
     * The snake_case field names carry through to the getters, getStart_date and getEnd_date.
     */
    private String start_date;
    private String end_date;
    /**
     * sort is a String, not a number.
     */
    private String sort;
    private int itemType;
    private boolean onLongClick;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Named getOnLongClick rather than isOnLongClick.
     */
    public boolean getOnLongClick() {
        return onLongClick;
    }

    public void setOnLongClick(boolean onLongClick) {
        this.onLongClick = onLongClick;
    }
}
