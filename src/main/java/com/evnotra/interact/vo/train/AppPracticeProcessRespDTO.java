/*
 * Groups a paper title and a release id with a list of AppPracticeTypeRespDTO entries, so one
 * object carries the whole per-type breakdown.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class AppPracticeProcessRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String paperTitle;
    private long releaseId;
    private List<AppPracticeTypeRespDTO> list;
    public String getPaperTitle() { return paperTitle; }
    public void setPaperTitle(String paperTitle) { this.paperTitle = paperTitle; }
    public long getReleaseId() { return releaseId; }
    public void setReleaseId(long releaseId) { this.releaseId = releaseId; }
    /**
     * Returns the stored list reference itself, so edits made through it change this object. It is
     * null until set.
     */
    public List<AppPracticeTypeRespDTO> getList() { return list; }
    public void setList(List<AppPracticeTypeRespDTO> list) { this.list = list; }
}
