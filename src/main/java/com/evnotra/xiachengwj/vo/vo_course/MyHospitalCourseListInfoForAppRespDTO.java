/*
 * Empty subclass of the same-named parent type, so this package can refer to it by its own name.
 */
package com.evnotra.xiachengwj.vo.vo_course;

public class MyHospitalCourseListInfoForAppRespDTO extends com.evnotra.interact.vo.care.course.MyHospitalCourseListInfoForAppRespDTO {
}
