/*
 * Empty subclass that exposes the parent my-data list class here.
 */
package com.evnotra.xiachengwj.vo;

public class ReportMyDataListVO extends com.evnotra.interact.vo.me.ReportMyDataListVO {
}
