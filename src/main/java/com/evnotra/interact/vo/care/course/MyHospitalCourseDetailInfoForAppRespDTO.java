/*
 * Carries the detail view of one hospital course for the app: title, body, a contentPoint text,
 * nurse read and collect counts, two boolean flags, the creator name and the library status. These
 * sit on top of the lecture and version IDs it inherits from GuidanceClassBaseRespDTO. It holds no
 * logic, and every method is a plain accessor.
 */
package com.evnotra.interact.vo.care.course;

public class MyHospitalCourseDetailInfoForAppRespDTO extends GuidanceClassBaseRespDTO{
    private String name;
    private String content;
    private String contentPoint;
    /**
     * The counts are primitive longs, so an unset count reads as 0, and the boolean flags below
     * default to false.
     */
    private long nurseReadNum;
    private long nurseCollectNum;
    private boolean nurseCollectFlag;
    private boolean commentCloseFlag;
    /***
     * 创建人信息、
     */
    private String createName;
    /**
     *  已发布/草稿
     */
    private String courseLibraryStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public String getCourseLibraryStatus() {
        return courseLibraryStatus;
    }

    public void setCourseLibraryStatus(String courseLibraryStatus) {
        this.courseLibraryStatus = courseLibraryStatus;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Overrides an accessor declared higher in the hierarchy but uses this class's own field, so
     * this object never reads or writes the ancestor's createName storage, if it has any, through
     * these methods.
     */
    @Override
    public String getCreateName() {
        return createName;
    }

    @Override
    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }

    public long getNurseCollectNum() {
        return nurseCollectNum;
    }

    public void setNurseCollectNum(long nurseCollectNum) {
        this.nurseCollectNum = nurseCollectNum;
    }

    public boolean isNurseCollectFlag() {
        return nurseCollectFlag;
    }

    public void setNurseCollectFlag(boolean nurseCollectFlag) {
        this.nurseCollectFlag = nurseCollectFlag;
    }

    public boolean isCommentCloseFlag() {
        return commentCloseFlag;
    }

    public void setCommentCloseFlag(boolean commentCloseFlag) {
        this.commentCloseFlag = commentCloseFlag;
    }

    public String getContentPoint() {
        return contentPoint;
    }

    public void setContentPoint(String contentPoint) {
        this.contentPoint = contentPoint;
    }
}
