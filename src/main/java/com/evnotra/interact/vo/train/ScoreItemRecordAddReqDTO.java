/*
 * Request entry for one score item: its id and name, plus the top level of its content lines, each
 * of which may hold further lines.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScoreItemRecordAddReqDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long scoreItemId;
    private String name;
    /**
     * Created empty, so an item with no lines still yields a list.
     */
    private List<ScoreItemContentRecordAddReqDTO> itemContentList = new ArrayList<>();
    public long getScoreItemId() { return scoreItemId; }
    public void setScoreItemId(long scoreItemId) { this.scoreItemId = scoreItemId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<ScoreItemContentRecordAddReqDTO> getItemContentList() { return itemContentList; }
    public void setItemContentList(List<ScoreItemContentRecordAddReqDTO> itemContentList) { this.itemContentList = itemContentList; }
}
