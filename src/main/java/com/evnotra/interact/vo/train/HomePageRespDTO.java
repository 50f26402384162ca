/*
 * Gathers one home page entry in a serializable bean: an account id, teacher-check flag and list,
 * a relation id, several int codes, progress and score, text fields, three Date values and a
 * nested HomePageExtendVORespDTO. It performs no computation, so every derived value arrives
 * already worked out by the code that fills it. Reference fields (the list, the Dates and the
 * nested object) are kept exactly as passed and stay null until set.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HomePageRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long accountId;
    /**
     * Unlike GroupLearnItemRespDTO, this int flag is read through getIsCheckTeacher, so the bean
     * property is named isCheckTeacher.
     */
    private int isCheckTeacher;
    private List<CheckTeacherRespDTO> checkTeacherList;
    private long releationId;
    /**
     * type, subType, role, doStatus and missTrainFlag are plain int codes; nothing here interprets
     * them or checks how they combine.
     */
    private int type;
    private int subType;
    private int role;
    private int doStatus;
    private int missTrainFlag;
    /**
     * Progress and score are doubles with no range check or rounding applied here.
     */
    private double progress;
    private double score;
    private String content;
    private String address;
    private String tagName;
    private String trainModelName;
    /**
     * Three separate Date references; the class does not compare systemTime with the start and end
     * times or check their order.
     */
    private Date startTime;
    private Date endTime;
    private Date systemTime;
    /**
     * A nested object that stays null unless set; callers reading its fields must allow for that.
     */
    private HomePageExtendVORespDTO homePageExtendVO;
    public long getAccountId() { return accountId; }
    public void setAccountId(long accountId) { this.accountId = accountId; }
    public int getIsCheckTeacher() { return isCheckTeacher; }
    public void setIsCheckTeacher(int isCheckTeacher) { this.isCheckTeacher = isCheckTeacher; }
    public List<CheckTeacherRespDTO> getCheckTeacherList() { return checkTeacherList; }
    public void setCheckTeacherList(List<CheckTeacherRespDTO> checkTeacherList) { this.checkTeacherList = checkTeacherList; }
    public long getReleationId() { return releationId; }
    public void setReleationId(long releationId) { this.releationId = releationId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public int getDoStatus() { return doStatus; }
    public void setDoStatus(int doStatus) { this.doStatus = doStatus; }
    public int getMissTrainFlag() { return missTrainFlag; }
    public void setMissTrainFlag(int missTrainFlag) { this.missTrainFlag = missTrainFlag; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getTagName() { return tagName; }
    public void setTagName(String tagName) { this.tagName = tagName; }
    public String getTrainModelName() { return trainModelName; }
    public void setTrainModelName(String trainModelName) { this.trainModelName = trainModelName; }
    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }
    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
    public Date getSystemTime() { return systemTime; }
    public void setSystemTime(Date systemTime) { this.systemTime = systemTime; }
    public HomePageExtendVORespDTO getHomePageExtendVO() { return homePageExtendVO; }
    public void setHomePageExtendVO(HomePageExtendVORespDTO homePageExtendVO) { this.homePageExtendVO = homePageExtendVO; }
}
