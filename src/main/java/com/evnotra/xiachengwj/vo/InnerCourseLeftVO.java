/*
 * Left-hand entry of a two-pane course list: an id, a name, a selected flag, and the right-pane
 * items that belong to it.
 */
package com.evnotra.xiachengwj.vo;

import java.util.ArrayList;
import java.util.List;

public class InnerCourseLeftVO {
    private String id;
    private String name;
    private boolean selected;
    /**
     * Starts as an empty ArrayList, so getRightData returns null only if setRightData was given
     * null.
     */
    private List<InnerCourseRightVO> rightData = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<InnerCourseRightVO> getRightData() {
        return rightData;
    }

    public void setRightData(List<InnerCourseRightVO> rightData) {
        this.rightData = rightData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
