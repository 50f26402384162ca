/*
 * Describes one student's entry in a released paper. It carries the record and paper ids, the
 * paper and student names, the score, several integer flags for test access, passing, result
 * publishing and sign-in, a continue flag, and the sign-in time. Only data lives here, and the
 * meaning of each integer code comes from the code that fills it.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;

public class ReleaseStudentRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long releasePaperId;
    private String releasePaperName;
    private String studentName;
    /**
     * A double, so fractional scores survive; it reads 0.0 when never set.
     */
    private double score;
    private int canTest;
    private int isPass;
    /**
     * Under the JavaBeans naming rules the isGoOn() and setGoOn() pair forms a property named
     * goOn, so a bean-based mapper sees goOn while the field is isGoOn.
     */
    private boolean isGoOn;
    private int publishResultStatus;
    private int publishResultType;
    private int scanSignIn;
    private int signIn;
    /**
     * The getter and setter share the Date reference, so a caller can change it in place.
     */
    private Date signInTime;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getReleasePaperId() { return releasePaperId; }
    public void setReleasePaperId(long releasePaperId) { this.releasePaperId = releasePaperId; }
    public String getReleasePaperName() { return releasePaperName; }
    public void setReleasePaperName(String releasePaperName) { this.releasePaperName = releasePaperName; }
    public String getStudentName() { return studentName; }
    public void setStudentName(String studentName) { this.studentName = studentName; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public int getCanTest() { return canTest; }
    public void setCanTest(int canTest) { this.canTest = canTest; }
    public int getIsPass() { return isPass; }
    public void setIsPass(int isPass) { this.isPass = isPass; }
    public boolean isGoOn() { return isGoOn; }
    public void setGoOn(boolean isGoOn) { this.isGoOn = isGoOn; }
    public int getPublishResultStatus() { return publishResultStatus; }
    public void setPublishResultStatus(int publishResultStatus) { this.publishResultStatus = publishResultStatus; }
    public int getPublishResultType() { return publishResultType; }
    public void setPublishResultType(int publishResultType) { this.publishResultType = publishResultType; }
    public int getScanSignIn() { return scanSignIn; }
    public void setScanSignIn(int scanSignIn) { this.scanSignIn = scanSignIn; }
    public int getSignIn() { return signIn; }
    public void setSignIn(int signIn) { this.signIn = signIn; }
    public Date getSignInTime() { return signInTime; }
    public void setSignInTime(Date signInTime) { this.signInTime = signInTime; }
}
