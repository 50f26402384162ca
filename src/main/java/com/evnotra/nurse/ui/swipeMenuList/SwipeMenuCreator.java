/*
 * Called once for each newly built row; reused rows keep their menu.
 */
package com.evnotra.nurse.ui.swipeMenuList;

/** Fills the menu of each row. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
