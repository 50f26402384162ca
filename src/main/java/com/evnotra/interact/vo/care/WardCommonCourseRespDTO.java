/*
 * Serializable course row for a ward: class id and name, category name, an int push state, a check
 * flag, and a VIP-server invalid flag with its message. Accessors only store and return values.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class WardCommonCourseRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long classId;
    private String className;
    private String educateCategoryName;
    private int pushState;
    /**
     * Starts false and is plain selection state, with no effect on pushState.
     */
    private boolean check;
    /**
     * The flag and the message are independent fields: setting the flag to true does not fill
     * vipServerInvalidMsg, which stays null until set.
     */
    private boolean vipServerInvalidFlag;
    private String vipServerInvalidMsg;
    public long getClassId() { return classId; }
    public void setClassId(long classId) { this.classId = classId; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getEducateCategoryName() { return educateCategoryName; }
    public void setEducateCategoryName(String educateCategoryName) { this.educateCategoryName = educateCategoryName; }
    public int getPushState() { return pushState; }
    public void setPushState(int pushState) { this.pushState = pushState; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isVipServerInvalidFlag() { return vipServerInvalidFlag; }
    public void setVipServerInvalidFlag(boolean vipServerInvalidFlag) { this.vipServerInvalidFlag = vipServerInvalidFlag; }
    public String getVipServerInvalidMsg() { return vipServerInvalidMsg; }
    public void setVipServerInvalidMsg(String vipServerInvalidMsg) { this.vipServerInvalidMsg = vipServerInvalidMsg; }
}
