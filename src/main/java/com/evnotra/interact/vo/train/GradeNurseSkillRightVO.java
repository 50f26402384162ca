/*
 * Describes one right-hand scoring row with links to a parent, an optScoreId and an
 * optScoreItemId, a content text and remark, a maximum-style score and a result score, an int
 * score flag, a layout type and two boolean flags. It is a serializable bean with no logic, so
 * every relation between its fields is left to the code that fills it.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class GradeNurseSkillRightVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    /**
     * Holds the id of the owning entry; it is not checked against the rightList the row sits in.
     */
    private long parentId;
    private long optScoreId;
    private long optScoreItemId;
    private String content;
    private String remark;
    /**
     * Score and resultScore are separate doubles; the class neither compares them nor caps one by
     * the other.
     */
    private double score;
    private double resultScore;
    /**
     * An int code with no range check here.
     */
    private int scoreFlag;
    private int layoutType;
    /**
     * The accessors isFake/setFake and isExpend/setExpend expose these as bean properties fake and
     * expend.
     */
    private boolean isFake;
    private boolean isExpend;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getParentId() { return parentId; }
    public void setParentId(long parentId) { this.parentId = parentId; }
    public long getOptScoreId() { return optScoreId; }
    public void setOptScoreId(long optScoreId) { this.optScoreId = optScoreId; }
    public long getOptScoreItemId() { return optScoreItemId; }
    public void setOptScoreItemId(long optScoreItemId) { this.optScoreItemId = optScoreItemId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public double getResultScore() { return resultScore; }
    public void setResultScore(double resultScore) { this.resultScore = resultScore; }
    public int getScoreFlag() { return scoreFlag; }
    public void setScoreFlag(int scoreFlag) { this.scoreFlag = scoreFlag; }
    public int getLayoutType() { return layoutType; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
    public boolean isFake() { return isFake; }
    public void setFake(boolean isFake) { this.isFake = isFake; }
    public boolean isExpend() { return isExpend; }
    public void setExpend(boolean isExpend) { this.isExpend = isExpend; }
}
