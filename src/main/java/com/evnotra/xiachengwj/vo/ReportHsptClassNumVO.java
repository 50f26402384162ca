/*
 * Empty subclass that exposes the parent hospital class-count class here.
 */
package com.evnotra.xiachengwj.vo;

public class ReportHsptClassNumVO extends com.evnotra.interact.vo.me.ReportHsptClassNumVO {
}
