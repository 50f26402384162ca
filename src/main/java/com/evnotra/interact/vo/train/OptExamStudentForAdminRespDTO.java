/*
 * Holds one student row with an id, an account name, a score and an int score flag as a
 * serializable bean. The score and flag are set independently, so neither is derived from the
 * other.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class OptExamStudentForAdminRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private double score;
    private long id;
    private String accountName;
    private int scoreFlag;
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public int getScoreFlag() { return scoreFlag; }
    public void setScoreFlag(int scoreFlag) { this.scoreFlag = scoreFlag; }
}
