/*
 * One course item in the right pane, held in an InnerCourseLeftVO's rightData list. It carries the
 * class id and URL, a display name, image and creator avatar file ids, the creator name and a read
 * count.
 */
package com.evnotra.xiachengwj.vo;

public class InnerCourseRightVO {
    private long classId;
    /**
     * Stored independently of classId; setting one does not update the other.
     */
    private String classUrl;
    private String name;
    private String imageId;
    private String createName;
    private String createByAvatarFileId;
    /**
     * Primitive long, so a missing count reads as 0; classId likewise defaults to 0.
     */
    private long nurseReadNum;

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getCreateByAvatarFileId() {
        return createByAvatarFileId;
    }

    public void setCreateByAvatarFileId(String createByAvatarFileId) {
        this.createByAvatarFileId = createByAvatarFileId;
    }

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }
}
