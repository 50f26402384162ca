package com.evnotra.xiachengwj.vo.vo_course;

import java.util.Date;

public class MyCourseListInfoRespDTO {
    private long classId;
    private long classVersionId;
    private String name;
    private String classUrl;
    private String imageId;
    private String hospitalReview;
    private Date createTime;

    public long getClassId() {
        return classId;
    }

    public long getClassVersionId() {
        return classVersionId;
    }

    public String getName() {
        return name;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public String getHospitalReview() {
        return hospitalReview;
    }

    public Date getCreateTime() {
        return createTime;
    }
}
