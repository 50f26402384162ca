/*
 * Describes one released practice paper for a user. It holds a release id, title and level name, a
 * time type with an enable window of two Dates, and int process, practice count and rank values.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;

public class AppUserPracticeRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long releaseId;
    private String paperTitle;
    private String paperLevelName;
    /**
     * timeType is an int code. The start and end Dates are set independently, so this class checks
     * neither their order nor whether both are present.
     */
    private int timeType;
    /**
     * Date is mutable, and both setters store the caller's instance and both getters return it, so
     * callers share the same objects.
     */
    private Date enableStarttime;
    private Date enableEndtime;
    /**
     * Unlike AppRankRespDTO, process is an int here, not a string, and it defaults to 0.
     */
    private int process;
    private int numPractice;
    private int rank;
    public long getReleaseId() { return releaseId; }
    public void setReleaseId(long releaseId) { this.releaseId = releaseId; }
    public String getPaperTitle() { return paperTitle; }
    public void setPaperTitle(String paperTitle) { this.paperTitle = paperTitle; }
    public String getPaperLevelName() { return paperLevelName; }
    public void setPaperLevelName(String paperLevelName) { this.paperLevelName = paperLevelName; }
    public int getTimeType() { return timeType; }
    public void setTimeType(int timeType) { this.timeType = timeType; }
    public Date getEnableStarttime() { return enableStarttime; }
    public void setEnableStarttime(Date enableStarttime) { this.enableStarttime = enableStarttime; }
    public Date getEnableEndtime() { return enableEndtime; }
    public void setEnableEndtime(Date enableEndtime) { this.enableEndtime = enableEndtime; }
    public int getProcess() { return process; }
    public void setProcess(int process) { this.process = process; }
    public int getNumPractice() { return numPractice; }
    public void setNumPractice(int numPractice) { this.numPractice = numPractice; }
    public int getRank() { return rank; }
    public void setRank(int rank) { this.rank = rank; }
}
