/*
 * Describes an available Android app upgrade: the APK download path, its MD5 value, the update
 * mode, the notes and the latest version string. It is a serializable response object with getters
 * and setters only. Nothing here compares versions or checks the MD5, so whatever reads the object
 * has to do both.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

/**
 * 返回Android版本更新信息响应对象
 *
 */
public class AndrAppUpgradeInfoRespDTO implements Serializable {
    private static final long serialVersionUID = -3627102013709633492L;
    /**
     * 最新的APK/版本包下载路径
     */
    private String upgradeApkUrl;
    /**
     * 最新的APK/版本包md5值
     */
    private String upgradeApkMd5;
    /**
     * 更新模式0强制更新  1非强制更新
     */
    private int upgradeMode;
    /**
     * 版本更新说明
     */
    private String upgradeMeno;
    /**
     * 最新版本号
     */
    private String latestVersion;
    /**
     * 返回apk包下载路径
     * @return
     */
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


    /**
     * The mode is a raw int, so it can hold values other than 0 or 1; callers must treat any value
     * they do not recognise themselves.
     */
    public int getUpgradeMode() {
        return upgradeMode;
    }

    public void setUpgradeMode(int upgradeMode) {
        this.upgradeMode = upgradeMode;
    }

    /**
     *  返回版本更新说明
     * @return
     */
    public String getUpgradeMeno() {
        return upgradeMeno;
    }

    public void setUpgradeMeno(String upgradeMeno) {
        this.upgradeMeno = upgradeMeno;
    }
    /**
     * 获取最新的版本号
     * @return
     */
    public String getLatestVersion() {
        return latestVersion;
    }

    /**
     * The version is kept as a String, so comparing versions is left to callers; plain string
     * order would put "10" before "9".
     */
    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
