/*
 * Empty subclass that exposes the parent recommend-course DTO here.
 */
package com.evnotra.xiachengwj.vo;

public class RecommendCourseRespDTO extends com.evnotra.interact.vo.explore.RecommendCourseRespDTO {
}
