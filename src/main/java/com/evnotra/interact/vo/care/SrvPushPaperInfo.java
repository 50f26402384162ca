/*
 * Serializable paper entry with a boxed id, a name, a url, a push type, a push-over state and a
 * check flag. Accessors pass values through unchanged.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class SrvPushPaperInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so an entry built without an id reads null rather than 0.
     */
    private Long paperId;
    private String paperName;
    private String paperUrl;
    private int pushType;
    private int isPushOver;
    private boolean isCheck;
    public Long getPaperId() { return paperId; }
    public void setPaperId(Long paperId) { this.paperId = paperId; }
    public String getPaperName() { return paperName; }
    public void setPaperName(String paperName) { this.paperName = paperName; }
    public String getPaperUrl() { return paperUrl; }
    public void setPaperUrl(String paperUrl) { this.paperUrl = paperUrl; }
    public int getPushType() { return pushType; }
    public void setPushType(int pushType) { this.pushType = pushType; }
    /**
     * Stored as an int whose values this class leaves undefined; callers decide how to test it.
     */
    public int getIsPushOver() { return isPushOver; }
    public void setIsPushOver(int isPushOver) { this.isPushOver = isPushOver; }
    public boolean getIsCheck() { return isCheck; }
    public void setIsCheck(boolean isCheck) { this.isCheck = isCheck; }
}
