/*
 * Links an account, by id and name, to a train type id under its own record id. All three ids are
 * primitive longs that default to 0.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class CheckTeacherRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long trainTypeId;
    /**
     * accountName is stored next to accountId, with no check that the two belong together.
     */
    private long accountId;
    private String accountName;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getTrainTypeId() { return trainTypeId; }
    public void setTrainTypeId(long trainTypeId) { this.trainTypeId = trainTypeId; }
    public long getAccountId() { return accountId; }
    public void setAccountId(long accountId) { this.accountId = accountId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
}
