/*
 * Carries one exam paper attempt back to a caller: its id and token, time used, position reached,
 * start and end timestamps, and the list of exercise responses. It is a plain Serializable bean
 * with no logic, and every getter returns exactly what the matching setter stored.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class PaperResponseVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String token;
    /**
     * Stored as given, with no unit conversion; reads 0 until set.
     */
    private int useTime;
    private int currentPosition;
    private Date doStartTime;
    private Date doEndTime;
    /**
     * Null until set, since no list is created here; the setter keeps the caller's list reference
     * rather than copying it.
     */
    private List<ExerciseRspVO> examQuestionRespList;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getUseTime() { return useTime; }
    public void setUseTime(int useTime) { this.useTime = useTime; }
    public int getCurrentPosition() { return currentPosition; }
    public void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }
    public Date getDoStartTime() { return doStartTime; }
    public void setDoStartTime(Date doStartTime) { this.doStartTime = doStartTime; }
    public Date getDoEndTime() { return doEndTime; }
    public void setDoEndTime(Date doEndTime) { this.doEndTime = doEndTime; }
    public List<ExerciseRspVO> getExamQuestionRespList() { return examQuestionRespList; }
    public void setExamQuestionRespList(List<ExerciseRspVO> examQuestionRespList) { this.examQuestionRespList = examQuestionRespList; }
}
