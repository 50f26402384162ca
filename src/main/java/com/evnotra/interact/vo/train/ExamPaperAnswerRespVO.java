/*
 * Holds the result of one exam paper attempt. It carries the paper and student release ids, a
 * status string, question counts, a score, three booleans, time used, attempt counts and a
 * per-question answer list. Every value is stored as given. The class does not enforce that
 * successCount plus failCount equals total, nor that pass agrees with score.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class ExamPaperAnswerRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long releasePaperId;
    private long releaseStudentId;
    private String status;
    /**
     * Three independent int counters. For example, total 10 with success 7 and fail 3 is
     * consistent, but the setters would just as well accept success 7 and fail 7.
     */
    private int total;
    private int successCount;
    private int failCount;
    /**
     * A double defaulting to 0.0. pass is a separate flag, so it is not recomputed when the score
     * changes.
     */
    private double score;
    private boolean pass;
    /**
     * retake and viewAnswer default to false, so an object built without these setters allows
     * neither.
     */
    private boolean retake;
    private boolean viewAnswer;
    private int useTime;
    /**
     * Both counters default to 0, and remainExamCount is stored, not derived from examTimes.
     */
    private int examTimes;
    private int remainExamCount;
    /**
     * Null until set; the getter returns the stored list reference.
     */
    private List<ExamQuestionAnswerRespVO> examQuestionAnswerRespList;
    public long getReleasePaperId() { return releasePaperId; }
    public void setReleasePaperId(long releasePaperId) { this.releasePaperId = releasePaperId; }
    public long getReleaseStudentId() { return releaseStudentId; }
    public void setReleaseStudentId(long releaseStudentId) { this.releaseStudentId = releaseStudentId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public int getSuccessCount() { return successCount; }
    public void setSuccessCount(int successCount) { this.successCount = successCount; }
    public int getFailCount() { return failCount; }
    public void setFailCount(int failCount) { this.failCount = failCount; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public boolean isPass() { return pass; }
    public void setPass(boolean pass) { this.pass = pass; }
    public boolean isRetake() { return retake; }
    public void setRetake(boolean retake) { this.retake = retake; }
    public boolean isViewAnswer() { return viewAnswer; }
    public void setViewAnswer(boolean viewAnswer) { this.viewAnswer = viewAnswer; }
    public int getUseTime() { return useTime; }
    public void setUseTime(int useTime) { this.useTime = useTime; }
    public int getExamTimes() { return examTimes; }
    public void setExamTimes(int examTimes) { this.examTimes = examTimes; }
    public int getRemainExamCount() { return remainExamCount; }
    public void setRemainExamCount(int remainExamCount) { this.remainExamCount = remainExamCount; }
    public List<ExamQuestionAnswerRespVO> getExamQuestionAnswerRespList() { return examQuestionAnswerRespList; }
    public void setExamQuestionAnswerRespList(List<ExamQuestionAnswerRespVO> examQuestionAnswerRespList) { this.examQuestionAnswerRespList = examQuestionAnswerRespList; }
}
