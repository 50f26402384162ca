/*
 * Carries an Android app's upgrade details: the package download URL, an MD5 value for it, an
 * integer upgrade mode, the note in upgradeMeno and the latest version string. Only plain
 * accessors exist, so nothing here checks the MD5 or interprets the mode. The int mode reads 0
 * when unset, the strings null.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

public class AndrAppUpgradeInfoRespDTO implements Serializable {
	private static final long serialVersionUID = -3627102013709633492L;
	private String upgradeApkUrl;
	private String upgradeApkMd5;
	private int upgradeMode;
	private String upgradeMeno;
	private String latestVersion;

	public AndrAppUpgradeInfoRespDTO() {
		super();
	}

	public String getUpgradeApkUrl() {
		return upgradeApkUrl;
	}

	public void setUpgradeApkUrl(String upgradeApkUrl) {
		this.upgradeApkUrl = upgradeApkUrl;
	}

	public String getUpgradeApkMd5() {
		return upgradeApkMd5;
	}

	public void setUpgradeApkMd5(String upgradeApkMd5) {
		this.upgradeApkMd5 = upgradeApkMd5;
	}

	public int getUpgradeMode() {
		return upgradeMode;
	}

	public void setUpgradeMode(int upgradeMode) {
		this.upgradeMode = upgradeMode;
	}

	public String getUpgradeMeno() {
		return upgradeMeno;
	}

	public void setUpgradeMeno(String upgradeMeno) {
		this.upgradeMeno = upgradeMeno;
	}

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

}
