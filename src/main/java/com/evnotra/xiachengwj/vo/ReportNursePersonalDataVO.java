/*
 * Empty subclass that exposes the parent nurse personal-data class here.
 */
package com.evnotra.xiachengwj.vo;

public class ReportNursePersonalDataVO extends com.evnotra.interact.vo.me.ReportNursePersonalDataVO {
}
