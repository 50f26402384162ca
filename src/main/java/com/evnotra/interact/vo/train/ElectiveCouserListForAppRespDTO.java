/*
 * Holds one elective course row for the app. It has the same release id, name, level, progress,
 * overdue flag and string plan times as CompulsoryCouserRespVO, but no readFlag. Instead it adds a
 * sign-up end time, a train model and place, four int sign fields and a list of LecturerRespDTO
 * objects held by reference. Every value is stored exactly as set, with no cross-field checks.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class ElectiveCouserListForAppRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long releaseId;
    private String courseName;
    private int level;
    private double progress;
    private int overdueFlag;
    private String planStartTime;
    private String planEndTime;
    /**
     * Kept as a string like the plan times, so comparing it with them depends on the caller's
     * format.
     */
    private String signUpEndTime;
    /**
     * An int code defaulting to 0; trainPlace is a free string set separately.
     */
    private int trainModel;
    private String trainPlace;
    /**
     * Four separate ints that default to 0. Nothing here checks signFlag against needSign or
     * signUpFlag against needSignUp.
     */
    private int needSign;
    private int needSignUp;
    private int signFlag;
    private int signUpFlag;
    /**
     * Null until set, and the getter returns the same list, so edits made through it change this
     * object.
     */
    private List<LecturerRespDTO> lecturerRespDTOList;
    public long getReleaseId() { return releaseId; }
    public void setReleaseId(long releaseId) { this.releaseId = releaseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) { this.progress = progress; }
    public int getOverdueFlag() { return overdueFlag; }
    public void setOverdueFlag(int overdueFlag) { this.overdueFlag = overdueFlag; }
    public String getPlanStartTime() { return planStartTime; }
    public void setPlanStartTime(String planStartTime) { this.planStartTime = planStartTime; }
    public String getPlanEndTime() { return planEndTime; }
    public void setPlanEndTime(String planEndTime) { this.planEndTime = planEndTime; }
    public String getSignUpEndTime() { return signUpEndTime; }
    public void setSignUpEndTime(String signUpEndTime) { this.signUpEndTime = signUpEndTime; }
    public int getTrainModel() { return trainModel; }
    public void setTrainModel(int trainModel) { this.trainModel = trainModel; }
    public String getTrainPlace() { return trainPlace; }
    public void setTrainPlace(String trainPlace) { this.trainPlace = trainPlace; }
    public int getNeedSign() { return needSign; }
    public void setNeedSign(int needSign) { this.needSign = needSign; }
    public int getNeedSignUp() { return needSignUp; }
    public void setNeedSignUp(int needSignUp) { this.needSignUp = needSignUp; }
    public int getSignFlag() { return signFlag; }
    public void setSignFlag(int signFlag) { this.signFlag = signFlag; }
    public int getSignUpFlag() { return signUpFlag; }
    public void setSignUpFlag(int signUpFlag) { this.signUpFlag = signUpFlag; }
    public List<LecturerRespDTO> getLecturerRespDTOList() { return lecturerRespDTOList; }
    public void setLecturerRespDTOList(List<LecturerRespDTO> lecturerRespDTOList) { this.lecturerRespDTOList = lecturerRespDTOList; }
}
