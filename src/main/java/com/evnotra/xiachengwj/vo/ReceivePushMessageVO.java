/*
 * One entry in a received-message list, combining push-message fields (two int flags, a type,
 * titles, image URL, contact id, date and unread count) with an optional RecentContact from the
 * imported messaging SDK. The ints have no range check, and nothing keeps noReadNum in step with
 * the RecentContact.
 */
package com.evnotra.xiachengwj.vo;

import com.netease.nimlib.sdk.msg.model.RecentContact;
import java.util.Date;

public class ReceivePushMessageVO {
    private int systemMsgFlag;
    private int fromServer;
    private int msgType;
    private String title;
    private String bigtitle;
    private String imgUrl;
    private String contactId;
    /**
     * Mutable java.util.Date held by reference; changing the returned Date changes this object.
     */
    private Date date;
    /**
     * Primitive long, so an unset unread count reads as 0 and looks the same as a real zero.
     */
    private long noReadNum;
    /**
     * Null until set; the getter returns the stored SDK object itself, not a copy.
     */
    private RecentContact recentContact;

    public int getSystemMsgFlag() {
        return systemMsgFlag;
    }

    public void setSystemMsgFlag(int systemMsgFlag) {
        this.systemMsgFlag = systemMsgFlag;
    }

    public int getFromServer() {
        return fromServer;
    }

    public void setFromServer(int fromServer) {
        this.fromServer = fromServer;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBigtitle() {
        return bigtitle;
    }

    public void setBigtitle(String bigtitle) {
        this.bigtitle = bigtitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(long noReadNum) {
        this.noReadNum = noReadNum;
    }

    public RecentContact getRecentContact() {
        return recentContact;
    }

    public void setRecentContact(RecentContact recentContact) {
        this.recentContact = recentContact;
    }
}
