/*
 * One past exam attempt: the record id, the answer time as a preformatted string, a score and a
 * pass flag.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class ExamRecordRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String answerTime;
    private double score;
    /**
     * pass is stored separately from score, so it is not recomputed when the score changes.
     */
    private boolean pass;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAnswerTime() { return answerTime; }
    public void setAnswerTime(String answerTime) { this.answerTime = answerTime; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public boolean isPass() { return pass; }
    public void setPass(boolean pass) { this.pass = pass; }
}
