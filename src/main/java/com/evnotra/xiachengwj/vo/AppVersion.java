/*
 * Holds one app release record, read from the version lookup response in UpDateVersionUtils
 * through toObject: id, app name, device type, version string, a most-recent flag, download url,
 * mandatory marker, change log and online time. version is compared to the installed versionName
 * by exact string equality, so its formatting must match exactly.
 */
package com.evnotra.xiachengwj.vo;

import com.evnotra.nurse.vo.enums.YesNoType;

import java.io.Serializable;
import java.util.Date;

public class AppVersion implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long id;
	private String appName;
	private DeviceType deviceType;
	private String version;
	private YesNoType isMostRecent;
	private String url;
	/**
	 * A plain String rather than YesNoType, so update code compares it with
	 * YesNoType.YES.toString(); null or any other text counts as not mandatory.
	 */
	private String mustUpgrade;
	private String changeLog;
	private Date onlineTime;
	public void setId(Long id) {
		this.id = id;
	}
	public Long getId() {
		return id;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppName() {
		return appName;
	}
	public DeviceType getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getVersion() {
		return version;
	}
	public YesNoType getIsMostRecent() {
		return isMostRecent;
	}
	public void setIsMostRecent(YesNoType isMostRecent) {
		this.isMostRecent = isMostRecent;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setMustUpgrade(String mustUpgrade) {
		this.mustUpgrade = mustUpgrade;
	}
	public String getMustUpgrade() {
		return mustUpgrade;
	}
	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}
	public String getChangeLog() {
		return changeLog;
	}
	public void setOnlineTime(Date onlineTime) {
		this.onlineTime = onlineTime;
	}
	public Date getOnlineTime() {
		return onlineTime;
	}
	
	

}
