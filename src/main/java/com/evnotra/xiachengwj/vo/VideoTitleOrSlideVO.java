/*
 * Describes a titled block of videos: a name, an integer layout code and the list of videos shown
 * under it.
 */
package com.evnotra.xiachengwj.vo;

import java.util.List;

public class VideoTitleOrSlideVO {
    private String name;
    private int layoutType;
    /**
     * The setter stores the caller's list itself, not a copy, so later changes to that list show
     * through this getter.
     */
    private List<GuidanceClassVideo> videoGridData;

    public String getName() {
        return name;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public List<GuidanceClassVideo> getVideoGridData() {
        return videoGridData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setVideoGridData(List<GuidanceClassVideo> videoGridData) {
        this.videoGridData = videoGridData;
    }
}
