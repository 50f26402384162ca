/*
 * Holds one training result record with its scalar fields, a start and end time, and a list of
 * detail entries, each read and written through plain accessors with no validation.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainPlanResultRespDTO implements Serializable {
    private long id;
    private int trainWay;
    private String content;
    private String teachingName;
    private String checkTeacherName;
    private Date startTime;
    private Date endTime;
    private int scoreStatus;
    private int needScore;

    /**
     * Starts as an empty ArrayList, so the getter returns a usable list until a setter stores
     * null. Callers can add details to the returned list directly, since it is the live field and
     * not a copy.
     */
    private List<TrainPlanResultDetailRespDTO> trainPlanResultDetailRespDTOList=new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * Start and end times are stored independently, so nothing checks that endTime falls after
     * startTime, and both Dates are shared by reference.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getTrainWay() {
        return trainWay;
    }

    public void setTrainWay(int trainWay) {
        this.trainWay = trainWay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTeachingName() {
        return teachingName;
    }

    public void setTeachingName(String teachingName) {
        this.teachingName = teachingName;
    }

    public String getCheckTeacherName() {
        return checkTeacherName;
    }

    public void setCheckTeacherName(String checkTeacherName) {
        this.checkTeacherName = checkTeacherName;
    }

    public List<TrainPlanResultDetailRespDTO> getTrainPlanResultDetailRespDTOList() {
        return trainPlanResultDetailRespDTOList;
    }

    /**
     * Replaces the whole list reference and discards the initial empty list, so passing null makes
     * later getter calls return null.
     */
    public void setTrainPlanResultDetailRespDTOList(List<TrainPlanResultDetailRespDTO> trainPlanResultDetailRespDTOList) {
        this.trainPlanResultDetailRespDTOList = trainPlanResultDetailRespDTOList;
    }

    public int getScoreStatus() {
        return scoreStatus;
    }

    public void setScoreStatus(int scoreStatus) {
        this.scoreStatus = scoreStatus;
    }

    public int getNeedScore() {
        return needScore;
    }

    public void setNeedScore(int needScore) {
        this.needScore = needScore;
    }
}
