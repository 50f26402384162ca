/*
 * Mutable record of one log line (time, user id, mobile, signature and content), filled through
 * setters because pooled instances are reused.
 */
package com.evnotra.lightning.data;

import java.util.Date;

/**
 * One in-memory log entry; entries are borrowed from LogDataPool and kept by LogMemory.
 */
public class LogData {
	private Date logTime;
	private String userId;
	private String mobile;
	private String signature;
	private String logContent;

	public Date getLogTime() { return logTime; }
	public void setLogTime(Date logTime) { this.logTime = logTime; }
	public void setUserId(String userId) { this.userId = userId; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public void setSignature(String signature) { this.signature = signature; }
	public void setLogContent(String logContent) { this.logContent = logContent; }
}
