package com.evnotra.lightning.data;

import java.util.Date;

/**
 * One operation log entry (who, when, where in the code, what), taken from {@link LogDataPool}.
 */
public class LogData {
    private Date logTime;
    private String userId;
    private String mobile;
    private String signature;
    private String logContent;

    public Date getLogTime() { return logTime; }
    public void setLogTime(Date logTime) { this.logTime = logTime; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getLogContent() { return logContent; }
    public void setLogContent(String logContent) { this.logContent = logContent; }
}
