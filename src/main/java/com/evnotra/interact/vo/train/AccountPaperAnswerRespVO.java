/*
 * Serializable result of one paper attempt: a record id, a status string, question totals, a score
 * with a showScore int, a pass flag, time used, remaining attempts and a list of per-exercise
 * answers. All values are stored as given, and none is computed here.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class AccountPaperAnswerRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long paperRecordId;
    private String status;
    /**
     * total, successCount and failCount are independent fields. A caller that sets total to 10 and
     * successCount to 7 still sees failCount 0 until it sets that field to 3.
     */
    private int total;
    private int successCount;
    private int failCount;
    private double score;
    private int showScore;
    /**
     * pass is its own flag and is never derived from score here.
     */
    private boolean pass;
    private int useTime;
    private int remainExamCount;
    /**
     * The getter returns this same list, which is null until set.
     */
    private List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList;
    public long getPaperRecordId() { return paperRecordId; }
    public void setPaperRecordId(long paperRecordId) { this.paperRecordId = paperRecordId; }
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
    public int getShowScore() { return showScore; }
    public void setShowScore(int showScore) { this.showScore = showScore; }
    public boolean isPass() { return pass; }
    public void setPass(boolean pass) { this.pass = pass; }
    public int getUseTime() { return useTime; }
    public void setUseTime(int useTime) { this.useTime = useTime; }
    public int getRemainExamCount() { return remainExamCount; }
    public void setRemainExamCount(int remainExamCount) { this.remainExamCount = remainExamCount; }
    public List<ExerciseAnswerRespVO> getExerciseAnswerRespDTOList() { return exerciseAnswerRespDTOList; }
    public void setExerciseAnswerRespDTOList(List<ExerciseAnswerRespVO> exerciseAnswerRespDTOList) { this.exerciseAnswerRespDTOList = exerciseAnswerRespDTOList; }
}
