// Replacement for yyydjk DropDownMenu doing the real work: a row of tabs (child 0, TextViews with
// dividers) over a container holding the content view; a tab opens its popup view over the content
// behind a dim mask, clicking the tab again or the mask closes it.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    private static final int SELECTED = 0xFF1E88E5, UNSELECTED = 0xFF333333;
    private final LinearLayout tabRow;
    private final FrameLayout container;
    private final View mask;
    private final FrameLayout popups;
    private int currentTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    /**
     * The attrs go only to the superclass. The library's own attributes for colours, text size,
     * arrow icons and menu height are never read, so the colours below are fixed.
     */
    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabRow = new LinearLayout(context);
        tabRow.setGravity(Gravity.CENTER_VERTICAL);
        tabRow.setBackgroundColor(Color.WHITE);
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        container = new FrameLayout(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mask = new View(context);
        mask.setBackgroundColor(0x88888888);
        mask.setVisibility(GONE);
        mask.setOnClickListener(v -> closeMenu());
        popups = new FrameLayout(context);
        popups.setVisibility(GONE);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        float d = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabTexts.size(); i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(0xFFDDDDDD);
                tabRow.addView(divider, new LayoutParams(1, (int) (16 * d)));
            }
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextColor(UNSELECTED);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, (int) (12 * d), 0, (int) (12 * d));
            tab.setOnClickListener(v -> switchMenu(index));
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            popupViews.get(i).setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            popups.addView(popupViews.get(i));
        }
        container.addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        container.addView(mask, new FrameLayout.LayoutParams(-1, -1));
        container.addView(popups, new FrameLayout.LayoutParams(-1, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private TextView tab(int index) {
        return (TextView) tabRow.getChildAt(index * 2);
    }

    /**
     * Tabs here change only their text colour, and the popup and mask show and hide at once; the
     * library also swaps an arrow icon and animates both.
     */
    private void switchMenu(int index) {
        if (index == currentTab) {
            closeMenu();
            return;
        }
        if (currentTab >= 0) tab(currentTab).setTextColor(UNSELECTED);
        currentTab = index;
        tab(index).setTextColor(SELECTED);
        for (int i = 0; i < popups.getChildCount(); i++) {
            popups.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popups.setVisibility(VISIBLE);
        mask.setVisibility(VISIBLE);
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        if (currentTab >= 0) tab(currentTab).setText(text);
    }

    public void closeMenu() {
        if (currentTab >= 0) tab(currentTab).setTextColor(UNSELECTED);
        currentTab = -1;
        popups.setVisibility(GONE);
        mask.setVisibility(GONE);
    }

    public boolean isShowing() {
        return currentTab >= 0;
    }
}
