/*
 * One function entry for a "me" screen: id, icon and desc are fixed in the constructor and have no
 * setters, while iconUrl and newSign can be changed later.
 */
package com.evnotra.xiachengwj.vo;

public class HomeMeFuncVO {
    private String id;
    /**
     * An int icon kept beside the iconUrl string; nothing here chooses between them.
     */
    private int icon;
    private String desc;
    private String iconUrl;
    private boolean newSign;

    public HomeMeFuncVO(String id, int icon, String desc) {
        this.id = id;
        this.icon = icon;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isNewSign() {
        return newSign;
    }

    public void setNewSign(boolean newSign) {
        this.newSign = newSign;
    }
}
