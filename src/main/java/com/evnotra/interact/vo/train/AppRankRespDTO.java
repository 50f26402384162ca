/*
 * Holds one row of a ranking: an int rank, name, department and ward strings, a process string and
 * the time of the last answer.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AppRankRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A primitive int, so a row whose rank was never set reads as 0.
     */
    private int rank;
    private String realName;
    private String deptName;
    private String wardName;
    private String process;
    /**
     * Declared with the fully qualified java.util.Date instead of an import. The setter keeps the
     * caller's mutable Date instance, so later changes to that object show up here.
     */
    private java.util.Date answerLastTime;
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getDeptName() { return deptName; }
    public void setDeptName(String deptName) { this.deptName = deptName; }
    public String getWardName() { return wardName; }
    public void setWardName(String wardName) { this.wardName = wardName; }
    public String getProcess() { return process; }
    public void setProcess(String process) { this.process = process; }
    public java.util.Date getAnswerLastTime() { return answerLastTime; }
    public void setAnswerLastTime(java.util.Date answerLastTime) { this.answerLastTime = answerLastTime; }
}
