/*
 * Reports a student's score on a practical exam: the score and total score, the duration and the
 * time used, and per-checker score items. Each nested CheckTeacherScoreVO carries one checker's id
 * and name with that checker's own item list.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class StudentOptExamScoreDetailRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private double score;
    /**
     * Score and total are separate doubles. A percentage is score over totalScore, so 45 of 60
     * gives 75%, and nothing here guards against a zero total.
     */
    private double totalScore;
    private int duration;
    private int useTime;
    private List<CheckTeacherScoreVO> checkTeacherList;
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public double getTotalScore() { return totalScore; }
    public void setTotalScore(double totalScore) { this.totalScore = totalScore; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getUseTime() { return useTime; }
    public void setUseTime(int useTime) { this.useTime = useTime; }
    public List<CheckTeacherScoreVO> getCheckTeacherList() { return checkTeacherList; }
    public void setCheckTeacherList(List<CheckTeacherScoreVO> checkTeacherList) { this.checkTeacherList = checkTeacherList; }
    /**
     * Static nested and Serializable, but with no serialVersionUID, so the JVM derives one from
     * the class shape.
     */
    public static class CheckTeacherScoreVO implements Serializable {
        private long checkBy;
        private String checkName;
        private List<OptExamScoreItemRespDTO> itemList;
        public long getCheckBy() { return checkBy; }
        public void setCheckBy(long checkBy) { this.checkBy = checkBy; }
        public String getCheckName() { return checkName; }
        public void setCheckName(String checkName) { this.checkName = checkName; }
        public List<OptExamScoreItemRespDTO> getItemList() { return itemList; }
        public void setItemList(List<OptExamScoreItemRespDTO> itemList) { this.itemList = itemList; }
    }
}
