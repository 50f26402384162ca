/*
 * Holds the two lists a guidance main view needs, category classes and video-or-slide entries;
 * each setter stores the caller's list reference as given and each getter returns it unchanged,
 * with no copy or null check.
 */
package com.evnotra.xiachengwj.vo;

import java.util.List;

public class GuidanceClassMainViewVO {
    private List<GuidanceClass> categoryClassList;
    private List<VideoTitleOrSlideVO> videoClassList;

    public List<GuidanceClass> getCategoryClassList() {
        return categoryClassList;
    }

    public void setCategoryClassList(List<GuidanceClass> categoryClassList) {
        this.categoryClassList = categoryClassList;
    }

    public List<VideoTitleOrSlideVO> getVideoClassList() {
        return videoClassList;
    }

    public void setVideoClassList(List<VideoTitleOrSlideVO> videoClassList) {
        this.videoClassList = videoClassList;
    }
}
