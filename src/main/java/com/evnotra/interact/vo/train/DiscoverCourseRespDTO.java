/*
 * Describes one course card: id, name and cover, expert and class hour strings, a classify id, key
 * and name, a course type, price and discount, two int counters and two long time values. Every
 * field is a plain property and no getter derives anything. Any relation between price and
 * discount, or between remainTime and systemDate, is worked out by the code that fills or reads
 * this object.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class DiscoverCourseRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String coverUrl;
    private String expertName;
    /**
     * classHour is a string rather than a number, so it holds whatever text the caller formats.
     */
    private String classHour;
    /**
     * The classification's id, key and name are three separate fields, and nothing here ties them
     * together.
     */
    private long classifyId;
    private String classifyKey;
    private String classifyName;
    private int courseType;
    /**
     * Both are doubles defaulting to 0.0, and this class never applies the discount to the price.
     */
    private double price;
    private double discount;
    /**
     * Two independent int counters that default to 0 and are never incremented here.
     */
    private int readNum;
    private int useNum;
    /**
     * Both are longs defaulting to 0. This class does not fix their units, so readers must use the
     * same units as the code that sets them.
     */
    private long remainTime;
    private long systemDate;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getExpertName() { return expertName; }
    public void setExpertName(String expertName) { this.expertName = expertName; }
    public String getClassHour() { return classHour; }
    public void setClassHour(String classHour) { this.classHour = classHour; }
    public long getClassifyId() { return classifyId; }
    public void setClassifyId(long classifyId) { this.classifyId = classifyId; }
    public String getClassifyKey() { return classifyKey; }
    public void setClassifyKey(String classifyKey) { this.classifyKey = classifyKey; }
    public String getClassifyName() { return classifyName; }
    public void setClassifyName(String classifyName) { this.classifyName = classifyName; }
    public int getCourseType() { return courseType; }
    public void setCourseType(int courseType) { this.courseType = courseType; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getDiscount() { return discount; }
    public void setDiscount(double discount) { this.discount = discount; }
    public int getReadNum() { return readNum; }
    public void setReadNum(int readNum) { this.readNum = readNum; }
    public int getUseNum() { return useNum; }
    public void setUseNum(int useNum) { this.useNum = useNum; }
    public long getRemainTime() { return remainTime; }
    public void setRemainTime(long remainTime) { this.remainTime = remainTime; }
    public long getSystemDate() { return systemDate; }
    public void setSystemDate(long systemDate) { this.systemDate = systemDate; }
}
