/*
 * Holds one favourite entry that ties a nurse to a class: four long ids, a sort order, a name, a
 * layout code and three flags. Numbers start at 0 and flags at false until set, and no field is
 * derived from another.
 */
package com.evnotra.xiachengwj.vo;

public class SearchNurseClassFavoriteVO {
    private long favoriteId;
    private long mapperId;
    private long classId;
    private long nurseId;
    /**
     * Write-only in this class: setSortOrder exists but there is no getter, so code that reads
     * through getters cannot see this value.
     */
    private int sortOrder;
    private String name;
    private int layoutType;
    private boolean check;
    private boolean hidden;
    private boolean empty;

    public long getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(long favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getMapperId() {
        return mapperId;
    }

    public void setMapperId(long mapperId) {
        this.mapperId = mapperId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getNurseId() {
        return nurseId;
    }

    public void setNurseId(long nurseId) {
        this.nurseId = nurseId;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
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

    public boolean isCheck() {
        return check;
    }

    /**
     * Named setIsCheck rather than setCheck, while the getter is isCheck, so callers and any
     * name-based mapping must use these exact names.
     */
    public void setIsCheck(boolean check) {
        this.check = check;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Follows the same setIsHidden and isHidden naming, whereas empty uses the usual setEmpty and
     * isEmpty pair.
     */
    public void setIsHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }
}
