/*
 * Ordered list of a row's menu items, filled by a SwipeMenuCreator and read when the row is built.
 */
package com.evnotra.nurse.ui.swipeMenuList;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The menu items shown behind one row when it is swiped left. */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        // The live list is returned, and its order is the left-to-right order of the buttons.
        return items;
    }
}
