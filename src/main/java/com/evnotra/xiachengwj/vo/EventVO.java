/*
 * Holds one int state, which is 0 until set.
 */
package com.evnotra.xiachengwj.vo;

public class EventVO {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
