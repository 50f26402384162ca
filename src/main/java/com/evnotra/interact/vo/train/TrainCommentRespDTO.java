/*
 * Holds one training comment: the commenter's account name, its content and creation time, a reply
 * text and an integer status.
 */
package com.evnotra.interact.vo.train;

import java.util.Date;

import java.io.Serializable;

public class TrainCommentRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String accountName;
    private String content;
    /**
     * The getter and setter share the Date reference.
     */
    private Date createTime;
    /**
     * The reply text sits beside the comment in the same object and is null until set.
     */
    private String replyContent;
    private int status;
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getReplyContent() { return replyContent; }
    public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
