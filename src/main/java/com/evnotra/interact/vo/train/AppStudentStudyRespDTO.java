/*
 * Carries one student's name together with int status, needSign and signUpFlag values and a
 * preformatted sign time string.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AppStudentStudyRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String studentName;
    /**
     * All three int codes default to 0 when not set. Their meanings are set by whatever code fills
     * them; this class never checks them.
     */
    private int status;
    private int needSign;
    private int signUpFlag;
    /**
     * This is already a string, so its format is fixed by the caller; this class never parses or
     * validates it.
     */
    private String signTimeStr;
    public String getStudentName() { return studentName; }
    public void setStudentName(String studentName) { this.studentName = studentName; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getNeedSign() { return needSign; }
    public void setNeedSign(int needSign) { this.needSign = needSign; }
    public int getSignUpFlag() { return signUpFlag; }
    public void setSignUpFlag(int signUpFlag) { this.signUpFlag = signUpFlag; }
    public String getSignTimeStr() { return signTimeStr; }
    public void setSignTimeStr(String signTimeStr) { this.signTimeStr = signTimeStr; }
}
