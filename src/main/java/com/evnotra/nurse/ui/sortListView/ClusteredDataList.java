/*
 * Plain holder for one letter group: its index text, a row count and the rows.
 */
package com.evnotra.nurse.ui.sortListView;

import java.util.List;

/** One letter group: its index letter, its rows and their number. */
public class ClusteredDataList {
    private String index;
    /**
     * Stored on its own; the setters never keep it in step with the size of clusteredDatas.
     */
    private int rowNum;
    private List<ClusteredData> clusteredDatas;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public List<ClusteredData> getClusteredDatas() {
        return clusteredDatas;
    }

    public void setClusteredDatas(List<ClusteredData> clusteredDatas) {
        this.clusteredDatas = clusteredDatas;
    }
}
