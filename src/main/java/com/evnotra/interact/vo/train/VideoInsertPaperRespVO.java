/*
 * Groups the inserted titles for one resource under a single answerTimeLimit. items starts as an
 * empty list, so its getter returns a live, non-null list until setItems replaces it.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInsertPaperRespVO implements Serializable {
    private long resourceId;
    private long answerTimeLimit;
    private List<VideoInsertTitleRespVO> items = new ArrayList<>();

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public List<VideoInsertTitleRespVO> getItems() {
        return items;
    }

    public void setItems(List<VideoInsertTitleRespVO> items) {
        this.items = items;
    }

    public long getAnswerTimeLimit() {
        return answerTimeLimit;
    }

    public void setAnswerTimeLimit(long answerTimeLimit) {
        this.answerTimeLimit = answerTimeLimit;
    }
}
