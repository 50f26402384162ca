/*
 * Holds one course entry as a serializable bean: a release id, a course name, the last learning
 * time and an int level. The fields are independent and stored as given.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class LearnCouserRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long releaseId;
    private String courseName;
    /**
     * Declared with the fully qualified java.util.Date and stored by reference.
     */
    private java.util.Date lastLearnTime;
    private int level;
    public long getReleaseId() { return releaseId; }
    public void setReleaseId(long releaseId) { this.releaseId = releaseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public java.util.Date getLastLearnTime() { return lastLearnTime; }
    public void setLastLearnTime(java.util.Date lastLearnTime) { this.lastLearnTime = lastLearnTime; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
