/*
 * Course search result item holding id and parentId, a name, department name, image id, title,
 * serial number, layoutType and three boolean flags: hasChild, check and hidden. Every field is a
 * plain value with no defaults beyond Java's, so numbers read 0 and flags false until set.
 */
package com.evnotra.xiachengwj.vo;

public class SearchCourseResultVO {
    private long id;
    /**
     * Primitive long, so an item with no parent set reads parentId 0.
     */
    private long parentId;
    private String name;
    private String deptName;
    private String imageId;
    private String title;
    private int serialNo;
    /**
     * Plain int with no range check, the same kind of value ScriptInfo carries alone.
     */
    private int layoutType;
    /**
     * Stored flag only; nothing here counts children to derive it.
     */
    private boolean hasChild;
    private boolean check;
    private boolean hidden;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public boolean isHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isCheck() {
        return check;
    }

    public void setIsCheck(boolean check) {
        this.check = check;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setIsHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
