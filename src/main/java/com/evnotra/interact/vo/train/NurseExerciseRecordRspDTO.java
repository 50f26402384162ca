/*
 * Summarizes a student's practice attempts: last pass flag, score, remaining attempts, display
 * flag and the list of records. score starts at -1 rather than 0, so a score that was never set
 * differs from a real score of zero. recordList stays null until set.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class NurseExerciseRecordRspDTO implements Serializable {

    /**
     * 最后一次是否通过
     */
    private boolean lastPass;

    private double score = -1;

    /**
     * 剩余可考次数
     */
    private int remainExamCount;

    private List<PaperRecordRspDTO> recordList;

    private int showScore;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public boolean isLastPass() {
        return lastPass;
    }

    public void setLastPass(boolean lastPass) {
        this.lastPass = lastPass;
    }

    public int getRemainExamCount() {
        return remainExamCount;
    }

    public void setRemainExamCount(int remainExamCount) {
        this.remainExamCount = remainExamCount;
    }

    public List<PaperRecordRspDTO> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<PaperRecordRspDTO> recordList) {
        this.recordList = recordList;
    }

    /**
     * showScore is an int code whose values are not defined here.
     */
    public int getShowScore() {
        return showScore;
    }

    public void setShowScore(int showScore) {
        this.showScore = showScore;
    }
}
