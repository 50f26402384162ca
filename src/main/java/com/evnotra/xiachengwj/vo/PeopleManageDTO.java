/*
 * Empty subclass that exposes the parent people-manage DTO here.
 */
package com.evnotra.xiachengwj.vo;

public class PeopleManageDTO extends com.evnotra.interact.vo.me.PeopleManageDTO {
}
