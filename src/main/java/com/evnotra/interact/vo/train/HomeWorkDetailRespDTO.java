/*
 * Carries the detail of one homework release as a serializable bean: course name, content, a
 * comment, a text grade and numeric score, several int status codes, a source string, an end time
 * and a list of PersonalHomeWorkRespDTO entries. No field is derived from another, and the list
 * and Date are stored by reference as given.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class HomeWorkDetailRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long releaseId;
    private String courseName;
    private String content;
    private String comment;
    /**
     * A textual grade kept beside the numeric score; the class never derives one from the other.
     */
    private String grade;
    private double score;
    /**
     * scoreStatus, status and trainBusiness are int codes, all defaulting to 0 and not validated.
     */
    private int scoreStatus;
    private int status;
    private int trainBusiness;
    private String sourceChild;
    /**
     * The setter keeps the caller's Date object, so later changes to it show here too.
     */
    private Date endTime;
    /**
     * Null until set; no empty list is created by default.
     */
    private List<PersonalHomeWorkRespDTO> personalHomeWorkRespDTOList;
    public long getReleaseId() { return releaseId; }
    public void setReleaseId(long releaseId) { this.releaseId = releaseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getGrade() { return grade; }
    public void setGrade(String grade) { this.grade = grade; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public int getScoreStatus() { return scoreStatus; }
    public void setScoreStatus(int scoreStatus) { this.scoreStatus = scoreStatus; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getTrainBusiness() { return trainBusiness; }
    public void setTrainBusiness(int trainBusiness) { this.trainBusiness = trainBusiness; }
    public String getSourceChild() { return sourceChild; }
    public void setSourceChild(String sourceChild) { this.sourceChild = sourceChild; }
    public Date getEndTime() { return endTime; }
    public void setEndTime(Date endTime) { this.endTime = endTime; }
    public List<PersonalHomeWorkRespDTO> getPersonalHomeWorkRespDTOList() { return personalHomeWorkRespDTOList; }
    public void setPersonalHomeWorkRespDTOList(List<PersonalHomeWorkRespDTO> personalHomeWorkRespDTOList) { this.personalHomeWorkRespDTOList = personalHomeWorkRespDTOList; }
}
