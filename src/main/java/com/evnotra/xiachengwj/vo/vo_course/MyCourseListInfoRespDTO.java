/*
 * One course in a user's course list: class and class-version ids, the name, a link, an image id,
 * a hospital review text and the creation time. Each is a plain field with a getter and setter.
 * The ids read 0 and the other fields null until set, and nothing checks that the two ids belong
 * together.
 */
package com.evnotra.xiachengwj.vo.vo_course;

import java.util.Date;

public class MyCourseListInfoRespDTO {
    private long classId;
    private long classVersionId;
    private String name;
    private String classUrl;
    private String imageId;
    /**
     * Free text; nothing here restricts it to a fixed set of review values.
     */
    private String hospitalReview;
    private Date createTime;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getClassVersionId() {
        return classVersionId;
    }

    public void setClassVersionId(long classVersionId) {
        this.classVersionId = classVersionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getHospitalReview() {
        return hospitalReview;
    }

    public void setHospitalReview(String hospitalReview) {
        this.hospitalReview = hospitalReview;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
