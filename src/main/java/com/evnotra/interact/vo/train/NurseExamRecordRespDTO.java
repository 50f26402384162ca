/*
 * Summarizes one student's attempts at a released paper: the last score and pass flag, remaining
 * attempts, publishing type and status, half-visible hospital and department rankings, the
 * show-exam-button flag, the view setting and the list of attempt records. There is no logic;
 * every field is set by the caller. recordList has no initializer, unlike the lists in the other
 * result classes, so it stays null until setRecordList runs.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class NurseExamRecordRespDTO implements Serializable {

    /**
     * 最后一次是否通过
     */
    private boolean lastPass;

    /**
     * 最后一次考试分数
     */
    private double lastScore;

    /**
     * 发布试卷id
     */
    private long releasePaperId;

    /**
     *这个学员的发布流水id
     */
    private long releaseStudentId;

    /**
     * 公布的成绩类型， 0表示考生不能查看,1表示百分制(但前台显示是，技能考试会进行转换)
     */
    private int publishResultType;

    /**
     * 剩余可考次数
     */
    private int remainExamCount;

    private List<ExamRecordRespDTO> recordList;

    /**
     * 是否显示考试按钮
     */
    private int showExamButton;

    /**
     * 试卷成绩发布状态(0：不可见,1:半可见, 2: 可见)
     */
    private int publishResultStatus;

    /**
     * 医院排名(半可见)
     */
    private String hospitalRanking;

    /**
     * 科室排名(半可见)
     */
    private String deptRanking;
    /**
     * 查看结果
     */
    private int viewResult;

    public boolean isLastPass() {
        return lastPass;
    }

    public void setLastPass(boolean lastPass) {
        this.lastPass = lastPass;
    }

    /**
     * lastScore defaults to 0.0, so an unset score and a real zero look the same to readers of
     * this object.
     */
    public double getLastScore() {
        return lastScore;
    }

    public void setLastScore(double lastScore) {
        this.lastScore = lastScore;
    }

    public long getReleasePaperId() {
        return releasePaperId;
    }

    public void setReleasePaperId(long releasePaperId) {
        this.releasePaperId = releasePaperId;
    }

    public long getReleaseStudentId() {
        return releaseStudentId;
    }

    public void setReleaseStudentId(long releaseStudentId) {
        this.releaseStudentId = releaseStudentId;
    }

    public int getPublishResultType() {
        return publishResultType;
    }

    public void setPublishResultType(int publishResultType) {
        this.publishResultType = publishResultType;
    }

    /**
     * Nothing here ties remainExamCount to the number of entries in recordList.
     */
    public int getRemainExamCount() {
        return remainExamCount;
    }

    public void setRemainExamCount(int remainExamCount) {
        this.remainExamCount = remainExamCount;
    }

    /**
     * Returns null if setRecordList was never called; callers that iterate must check for it.
     */
    public List<ExamRecordRespDTO> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<ExamRecordRespDTO> recordList) {
        this.recordList = recordList;
    }

    /**
     * showExamButton is an int flag rather than a boolean; its values are not defined in this
     * class.
     */
    public int getShowExamButton() {
        return showExamButton;
    }

    public void setShowExamButton(int showExamButton) {
        this.showExamButton = showExamButton;
    }

    public int getPublishResultStatus() {
        return publishResultStatus;
    }

    public void setPublishResultStatus(int publishResultStatus) {
        this.publishResultStatus = publishResultStatus;
    }

    /**
     * The rankings are ready-made strings, so any formatting is done before they are set; they are
     * null until set.
     */
    public String getHospitalRanking() {
        return hospitalRanking;
    }

    public void setHospitalRanking(String hospitalRanking) {
        this.hospitalRanking = hospitalRanking;
    }

    public String getDeptRanking() {
        return deptRanking;
    }

    public void setDeptRanking(String deptRanking) {
        this.deptRanking = deptRanking;
    }

    /**
     * viewResult is an int code; this class gives its values no meaning.
     */
    public int getViewResult() {
        return viewResult;
    }

    public void setViewResult(int viewResult) {
        this.viewResult = viewResult;
    }
}
