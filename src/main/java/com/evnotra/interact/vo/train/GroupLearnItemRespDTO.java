/*
 * Holds one group learning item: a point id, title, group name, learning-model and status codes, a
 * start and end time, a place, a QR link, its creator and a list of CheckTeacherRespDTO entries.
 * It is a serializable bean with no logic; dates and the list are stored by reference exactly as
 * passed to the setters.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GroupLearnItemRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long pointId;
    private String title;
    private String groupName;
    /**
     * learnModel and status are int codes not interpreted or range-checked here.
     */
    private int learnModel;
    private int status;
    /**
     * The Date setters keep the passed object itself, so changing that Date later also changes
     * this item; the class does not check that startTime comes before endTime.
     */
    private Date startTime;
    private Date endTime;
    private String place;
    private String qrUrl;
    /**
     * The creator id and creator name are stored separately and never kept in step by this class.
     */
    private long createBy;
    private String createByName;
    /**
     * Both flags are ints, and their readers isCheckTeacher() and isDisclose() return that int, so
     * callers compare a number rather than test a boolean.
     */
    private int isCheckTeacher;
    private int isDisclose;
    /**
     * An int code stored as given.
     */
    private int timeControll;
    /**
     * Null until set; the class never creates an empty list for it.
     */
    private List<CheckTeacherRespDTO> checkTeacherList;
    public long getPointId() { return pointId; }
    public void setPointId(long pointId) { this.pointId = pointId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public int getLearnModel() { return learnModel; }
    public void setLearnModel(int learnModel) { this.learnModel = learnModel; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }
    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
    public String getPlace() { return place; }
    public void setPlace(String place) { this.place = place; }
    public String getQrUrl() { return qrUrl; }
    public void setQrUrl(String qrUrl) { this.qrUrl = qrUrl; }
    public long getCreateBy() { return createBy; }
    public void setCreateBy(long createBy) { this.createBy = createBy; }
    public String getCreateByName() { return createByName; }
    public void setCreateByName(String createByName) { this.createByName = createByName; }
    public int isCheckTeacher() { return isCheckTeacher; }
    public void setCheckTeacher(int isCheckTeacher) { this.isCheckTeacher = isCheckTeacher; }
    public int isDisclose() { return isDisclose; }
    public void setDisclose(int isDisclose) { this.isDisclose = isDisclose; }
    public int getTimeControll() { return timeControll; }
    public void setTimeControll(int timeControll) { this.timeControll = timeControll; }
    public List<CheckTeacherRespDTO> getCheckTeacherList() { return checkTeacherList; }
    public void setCheckTeacherList(List<CheckTeacherRespDTO> checkTeacherList) { this.checkTeacherList = checkTeacherList; }
}
