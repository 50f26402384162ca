/*
 * Holds one pushed message entry: two titles, content, an image reference, a date in both Date and
 * string form, type flags and an unread count. It is a Serializable bean with a fixed
 * serialVersionUID, and beyond plain storage its only behaviour is the unboxing done by two
 * setters.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;
import java.util.Date;

public class ReceivePushTrainMessagesVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    /**
     * date and datestr are stored independently; setting one does not update the other.
     */
    private Date date;
    private String validFlag;
    private String releaseId;
    private String datestr;
    private int msgType;
    private int systemMsgFlag;
    /**
     * noReadNum is a long count with no lower bound enforced here.
     */
    private long noReadNum;
    private String bigtitle;
    private String content;
    private String bookImage;

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public String getDatestr() {
        return datestr;
    }

    public void setDatestr(String datestr) {
        this.datestr = datestr;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public int getSystemMsgFlag() {
        return systemMsgFlag;
    }

    /**
     * Same unboxing as setMsgType: null throws NullPointerException, and the getter returns an int
     * that is 0 until set.
     */
    public void setSystemMsgFlag(Integer systemMsgFlag) {
        this.systemMsgFlag = systemMsgFlag;
    }

    public long getNoReadNum() {
        return noReadNum;
    }

    public void setNoReadNum(long noReadNum) {
        this.noReadNum = noReadNum;
    }

    public String getBigtitle() {
        return bigtitle;
    }

    public void setBigtitle(String bigtitle) {
        this.bigtitle = bigtitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getDate() {
        return date;
    }

    /**
     * Stores the caller's Date object itself, so changing that object later also changes this
     * entry's date.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public String getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(String validFlag) {
        this.validFlag = validFlag;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }
}
