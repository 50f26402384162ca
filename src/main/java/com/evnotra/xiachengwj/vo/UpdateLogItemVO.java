/*
 * One entry of an update log, holding its id, the published version text and the publish time. All
 * are plain fields with getters and setters: id reads 0 and the others null until they are set.
 */
package com.evnotra.xiachengwj.vo;

import java.util.Date;

public class UpdateLogItemVO {
    private long id;
    private String upgradeVersion;
    private Date publishTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }
}
