/*
 * Holds the result of grading one submission: score, grade label, time used, correct and wrong
 * counts, the pass flag, the per-question results, and the remaining attempts and publishing and
 * visibility settings for the student. Every member is a plain getter or setter; no value is
 * derived from another. total, successCount and failCount are set separately, and nothing here
 * checks them against examQuestionAnswerRespList or each other.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 答卷结果
 */
public class NewExamPaperAnswerRespDTO implements Serializable {

    //剩余次数
    private int remainExamCount;

    /**
     * 查看结果
     */
    private int viewResult;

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
     * 试卷成绩发布状态(0：不可见,1:半可见, 2: 可见)
     */
    private int publishResultStatus;
    /**
     * 考试次数(多次考试)
     */
    private int examTimes;

    /**
     * 是否允许重考
     */
    private boolean retake = false;

    /**
     * 是否允许查看答案,true 允许,false 不允许
     */
    private boolean viewAnswer;

    /**
     * 总分
     */
    private double score;
    /**
     * 使用时间
     */
    private int useTime;
    /**
     * 成绩等级 优秀/良好/中等/及格/不及格
     */
    private String status;

    /**
     * 总题数
     */
    private int total;

    /**
     * 答对题目数
     */
    private int successCount;

    /**
     * 答错题目数
     */
    private int failCount;

    /**
     * 是否通过
     */
    private boolean pass;

    /**
     * 答题信息
     */
    private List<NewExamQuestionAnswerRespDTO> examQuestionAnswerRespList = new ArrayList<>();

    /**
     * remainExamCount is whatever the caller computed; the class neither decrements it nor keeps
     * it from going negative.
     */
    public int getRemainExamCount() {
        return remainExamCount;
    }

    public void setRemainExamCount(int remainExamCount) {
        this.remainExamCount = remainExamCount;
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

    public boolean isViewAnswer() {
        return viewAnswer;
    }

    public void setViewAnswer(boolean viewAnswer) {
        this.viewAnswer = viewAnswer;
    }

    public int getExamTimes() {
        return examTimes;
    }

    public void setExamTimes(int examTimes) {
        this.examTimes = examTimes;
    }

    /**
     * retake is the only field with an explicit initializer, false, which matches the default a
     * boolean would have anyway.
     */
    public boolean isRetake() {
        return retake;
    }

    public void setRetake(boolean retake) {
        this.retake = retake;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    /**
     * score is the raw double the caller set; no rounding or scale conversion happens here, even
     * when publishResultType calls for it.
     */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * status is free text; nothing here maps score to a grade label.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * pass is stored as given, not compared against score here.
     */
    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    /**
     * The list starts empty rather than null, so callers can add results directly; the setter
     * replaces it with the list passed in.
     */
    public List<NewExamQuestionAnswerRespDTO> getExamQuestionAnswerRespList() {
        return examQuestionAnswerRespList;
    }

    public void setExamQuestionAnswerRespList(List<NewExamQuestionAnswerRespDTO> examQuestionAnswerRespList) {
        this.examQuestionAnswerRespList = examQuestionAnswerRespList;
    }

    public int getPublishResultType() {
        return publishResultType;
    }

    public void setPublishResultType(int publishResultType) {
        this.publishResultType = publishResultType;
    }

    public int getPublishResultStatus() {
        return publishResultStatus;
    }

    public void setPublishResultStatus(int publishResultStatus) {
        this.publishResultStatus = publishResultStatus;
    }

    /**
     * viewResult is an int code whose values are not defined in this class.
     */
    public int getViewResult() {
        return viewResult;
    }

    public void setViewResult(int viewResult) {
        this.viewResult = viewResult;
    }
}
