/*
 * Same shape as its sibling beans but with one-line accessors; credit, period and createTime are
 * all strings, so no number or time is parsed or checked here.
 */
package com.evnotra.xiachengwj.vo;

/** One credit record of mine: what it was for, the credit and study hours it gave, and when. */
public class CreditDetailForAppRespDTO {
    private String name;
    private String credit;
    private String period;
    private String createTime;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCredit() { return credit; }
    public void setCredit(String credit) { this.credit = credit; }
    public String getPeriod() { return period; }
    public void setPeriod(String period) { this.period = period; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
}
