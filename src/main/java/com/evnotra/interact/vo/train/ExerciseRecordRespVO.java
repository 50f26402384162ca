/*
 * One past exercise attempt: the answer time as a mutable Date kept by reference, and a pass flag
 * that defaults to false.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;

public class ExerciseRecordRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private Date answerTime;
    private boolean pass;
    public Date getAnswerTime() { return answerTime; }
    public void setAnswerTime(Date answerTime) { this.answerTime = answerTime; }
    public boolean isPass() { return pass; }
    public void setPass(boolean pass) { this.pass = pass; }
}
