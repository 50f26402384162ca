/*
 * Carries one content string for a guidance item, null until set.
 */
package com.evnotra.xiachengwj.vo;

public class GuidanceItemVO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
