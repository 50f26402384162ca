package com.evnotra.xiachengwj.vo;

public class GuidanceClassVideo {
    private String videoUrlItem;

    public String getVideoUrlItem() {
        return videoUrlItem;
    }
}
