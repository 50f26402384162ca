/*
 * Empty subclass that exposes the parent course-detail DTO here.
 */
package com.evnotra.xiachengwj.vo;

public class MyHospitalCourseDetailInfoForAppRespDTO extends com.evnotra.interact.vo.care.course.MyHospitalCourseDetailInfoForAppRespDTO {
}
