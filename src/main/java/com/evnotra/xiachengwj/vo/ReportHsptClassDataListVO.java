/*
 * Empty subclass that exposes the parent hospital class-data list class here.
 */
package com.evnotra.xiachengwj.vo;

public class ReportHsptClassDataListVO extends com.evnotra.interact.vo.me.ReportHsptClassDataListVO {
}
