/*
 * Pairs a name with a list of OptExamScoreItemRespDTO items in a serializable bean; the list is
 * null until set and stored by reference.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class OptExamScoreRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private List<OptExamScoreItemRespDTO> itemList;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<OptExamScoreItemRespDTO> getItemList() { return itemList; }
    public void setItemList(List<OptExamScoreItemRespDTO> itemList) { this.itemList = itemList; }
}
