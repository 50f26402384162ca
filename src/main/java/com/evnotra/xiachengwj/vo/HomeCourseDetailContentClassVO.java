/*
 * Groups a course detail's title, body content and video URL as three independent strings; any of
 * them is null if never set, and nothing in the class links the video to the content.
 */
package com.evnotra.xiachengwj.vo;

public class HomeCourseDetailContentClassVO {
    private String title;
    private String classContent;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassContent() {
        return classContent;
    }

    public void setClassContent(String classContent) {
        this.classContent = classContent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
