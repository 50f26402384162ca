/*
 * Holds a patch version and a validity flag, both as strings, so comparing versions or testing the
 * flag is string handling left to the caller.
 */
package com.evnotra.xiachengwj.vo;

public class PatchVersionInfoVO {
    private String patchVersion;
    private String validFlag;

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }
}
