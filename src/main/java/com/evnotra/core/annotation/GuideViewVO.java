/*
 * Per-screen override for GuideView values. It is stored in GUIDE_VIEW_MAP by
 * AnnotationScanner.injectWithGuideViewVO and read by GuideViewActivityHandler, which copies all
 * four fields over the annotation's. Unset fields keep Java defaults (0, null, false), not the
 * annotation's -1 defaults.
 */
package com.evnotra.core.annotation;

public class GuideViewVO {

    private int drawable;
    private int drawableNext;
    private int[] drawables;
    private boolean withBottomNavigator;

    public GuideViewVO() {

    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawableNext() {
        return drawableNext;
    }

    public void setDrawableNext(int drawableNext) {
        this.drawableNext = drawableNext;
    }

    public int[] getDrawables() {
        return drawables;
    }

    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    public boolean isWithBottomNavigator() {
        return withBottomNavigator;
    }

    public void setWithBottomNavigator(boolean withBottomNavigator) {
        this.withBottomNavigator = withBottomNavigator;
    }
}
