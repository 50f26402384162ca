/*
 * Models a group of guidance classes as one selectable entry: an id kept as text, a name, a layout
 * code, the sunNumber count, a selected flag and the classes under it. All fields are set and read
 * directly. selected starts false and the list starts null, so readers must allow for a group that
 * was never filled.
 */
package com.evnotra.xiachengwj.vo.vo_course;

import com.evnotra.xiachengwj.vo.GuidanceClass;
import java.util.List;

public class GuidanceClassDTO {
    private String id;
    private String name;
    private int layoutType;
    private int sunNumber;
    private boolean selected;
    /**
     * The setter keeps the caller's list reference, so edits made to that list later also change
     * this object.
     */
    private List<GuidanceClass> deptClassList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getSunNumber() {
        return sunNumber;
    }

    public void setSunNumber(int sunNumber) {
        this.sunNumber = sunNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<GuidanceClass> getDeptClassList() {
        return deptClassList;
    }

    public void setDeptClassList(List<GuidanceClass> deptClassList) {
        this.deptClassList = deptClassList;
    }
}
