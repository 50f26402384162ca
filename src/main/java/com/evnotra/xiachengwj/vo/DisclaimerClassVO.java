/*
 * Holds one content string with a getter and setter.
 */
package com.evnotra.xiachengwj.vo;

public class DisclaimerClassVO {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
