/*
 * Empty subclass that exposes the parent personal-hospital DTO here.
 */
package com.evnotra.xiachengwj.vo;

public class PersonalHospitalDTO extends com.evnotra.interact.vo.me.PersonalHospitalDTO {
}
