/*
 * A bean for one guidance entry that can nest: parentClass points up and childGuidances points
 * down, so a whole tree can be held through one object. Each field has a plain getter and setter.
 * Nothing links the two directions, so setting children leaves their parentClass as it was, and no
 * value is validated.
 */
package com.evnotra.xiachengwj.vo;

import com.evnotra.nurse.vo.Hospital;
import java.util.List;

public class GuidanceClass {
    private long id;
    private String name;
    private String title;
    private String url;
    private String imageId;
    /**
     * A primitive long, so an absent department reads as 0, while deptName stays null.
     */
    private long deptId;
    private String deptName;
    /**
     * Holds the whole Hospital object, not just its id.
     */
    private Hospital hospital;
    private String educateCategoryId;
    /**
     * serialNo and layoutType are ints with no range checked here.
     */
    private int serialNo;
    private int layoutType;
    /**
     * isPushed and isAdded are ints, not booleans, with getters named getIsPushed and getIsAdded.
     */
    private int isPushed;
    private int isAdded;
    /**
     * check is a boolean read through getCheck, while vipServerInvalidFlag uses
     * isVipServerInvalidFlag.
     */
    private boolean check;
    /**
     * vipServerInvalidFlag and vipServerInvalidMsg are separate fields; setting one never changes
     * the other.
     */
    private boolean vipServerInvalidFlag;
    private String vipServerInvalidMsg;
    /**
     * Only a reference; with both directions filled, a child's parentClass and the parent's
     * childGuidances can refer back to each other.
     */
    private GuidanceClass parentClass;
    /**
     * The getter hands out the stored list itself, so changes made through it alter this object;
     * it is null until set.
     */
    private List<GuidanceClass> childGuidances;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Hospital getHospital() {
        return hospital;
    }

    public void setHospital(Hospital hospital) {
        this.hospital = hospital;
    }

    public String getEducateCategoryId() {
        return educateCategoryId;
    }

    public void setEducateCategoryId(String educateCategoryId) {
        this.educateCategoryId = educateCategoryId;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public int getIsPushed() {
        return isPushed;
    }

    public void setIsPushed(int isPushed) {
        this.isPushed = isPushed;
    }

    public int getIsAdded() {
        return isAdded;
    }

    public void setIsAdded(int isAdded) {
        this.isAdded = isAdded;
    }

    public boolean getCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isVipServerInvalidFlag() {
        return vipServerInvalidFlag;
    }

    public void setVipServerInvalidFlag(boolean vipServerInvalidFlag) {
        this.vipServerInvalidFlag = vipServerInvalidFlag;
    }

    public String getVipServerInvalidMsg() {
        return vipServerInvalidMsg;
    }

    public void setVipServerInvalidMsg(String vipServerInvalidMsg) {
        this.vipServerInvalidMsg = vipServerInvalidMsg;
    }

    public GuidanceClass getParentClass() {
        return parentClass;
    }

    public void setParentClass(GuidanceClass parentClass) {
        this.parentClass = parentClass;
    }

    public List<GuidanceClass> getChildGuidances() {
        return childGuidances;
    }

    public void setChildGuidances(List<GuidanceClass> childGuidances) {
        this.childGuidances = childGuidances;
    }
}
