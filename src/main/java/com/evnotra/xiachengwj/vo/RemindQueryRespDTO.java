/*
 * Says whether a reminder should show; the primitive boolean defaults to false.
 */
package com.evnotra.xiachengwj.vo;

public class RemindQueryRespDTO {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
