/*
 * Carries one student row as a serializable bean. It holds two numeric ids, a display name and a
 * job number, each read and written only through a plain getter and setter pair.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AdminSTPlanStudentVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * These are primitive longs, so an id that was never set reads as 0 rather than null, and 0
     * cannot be told apart from a missing id.
     */
    private long studentId;
    private long studentInfoId;
    private String studentName;
    private String jobNum;
    public long getStudentId() { return studentId; }
    public void setStudentId(long studentId) { this.studentId = studentId; }
    public long getStudentInfoId() { return studentInfoId; }
    public void setStudentInfoId(long studentInfoId) { this.studentInfoId = studentInfoId; }
    public String getStudentName() { return studentName; }
    public void setStudentName(String studentName) { this.studentName = studentName; }
    public String getJobNum() { return jobNum; }
    public void setJobNum(String jobNum) { this.jobNum = jobNum; }
}
