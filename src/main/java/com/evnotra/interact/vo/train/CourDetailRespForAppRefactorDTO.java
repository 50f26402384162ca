/*
 * Carries a fuller course detail for an app response as a plain mutable bean. It shares many
 * course fields with CourDetailMiddRespForAppDTO and adds sign-out windows, flag and status pairs
 * for pre-paper, paper, resource, questionnaire and homework items, score values with show
 * switches, and nested lists of detail entries and study rules. The accessors only read and write
 * fields, with no validation, copying or computed values, so the caller that fills it decides
 * every value and the order of setting does not matter. Lists start empty and systemTime starts at
 * construction; every other field keeps its Java default until set.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CourDetailRespForAppRefactorDTO {

    private String courseName;

    private long courseId;

    private long contentId;

    private long releaseId;

    private int trainModel;

    private int compulsoryFlag;

    private String trainPlace;

    private int level;

    /**
     * Starts as an empty ArrayList, as do the two other lists; each stays non-null unless its
     * setter receives null.
     */
    private List<LecturerRespDTO> lecturerRespDTOList = new ArrayList<>();

    private int praiseNum;

    private String introduction;

    private String cover;

    private int  learnNum;

    private int praiseStatus;

    private double gainCredit;

    /**
     * Set to the construction instant, so a response built and held before sending carries that
     * earlier time unless replaced.
     */
    private Date systemTime = new Date();

    private int timeControll;

    /**
     * startTime and endTime are null until set, and nothing here checks their order.
     */
    private Date startTime;

    private Date endTime;

    /**
     * needSignOut, signOutFlag and the two sign-out dates form one group, mirroring the sign-in
     * group declared further down; the dates stay null when not set.
     */
    private int needSignOut;

    private int signOutFlag;

    private Date signOutStartTime;

    private Date signOutEndTime;

    /**
     * Each item type below comes as a flag int and a status int, read in pairs: prePaper, paper,
     * resource, questionnaire and homework. All default to zero and accept any int.
     */
    private int prePaperFlag;

    private int prePaperStatus;

    private int paperFlag;

    private int paperStatus;

    private int resourceFlag;

    private int resourceStatus;

    private int questionnaireFlag;

    private int questionnaireStatus;

    private int homeWorkFlag;

    private int homeWorkStatus;

    private int status;

    /**
     * Holds CouserDetailRespVO elements even though the field and accessor names end in DTO;
     * callers must use the VO type.
     */
    private List<CouserDetailRespVO> couserDetailRespDTOList = new ArrayList<>();

    private List<StudyRuleRespDTO> studyRuleRespDTOSList = new ArrayList<>();

    /**
     * Null until set; no format check is made on the string.
     */
    private String questionnaireUrl;

    /**
     * Each score is a double paired with an int show switch (standardScore with showStandardScore,
     * paperScore with showPaperScore). The bean stores both independently, so a score may be set
     * while its switch stays zero.
     */
    private double standardScore;

    private int showStandardScore;

    private int standardResultType;

    private double paperScore;

    private int showPaperScore;

    /**
     * needSign, signFlag, signStartTime, signEndTime, needSignUp and signUpFlag share their names
     * with CourDetailMiddRespForAppDTO; this class holds no signUpEndTime or signUpLimit.
     */
    private int needSign;
    private int signFlag;
    private Date signStartTime;
    private Date signEndTime;
    private int needSignUp;
    private int signUpFlag;

    /**
     * Stored as an int rather than a boolean, so its getter uses the get prefix and bean-style
     * tools see a property named isPaperPass.
     */
    private int isPaperPass;

    private int missTrainFlag;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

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

    public int getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(int trainModel) {
        this.trainModel = trainModel;
    }

    public int getCompulsoryFlag() {
        return compulsoryFlag;
    }

    public void setCompulsoryFlag(int compulsoryFlag) {
        this.compulsoryFlag = compulsoryFlag;
    }

    public String getTrainPlace() {
        return trainPlace;
    }

    public void setTrainPlace(String trainPlace) {
        this.trainPlace = trainPlace;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<LecturerRespDTO> getLecturerRespDTOList() {
        // Returns the live list; appending to it changes this response directly.
        return lecturerRespDTOList;
    }

    public void setLecturerRespDTOList(List<LecturerRespDTO> lecturerRespDTOList) {
        // Stores the caller's reference without copying, so the caller and this object share one
        // list.
        this.lecturerRespDTOList = lecturerRespDTOList;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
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

    public int getLearnNum() {
        return learnNum;
    }

    public void setLearnNum(int learnNum) {
        this.learnNum = learnNum;
    }

    public int getPraiseStatus() {
        return praiseStatus;
    }

    public void setPraiseStatus(int praiseStatus) {
        this.praiseStatus = praiseStatus;
    }

    public double getGainCredit() {
        return gainCredit;
    }

    public void setGainCredit(double gainCredit) {
        this.gainCredit = gainCredit;
    }

    public Date getSystemTime() {
        // Returns the mutable Date itself; changing it changes this object's timestamp.
        return systemTime;
    }

    public void setSystemTime(Date systemTime) {
        this.systemTime = systemTime;
    }

    public int getTimeControll() {
        return timeControll;
    }

    public void setTimeControll(int timeControll) {
        this.timeControll = timeControll;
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

    public int getNeedSignOut() {
        return needSignOut;
    }

    public void setNeedSignOut(int needSignOut) {
        this.needSignOut = needSignOut;
    }

    public int getSignOutFlag() {
        return signOutFlag;
    }

    public void setSignOutFlag(int signOutFlag) {
        this.signOutFlag = signOutFlag;
    }

    public Date getSignOutStartTime() {
        // No check that signOutStartTime precedes signOutEndTime.
        return signOutStartTime;
    }

    public void setSignOutStartTime(Date signOutStartTime) {
        this.signOutStartTime = signOutStartTime;
    }

    public Date getSignOutEndTime() {
        return signOutEndTime;
    }

    public void setSignOutEndTime(Date signOutEndTime) {
        this.signOutEndTime = signOutEndTime;
    }

    public int getPrePaperFlag() {
        return prePaperFlag;
    }

    public void setPrePaperFlag(int prePaperFlag) {
        this.prePaperFlag = prePaperFlag;
    }

    public int getPrePaperStatus() {
        return prePaperStatus;
    }

    public void setPrePaperStatus(int prePaperStatus) {
        this.prePaperStatus = prePaperStatus;
    }

    public int getPaperFlag() {
        return paperFlag;
    }

    public void setPaperFlag(int paperFlag) {
        this.paperFlag = paperFlag;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public int getResourceFlag() {
        return resourceFlag;
    }

    public void setResourceFlag(int resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    public int getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(int resourceStatus) {
        this.resourceStatus = resourceStatus;
    }

    public int getQuestionnaireFlag() {
        return questionnaireFlag;
    }

    public void setQuestionnaireFlag(int questionnaireFlag) {
        this.questionnaireFlag = questionnaireFlag;
    }

    public int getQuestionnaireStatus() {
        return questionnaireStatus;
    }

    public void setQuestionnaireStatus(int questionnaireStatus) {
        this.questionnaireStatus = questionnaireStatus;
    }

    public int getHomeWorkFlag() {
        return homeWorkFlag;
    }

    public void setHomeWorkFlag(int homeWorkFlag) {
        this.homeWorkFlag = homeWorkFlag;
    }

    public int getHomeWorkStatus() {
        return homeWorkStatus;
    }

    public void setHomeWorkStatus(int homeWorkStatus) {
        this.homeWorkStatus = homeWorkStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CouserDetailRespVO> getCouserDetailRespDTOList() {
        return couserDetailRespDTOList;
    }

    public void setCouserDetailRespDTOList(List<CouserDetailRespVO> couserDetailRespDTOList) {
        // Replaces the whole list with the caller's reference; passing null leaves the getter
        // returning null instead of an empty list.
        this.couserDetailRespDTOList = couserDetailRespDTOList;
    }

    public List<StudyRuleRespDTO> getStudyRuleRespDTOSList() {
        return studyRuleRespDTOSList;
    }

    public void setStudyRuleRespDTOSList(List<StudyRuleRespDTO> studyRuleRespDTOSList) {
        // Same sharing rule as the other list setters: the reference is kept, not copied.
        this.studyRuleRespDTOSList = studyRuleRespDTOSList;
    }

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }

    public void setQuestionnaireUrl(String questionnaireUrl) {
        this.questionnaireUrl = questionnaireUrl;
    }

    public double getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(double standardScore) {
        this.standardScore = standardScore;
    }

    public int getShowStandardScore() {
        return showStandardScore;
    }

    public void setShowStandardScore(int showStandardScore) {
        // Stores the switch only; the standardScore value is unaffected.
        this.showStandardScore = showStandardScore;
    }

    public int getStandardResultType() {
        return standardResultType;
    }

    public void setStandardResultType(int standardResultType) {
        this.standardResultType = standardResultType;
    }

    public double getPaperScore() {
        return paperScore;
    }

    public void setPaperScore(double paperScore) {
        this.paperScore = paperScore;
    }

    public int getShowPaperScore() {
        return showPaperScore;
    }

    public void setShowPaperScore(int showPaperScore) {
        this.showPaperScore = showPaperScore;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        // Independent of signFlag; setting one does not update the other.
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
        // No check that signStartTime precedes signEndTime.
        this.signStartTime = signStartTime;
    }

    public Date getSignEndTime() {
        return signEndTime;
    }

    public void setSignEndTime(Date signEndTime) {
        this.signEndTime = signEndTime;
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

    public int getIsPaperPass() {
        return isPaperPass;
    }

    public void setIsPaperPass(int isPaperPass) {
        // Takes any int; no check ties this value to paperScore or paperStatus.
        this.isPaperPass = isPaperPass;
    }

    public int getMissTrainFlag() {
        return missTrainFlag;
    }

    public void setMissTrainFlag(int missTrainFlag) {
        // Plain int store like the other flags; zero until set.
        this.missTrainFlag = missTrainFlag;
    }
}
