/*
 * Holds one exam entry in a report: exam id, name, score, full marks, time used, a result code and
 * credit gained. It has no logic, and score is not converted against totalScore here.
 */
package com.evnotra.interact.vo.train;

public class OptExamReportRespDTO {


    //考试id
    private long optExamId;
    private String name;

    /**
     * 成绩
     */
    private double score;

    /**
     * 分数
     */
    private double totalScore;

    /**
     * 使用时间
     */
    private int userTime;

    /**
     * 是否通过
     * 成绩是不是百分制， 1=是，2=否
     * 是的情况下只需要通过前端跳转链接即可
     * 否的情况下，根据成绩结果，在成绩结果处，再次拼接结果
     */
    private int result;

    /**
     * 获取学分
     */
    private double gainCredit;

    public long getOptExamId() {
        return optExamId;
    }

    public void setOptExamId(long optExamId) {
        this.optExamId = optExamId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    /**
     * This field is named userTime, unlike useTime in the answer classes, so its JSON property is
     * userTime as well.
     */
    public int getUserTime() {
        return userTime;
    }

    public void setUserTime(int userTime) {
        this.userTime = userTime;
    }

    /**
     * Per its doc, result records whether the score is on a hundred-point scale, not whether the
     * student passed.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public double getGainCredit() {
        return gainCredit;
    }

    public void setGainCredit(double gainCredit) {
        this.gainCredit = gainCredit;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }
}
