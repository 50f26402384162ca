/*
 * Forms a tree of scoring content nodes: each node holds its own ids, a parentId, content and
 * remark, a score, a result score and a score flag, plus a list of child nodes of the same type.
 * It is a serializable bean, and the tree exists only through contentChildList, filled by whoever
 * builds it.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class OptExamScoreItemContentRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long optScoreId;
    private long optScoreItemId;
    /**
     * parentId is stored separately from the child list, so a node's parentId and the list it sits
     * in are not kept in agreement by this class.
     */
    private long parentId;
    private String content;
    private String remark;
    /**
     * score and resultScore are separate doubles; a parent's values are not summed from its
     * children.
     */
    private double score;
    private double resultScore;
    private int scoreFlag;
    /**
     * Null until set, so a leaf may hold null or an empty list; code walking the tree must handle
     * both, and a node placed in its own subtree would make such a walk loop.
     */
    private List<OptExamScoreItemContentRespDTO> contentChildList;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getOptScoreId() { return optScoreId; }
    public void setOptScoreId(long optScoreId) { this.optScoreId = optScoreId; }
    public long getOptScoreItemId() { return optScoreItemId; }
    public void setOptScoreItemId(long optScoreItemId) { this.optScoreItemId = optScoreItemId; }
    public long getParentId() { return parentId; }
    public void setParentId(long parentId) { this.parentId = parentId; }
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
    public List<OptExamScoreItemContentRespDTO> getContentChildList() { return contentChildList; }
    public void setContentChildList(List<OptExamScoreItemContentRespDTO> contentChildList) { this.contentChildList = contentChildList; }
}
