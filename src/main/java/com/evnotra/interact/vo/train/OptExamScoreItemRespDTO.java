/*
 * Holds one deduction item of a score sheet: its id, the score-sheet id, a name, the deducted
 * score and a list of content rows. name starts as "" and contentList as an empty list, so both
 * serialize as non-null unless a setter stores null.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OptExamScoreItemRespDTO implements Serializable {

    //id
    private long id;

    // 描述图id
    private long optScoreId;

    //扣分项
    private String name = "";
    //扣分
    private double resultScore;

    private List<OptExamScoreItemContentRespDTO> contentList = new ArrayList<>();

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * resultScore is stored as given; it is not summed from contentList here.
     */
    public double getResultScore() {
        return resultScore;
    }

    public void setResultScore(double resultScore) {
        this.resultScore = resultScore;
    }

    public List<OptExamScoreItemContentRespDTO> getContentList() {
        return contentList;
    }

    public void setContentList(List<OptExamScoreItemContentRespDTO> contentList) {
        this.contentList = contentList;
    }
}
