/*
 * Plain record for one scoring entry: ids linking it to a score sheet, a score item and a parent
 * entry, plus its text, score value, score flag, fill-in marker and layout type. It has no logic.
 */
package com.evnotra.interact.vo.train;

public class NurseSkillRightVO {

    private long id;

    private long optScoreId;

    private long optScoreItemId;

    /**
     * parentId lets entries form a tree; nothing here checks that the parent exists.
     */
    private long parentId;

    private String content;

    private double score;

    private int scoreFlag;

    //是否填词
    private boolean isFake;

    private int layoutType;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOptScoreId() {
        return optScoreId;
    }

    public void setOptScoreId(long optScoreId) {
        this.optScoreId = optScoreId;
    }

    public long getOptScoreItemId() {
        return optScoreItemId;
    }

    public void setOptScoreItemId(long optScoreItemId) {
        this.optScoreItemId = optScoreItemId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * score is a double, so fractional points are kept.
     */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getScoreFlag() {
        return scoreFlag;
    }

    public void setScoreFlag(int scoreFlag) {
        this.scoreFlag = scoreFlag;
    }

    /**
     * The field is named isFake, but the accessors are isFake and setFake, so bean-based
     * serializers expose the property as "fake".
     */
    public boolean isFake() {
        return isFake;
    }

    public void setFake(boolean fake) {
        isFake = fake;
    }

    /**
     * layoutType is an int code that this class does not interpret.
     */
    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }
}
