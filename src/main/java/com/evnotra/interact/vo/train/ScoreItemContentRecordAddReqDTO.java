/*
 * Request node for one scored content line under a score item: its id, parent id, text, remark,
 * score and an integer flag. Lines nest through childList, which holds this same type, so a sender
 * can submit a tree of any depth.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreItemContentRecordAddReqDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The accessors share this exact name, so the bean property is scoreItemCotentId.
     */
    private long scoreItemCotentId;
    private long parentId;
    private String content;
    private String remark;
    private double score;
    private int scoreFlag;
    /**
     * Starts empty, so leaf nodes can be iterated without a null check; the setter replaces the
     * list reference rather than copying it.
     */
    private List<ScoreItemContentRecordAddReqDTO> childList = new ArrayList<>();
    public long getScoreItemCotentId() { return scoreItemCotentId; }
    public void setScoreItemCotentId(long scoreItemCotentId) { this.scoreItemCotentId = scoreItemCotentId; }
    public long getParentId() { return parentId; }
    public void setParentId(long parentId) { this.parentId = parentId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public double getScore() { return score; }
    public void setScore(double score) { this.score = score; }
    public int getScoreFlag() { return scoreFlag; }
    public void setScoreFlag(int scoreFlag) { this.scoreFlag = scoreFlag; }
    public List<ScoreItemContentRecordAddReqDTO> getChildList() { return childList; }
    public void setChildList(List<ScoreItemContentRecordAddReqDTO> childList) { this.childList = childList; }
}
