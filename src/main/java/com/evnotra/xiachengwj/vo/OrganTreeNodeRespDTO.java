/*
 * Recursive organization tree node: each node has a numeric bizId, a name, string sid and
 * sparentId values, and a children list of the same type.
 */
package com.evnotra.xiachengwj.vo;

import java.util.List;

public class OrganTreeNodeRespDTO {
    private long bizId;
    private String bizName;
    private String sid;
    private String sparentId;
    /**
     * No default list is assigned, so a node without children may return null; traversal must
     * check before iterating.
     */
    private List<OrganTreeNodeRespDTO> children;

    public long getBizId() {
        return bizId;
    }

    public void setBizId(long bizId) {
        this.bizId = bizId;
    }

    public String getBizName() {
        return bizName;
    }

    public void setBizName(String bizName) {
        this.bizName = bizName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSparentId() {
        return sparentId;
    }

    public void setSparentId(String sparentId) {
        this.sparentId = sparentId;
    }

    public List<OrganTreeNodeRespDTO> getChildren() {
        return children;
    }

    public void setChildren(List<OrganTreeNodeRespDTO> children) {
        this.children = children;
    }
}
