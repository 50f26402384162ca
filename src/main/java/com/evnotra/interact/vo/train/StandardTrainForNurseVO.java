/*
 * Carries one training item as shown to a nurse. It holds a relation id, integer codes for type,
 * subtype, level, status, layout and three flags, a score, and text fields for content, address
 * and departments. It also keeps times both as strings and as Dates, an extension object and a
 * lecturer list. Every accessor returns the stored field unchanged, and nothing is computed or
 * validated.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class StandardTrainForNurseVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The accessors keep this exact spelling, so the bean property is releationId.
     */
    private long releationId;
    private int type;
    private int subType;
    private int level;
    private int doStatus;
    private int layoutType;
    /**
     * The three flags are plain ints rather than booleans, so any value passes through untouched.
     */
    private int missTrainFlag;
    private int checkFlag;
    private int lastPlanFlag;
    /**
     * A double that reads 0.0 when unset, so a zero score and a missing one look the same here.
     */
    private double score;
    private String content;
    private String address;
    private String deptName;
    private String lastDeptName;
    /**
     * These two times are strings formatted by whoever sets them, while the three Dates below keep
     * full timestamps.
     */
    private String lastLearnTime;
    private String examStartTime;
    private Date startTime;
    private Date endTime;
    /**
     * A Date like startTime and endTime; the object never compares them itself.
     */
    private Date systemTime;
    /**
     * Null until set, so callers check it before reading its fields.
     */
    private HomePageExtendVORespDTO homePageExtendVO;
    /**
     * Null until set, as no list is created here.
     */
    private List<LecturerRespDTO> lecturerList;
    public long getReleationId() { return releationId; }
    public void setReleationId(long releationId) { this.releationId = releationId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getSubType() { return subType; }
    public void setSubType(int subType) { this.subType = subType; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getDoStatus() { return doStatus; }
    public void setDoStatus(int doStatus) { this.doStatus = doStatus; }
    public int getLayoutType() { return layoutType; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
    public int getMissTrainFlag() { return missTrainFlag; }
    public void setMissTrainFlag(int missTrainFlag) { this.missTrainFlag = missTrainFlag; }
    public int getCheckFlag() { return checkFlag; }
    public void setCheckFlag(int checkFlag) { this.checkFlag = checkFlag; }
    public int getLastPlanFlag() { return lastPlanFlag; }
    public void setLastPlanFlag(int lastPlanFlag) { this.lastPlanFlag = lastPlanFlag; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public String getLastDeptName() { return lastDeptName; }
    public void setLastDeptName(String lastDeptName) { this.lastDeptName = lastDeptName; }
    public String getLastLearnTime() { return lastLearnTime; }
    public void setLastLearnTime(String lastLearnTime) { this.lastLearnTime = lastLearnTime; }
    public String getExamStartTime() { return examStartTime; }
    public void setExamStartTime(String examStartTime) { this.examStartTime = examStartTime; }
    public Date getStartTime() { return startTime; }
    public void setStartTime(Date startTime) { this.startTime = startTime; }
    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
    public Date getSystemTime() { return systemTime; }
    public void setSystemTime(Date systemTime) { this.systemTime = systemTime; }
    public HomePageExtendVORespDTO getHomePageExtendVO() { return homePageExtendVO; }
    public void setHomePageExtendVO(HomePageExtendVORespDTO homePageExtendVO) { this.homePageExtendVO = homePageExtendVO; }
    public List<LecturerRespDTO> getLecturerList() { return lecturerList; }
    public void setLecturerList(List<LecturerRespDTO> lecturerList) { this.lecturerList = lecturerList; }
}
