/*
 * Read-only layoutType int; no setter or constructor here assigns it.
 */
package com.evnotra.xiachengwj.vo;

public class ScriptInfo {
    private int layoutType;

    public int getLayoutType() {
        return layoutType;
    }
}
