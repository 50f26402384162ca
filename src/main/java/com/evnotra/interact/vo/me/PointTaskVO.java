/*
 * Extends AccountPointTaskVO with an int layoutType and a string typeTitle.
 */
package com.evnotra.interact.vo.me;

public class PointTaskVO extends AccountPointTaskVO {
    private int layoutType;
    /**
     * Starts as an empty string, so getTypeTitle returns null only after setTypeTitle(null).
     */
    private String typeTitle = "";

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }
}
