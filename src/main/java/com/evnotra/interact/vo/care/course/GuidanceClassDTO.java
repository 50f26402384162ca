/*
 * Holds one selectable filter card for a hospital's guidance classes: its ID and label, whether it
 * is selected, a layout type, a counter, and two lists of classes, one per department and one of
 * child entries. It has no logic, so callers fill it through the setters and read it back through
 * the getters.
 */
package com.evnotra.interact.vo.care.course;

import java.util.ArrayList;
import java.util.List;

public class GuidanceClassDTO{

    private long hospitalId;
    /**
     * 筛选Id, 即卡片ID
     */
    private String id;
    /**
     * 筛选名称
     */
    private String name;
    /**
     * 是否被选中
     */
    private boolean isSelected = false;

    /**
     * Starts null, unlike childGuidances, so readers must null-check it before iterating.
     */
    private List<GuidanceClass> deptClassList;

    private int layoutType;

    private int sunNumber = 0;

    /**
     * Starts as an empty ArrayList, so getChildGuidances can be iterated without a null check
     * unless a caller has passed null to the setter.
     */
    private List<GuidanceClassVO> childGuidances = new ArrayList<>();

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getSunNumber() {
        return sunNumber;
    }

    public void setSunNumber(int sunNumber) {
        this.sunNumber = sunNumber;
    }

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

    public List<GuidanceClass> getDeptClassList() {
        return deptClassList;
    }

    public void setDeptClassList(List<GuidanceClass> deptClassList) {
        this.deptClassList = deptClassList;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public List<GuidanceClassVO> getChildGuidances() {
        return childGuidances;
    }

    public void setChildGuidances(List<GuidanceClassVO> childGuidances) {
        this.childGuidances = childGuidances;
    }
}
