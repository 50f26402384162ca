/*
 * Returns one result: its id, score and the account name it belongs to.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class TrainPlanResultDetailRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    /**
     * Kept as a string, matching the posted form, so no number conversion happens in either
     * direction.
     */
    private String score;
    private String accountName;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
}
