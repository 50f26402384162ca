/*
 * Wraps one video URL string, which stays null until setVideoUrlItem is called.
 */
package com.evnotra.xiachengwj.vo;

public class GuidanceClassVideo {
    private String videoUrlItem;

    public String getVideoUrlItem() {
        return videoUrlItem;
    }

    public void setVideoUrlItem(String videoUrlItem) {
        this.videoUrlItem = videoUrlItem;
    }
}
