/*
 * Holds the same five settings as @NoData for screens configured in code; when NoDataHandler finds
 * one registered for a screen, it takes every value from it.
 */
package com.evnotra.core.annotation;

/**
 * Values of a "no data" placeholder given in code; they override the @NoData annotation.
 */
public class NoDataVO {
    /**
     * The -1 and 0 defaults match the annotation's, so an untouched VO means no picture, no tip
     * and no padding.
     */
    private int drawable = -1;
    private int tips = -1;
    /**
     * In pixels; the default 0 clears the layout's bottom padding.
     */
    private int paddingBottom;
    /** view the placeholder is shown below; -1: none */
    private int topViewId = -1;
    /** name of the screen's no-argument method that reloads the data */
    private String refreshMethod;

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getTips() {
        return tips;
    }

    public void setTips(int tips) {
        this.tips = tips;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public String getRefreshMethod() {
        return refreshMethod;
    }

    /**
     * Null, the default, hides the reload link.
     */
    public void setRefreshMethod(String refreshMethod) {
        this.refreshMethod = refreshMethod;
    }

    public int getTopViewId() {
        return topViewId;
    }

    public void setTopViewId(int topViewId) {
        this.topViewId = topViewId;
    }
}
