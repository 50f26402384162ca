/*
 * Describes one exam room as a serializable bean: id, name, place, planned start and end times and
 * two int counts. The counts and times are stored independently.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;

public class OptExamRoomVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String examPlace;
    /**
     * The Date setters keep the passed objects, so later changes to those Dates show here.
     */
    private Date planStartTime;
    private Date planEndTime;
    /**
     * examContain and examStudent are separate ints; the class does not check one against the
     * other.
     */
    private int examContain;
    private int examStudent;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getExamPlace() { return examPlace; }
    public void setExamPlace(String examPlace) { this.examPlace = examPlace; }
    public Date getPlanStartTime() { return planStartTime; }
    public void setPlanStartTime(Date planStartTime) { this.planStartTime = planStartTime; }
    public Date getPlanEndTime() { return planEndTime; }
    public void setPlanEndTime(Date planEndTime) { this.planEndTime = planEndTime; }
    public int getExamContain() { return examContain; }
    public void setExamContain(int examContain) { this.examContain = examContain; }
    public int getExamStudent() { return examStudent; }
    public void setExamStudent(int examStudent) { this.examStudent = examStudent; }
}
