/*
 * Base class for the course response objects below; it adds a lecture ID and a version ID on top
 * of BaseDTO. Both are primitive longs, so an unset value reads as 0, never null.
 */
package com.evnotra.interact.vo.care.course;

public class GuidanceClassBaseRespDTO extends BaseDTO{
    /**
     * 指导讲座ID，不论什么情况都不变
     */
    private long classId;

    /**
     * 指导讲座版本ID，1、对于未来院指导推送数据，这个字段将指向这个推送条目所具体对应的医院个性化版本指导。2、对于院内啊指导则表现为默认版本。
     */
    private long classVersionId;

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
}
