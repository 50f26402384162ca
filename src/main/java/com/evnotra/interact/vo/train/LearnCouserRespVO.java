package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class LearnCouserRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long releaseId;
    private String courseName;
    private String lastLearnTime;
    private int level;
    public long getReleaseId() { return releaseId; }
    public void setReleaseId(long releaseId) { this.releaseId = releaseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getLastLearnTime() { return lastLearnTime; }
    public void setLastLearnTime(String lastLearnTime) { this.lastLearnTime = lastLearnTime; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
