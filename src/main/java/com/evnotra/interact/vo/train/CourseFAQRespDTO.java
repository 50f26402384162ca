/*
 * Represents one entry in a course FAQ thread: its text, an id and name for the asker or answerer,
 * a parent id, a replayId, a long createTime, and a childList of the same type, so replies nest
 * into a tree of any depth. The accessors only read and write fields.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.List;

public class CourseFAQRespDTO {

    private long id;
    /*FAQ 问题答案*/
    private String content;

    private long parentId;

    private long replayId;

    private long askOrAnswerId;

    private String askOrAnswerName;

    /**
     * Starts empty, so leaf entries report no children rather than null; the getter returns the
     * live list, so callers append replies to it directly.
     */
    private List<CourseFAQRespDTO> childList = new ArrayList<>();

    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }


    public long getReplayId() {
        return replayId;
    }

    public void setReplayId(long replayId) {
        this.replayId = replayId;
    }

    public long getAskOrAnswerId() {
        return askOrAnswerId;
    }

    public void setAskOrAnswerId(long askOrAnswerId) {
        this.askOrAnswerId = askOrAnswerId;
    }

    public String getAskOrAnswerName() {
        return askOrAnswerName;
    }

    public void setAskOrAnswerName(String askOrAnswerName) {
        this.askOrAnswerName = askOrAnswerName;
    }

    public List<CourseFAQRespDTO> getChildList() {
        return childList;
    }

    public void setChildList(List<CourseFAQRespDTO> childList) {
        this.childList = childList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
