/*
 * Describes one exam as seen by a student account. It adds to the ReleaseStudentRespDTO record the
 * exam's type, place, room, result codes, study mode, business and course type, group and marking
 * teachers. Results are split in two: optExamResult says whether a score exists and whether it is
 * published, and viewResult picks the step shown to the student. The group id and name, and the
 * teacher list, place the exam within its group and grading.
 */
package com.evnotra.interact.vo.train;

import java.util.List;

public class AccountExamRespDTO extends ReleaseStudentRespDTO {

    /**
     * 发布要求的考试类型
     * 1: sign_in
     * 2: sign_out
     */
    private int examType;

    /**
     * 考试地点
     */
    private String examPlace;

    /**
     * 考试房间id
     */
    private long roomId;

    /**
     * 操作考试结果
     * 0: 无成绩
     * 1: 成绩未发表
     * 2: 成绩已发表
     */
    private int optExamResult;

    /**
     * 查看考试结果
     * 1: 去考试
     * 2: 已阅卷,待发布
     * 3: 期待关注【成绩已发表】
     */
    private int viewResult;

    /**
     * 学习模式
     */
    private int trainModel;

    /**
     * 所属业务主题
     */
    private int trainBusiness;

    /**
     * 课程类型
     */
    private int courseType;

    /**
     * 考试班组id
     */
    private long groupId;

    /**
     * 考试班组名称
     */
    private String groupName;

    /**
     * 阅卷老师列表
     */
    private List<CheckTeacherRespDTO> checkTeacherList;

    /**
     * Leaves every field at its default. optExamResult therefore reads 0, the no-score code, while
     * examType and viewResult read 0, which their listed codes do not include. checkTeacherList
     * stays null until it is set.
     */
    public AccountExamRespDTO() {
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public String getExamPlace() {
        return examPlace;
    }

    public void setExamPlace(String examPlace) {
        this.examPlace = examPlace;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getOptExamResult() {
        return optExamResult;
    }

    public void setOptExamResult(int optExamResult) {
        this.optExamResult = optExamResult;
    }

    public int getViewResult() {
        return viewResult;
    }

    public void setViewResult(int viewResult) {
        this.viewResult = viewResult;
    }

    public int getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(int trainModel) {
        this.trainModel = trainModel;
    }

    public int getTrainBusiness() {
        return trainBusiness;
    }

    public void setTrainBusiness(int trainBusiness) {
        this.trainBusiness = trainBusiness;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored list itself. Because the field has no initializer, this is null unless
     * setCheckTeacherList was called.
     */
    public List<CheckTeacherRespDTO> getCheckTeacherList() {
        return checkTeacherList;
    }

    public void setCheckTeacherList(List<CheckTeacherRespDTO> checkTeacherList) {
        this.checkTeacherList = checkTeacherList;
    }

    /** Set on the device: an unfinished paper of this exam is cached (the list offers to go on). */
    private boolean isGoOn;

    /**
     * The isGoOn/setGoOn pair exposes this flag as the bean property goOn.
     */
    public boolean isGoOn() {
        return isGoOn;
    }

    public void setGoOn(boolean goOn) {
        isGoOn = goOn;
    }
}
