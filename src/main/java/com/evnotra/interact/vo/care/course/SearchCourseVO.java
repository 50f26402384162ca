/*
 * Serializable search entry holding the search text, a creation Date, a frequency count and two
 * int selectors, layoutType and type. Nothing here increments frequency or stamps the time.
 */
package com.evnotra.interact.vo.care.course;

import java.io.Serializable;
import java.util.Date;

public class SearchCourseVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    /**
     * The Date reference is stored and returned as given, so a caller that mutates it changes this
     * entry too.
     */
    private Date createTime;
    private int frequency;
    private int layoutType;
    private int type;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public int getFrequency() { return frequency; }
    public void setFrequency(int frequency) { this.frequency = frequency; }
    public int getLayoutType() { return layoutType; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
