/*
 * Carries one course's detail for an app response as a plain mutable bean: ids, display text, a
 * lecturer list, counters, a credit value, start and end dates, and int-coded flags with time
 * windows for sign-up and sign-in. Each getter returns its field as stored and each setter
 * overwrites it, with no checks, copies or derived values, so callers may set fields in any order.
 * Apart from Java defaults, only the lecturer list and systemTime get starting values: an empty
 * list and the instant the object is built.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourDetailMiddRespForAppDTO {
    private long courseId;

    private long contentId;

    private long releaseId;

    private String courseName;

    private String introduction;

    private String cover;

    /**
     * Starts as an empty ArrayList, so a course with no lecturers reads as empty rather than null;
     * it becomes null only if the setter is given null.
     */
    private List<LecturerRespDTO> lecturerRespDTOList = new ArrayList<>();

    private int praiseStatus;

    private int  learnNum;

    /**
     * Held as a double, so fractional credit values such as 1.5 are kept as given.
     */
    private double gainCredit;

    private int timeControll;

    private int  compulsoryFlag;

    /**
     * Null until set, as are the other Date fields apart from systemTime; nothing checks that
     * startTime comes before endTime.
     */
    private Date startTime;

    private Date endTime;

    private int level;

    /**
     * Stamped when the object is constructed, not when it is read or sent, so a bean built early
     * and returned later carries the older instant unless setSystemTime replaces it.
     */
    private Date systemTime = new Date();

    private int praiseNum;

    private int trainModel;

    private String trainPlace;

    private int joinLearnFlag;

    private int needSignUp;

    private int signUpFlag;

    /**
     * signUpEndTime goes with needSignUp, signUpFlag and signUpLimit; the int fields default to
     * zero and take any value the setter passes, since no range is enforced.
     */
    private Date signUpEndTime;

    private int signUpLimit;

    private int status;
    /**
     * 签到
     */
    private int needSign;
    /**
     * signFlag, signStartTime and signEndTime complete the group led by needSign; the window ends
     * are independent fields and may be left null.
     */
    private int signFlag;
    private Date signStartTime;
    private Date signEndTime;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<LecturerRespDTO> getLecturerRespDTOList() {
        // Returns the live list, so adding to it changes this object's lecturers.
        return lecturerRespDTOList;
    }

    public void setLecturerRespDTOList(List<LecturerRespDTO> lecturerRespDTOList) {
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list show up here.
        this.lecturerRespDTOList = lecturerRespDTOList;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public int getLearnNum() {
        return learnNum;
    }

    public void setLearnNum(int learnNum) {
        this.learnNum = learnNum;
    }

    public double getGainCredit() {
        return gainCredit;
    }

    public void setGainCredit(double gainCredit) {
        this.gainCredit = gainCredit;
    }

    public int getTimeControll() {
        return timeControll;
    }

    public void setTimeControll(int timeControll) {
        this.timeControll = timeControll;
    }

    public int getCompulsoryFlag() {
        return compulsoryFlag;
    }

    public void setCompulsoryFlag(int compulsoryFlag) {
        this.compulsoryFlag = compulsoryFlag;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Date getSystemTime() {
        // Returns the stored Date itself; since Date is mutable, altering it alters this object's
        // timestamp.
        return systemTime;
    }

    public void setSystemTime(Date systemTime) {
        this.systemTime = systemTime;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(int trainModel) {
        this.trainModel = trainModel;
    }

    public String getTrainPlace() {
        return trainPlace;
    }

    public void setTrainPlace(String trainPlace) {
        this.trainPlace = trainPlace;
    }

    public int getJoinLearnFlag() {
        return joinLearnFlag;
    }

    public void setJoinLearnFlag(int joinLearnFlag) {
        this.joinLearnFlag = joinLearnFlag;
    }

    public int getNeedSignUp() {
        return needSignUp;
    }

    public void setNeedSignUp(int needSignUp) {
        this.needSignUp = needSignUp;
    }

    public int getSignUpFlag() {
        return signUpFlag;
    }

    public void setSignUpFlag(int signUpFlag) {
        this.signUpFlag = signUpFlag;
    }

    public Date getSignUpEndTime() {
        return signUpEndTime;
    }

    public void setSignUpEndTime(Date signUpEndTime) {
        this.signUpEndTime = signUpEndTime;
    }

    public int getSignUpLimit() {
        return signUpLimit;
    }

    public void setSignUpLimit(int signUpLimit) {
        this.signUpLimit = signUpLimit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public Date getSignStartTime() {
        return signStartTime;
    }

    public void setSignStartTime(Date signStartTime) {
        this.signStartTime = signStartTime;
    }

    public Date getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(Date signEndTime) {
        this.signEndTime = signEndTime;
    }
}
