/*
 * Describes one profile for display: its id, name, icon and description, a follower count, a
 * boolean attention state, and a list of experts.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class ZWDescrRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String icon;
    private String descr;
    /**
     * An int count, stored as given with no bounds check.
     */
    private int fansNum;
    /**
     * The bean property is attentionState, read through isAttentionState(); it is false until set.
     */
    private boolean attentionState;
    /**
     * Null until set, since no list is created here.
     */
    private List<ExpertRespDTO> expertList;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getDescr() { return descr; }
    public void setDescr(String descr) { this.descr = descr; }
    public int getFansNum() { return fansNum; }
    public void setFansNum(int fansNum) { this.fansNum = fansNum; }
    public boolean isAttentionState() { return attentionState; }
    public void setAttentionState(boolean attentionState) { this.attentionState = attentionState; }
    public List<ExpertRespDTO> getExpertList() { return expertList; }
    public void setExpertList(List<ExpertRespDTO> expertList) { this.expertList = expertList; }
}
