/*
 * Empty subclass that exposes the parent organize-user DTO here.
 */
package com.evnotra.xiachengwj.vo;

public class OrganizeUserRespDTO extends com.evnotra.interact.vo.me.OrganizeUserRespDTO {
}
