/*
 * Holds one paper attempt with an id, an answer time string, a score, right and wrong counts and a
 * pass flag as a serializable bean. The pass flag is stored as given rather than computed from the
 * score, and rightNum and wrongNum are not checked against any total.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class PaperRecordRspDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    /**
     * Kept as a String, so its format is decided by whoever sets it.
     */
    private String answerTime;
    private double score;
    private int rightNum;
    private int wrongNum;
    private boolean pass;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAnswerTime() { return answerTime; }
    public void setAnswerTime(String answerTime) { this.answerTime = answerTime; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public int getRightNum() { return rightNum; }
    public void setRightNum(int rightNum) { this.rightNum = rightNum; }
    public int getWrongNum() { return wrongNum; }
    public void setWrongNum(int wrongNum) { this.wrongNum = wrongNum; }
    public boolean isPass() { return pass; }
    public void setPass(boolean pass) { this.pass = pass; }
}
