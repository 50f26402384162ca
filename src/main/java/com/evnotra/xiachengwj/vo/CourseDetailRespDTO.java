/*
 * Pairs a course's information with its expert's details for a course detail view. Both fields
 * start as new empty objects, so the getters return non-null until a setter stores null.
 */
package com.evnotra.xiachengwj.vo;

import com.evnotra.interact.vo.train.CourseInfoRespDTO;
import com.evnotra.interact.vo.train.ExpertDetailRespDTO;

/**
 * 课程详情
 */
public class CourseDetailRespDTO {
    private CourseInfoRespDTO course = new CourseInfoRespDTO(); //课程信息
    private ExpertDetailRespDTO expert = new ExpertDetailRespDTO(); //专家信息

    public CourseInfoRespDTO getCourse() {
        return course;
    }

    public void setCourse(CourseInfoRespDTO course) {
        this.course = course;
    }

    public ExpertDetailRespDTO getExpert() {
        return expert;
    }

    public void setExpert(ExpertDetailRespDTO expert) {
        this.expert = expert;
    }
}
