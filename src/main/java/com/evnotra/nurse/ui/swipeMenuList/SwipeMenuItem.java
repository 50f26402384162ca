/*
 * Plain settings for one menu button, read when a row builds its buttons.
 */
package com.evnotra.nurse.ui.swipeMenuList;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One button of a swipe menu: width in px, title, title colour and size (sp), background. */
public class SwipeMenuItem {
    private final Context context;
    /**
     * Button width in pixels; the row's menu width is the sum of these, so a 0 width gives a
     * button that is never shown.
     */
    private int width;
    private String title;
    private int titleColor;
    /**
     * Passed to TextView.setTextSize, which reads it in sp. 0 keeps the TextView's default size.
     */
    private int titleSize;
    /**
     * Used directly as the button's background; null leaves it without one.
     */
    private Drawable background;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }
}
