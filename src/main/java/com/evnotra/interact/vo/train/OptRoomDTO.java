package com.evnotra.interact.vo.train;

import java.io.Serializable;

/**
 * Holds an exam room's name, place, capacity and planned start and end times as a serializable
 * bean. Unlike OptExamRoomVO it keeps the times as Strings, so their format and any parsing are
 * left to the code that sets and reads them, and nothing checks that start precedes end.
 */
public class OptRoomDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String examPlace;
    /**
     * A plain int with no range check.
     */
    private int examContain;
    private String planStartTime;
    private String planEndTime;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getExamPlace() { return examPlace; }
    public void setExamPlace(String examPlace) { this.examPlace = examPlace; }
    public int getExamContain() { return examContain; }
    public void setExamContain(int examContain) { this.examContain = examContain; }
    public String getPlanStartTime() { return planStartTime; }
    public void setPlanStartTime(String planStartTime) { this.planStartTime = planStartTime; }
    public String getPlanEndTime() { return planEndTime; }
    public void setPlanEndTime(String planEndTime) { this.planEndTime = planEndTime; }
}
