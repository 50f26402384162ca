/*
 * Holds a training course's display and purchase details for a response: text fields, counters,
 * price data, dates and a resource list. Most accessors only read and write fields, but
 * isFreeCourse works out its answer from price, discount, remainTime and systemDate on each call
 * and writes it back into freeCourse. Callers should set those four fields before reading
 * isFreeCourse.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 培训信息
 */
public class CourseInfoRespDTO {

    private long id;

    /**
     * The String fields here start as empty strings, so they read as empty rather than null until
     * a setter passes null.
     */
    private String imgUrl = "";

    private String name = "";

    private String author = "";

    private String description = "";

    private boolean privateBuy;

    private int deviceStatus;

    private boolean haveCollectFlag;

    private boolean havePraiseFlag;

    private long nurseCollectNum;

    private String verificationCode = "";

    private boolean hasEvaluate;

    private long nursePraiseNum;

    private double price;

    /**
     * Preset to a fixed non-empty address; setShareUrl replaces it.
     */
    private String shareUrl = "http://www.share-site.example";

    private long productId;

    /**
     * Any value stored here is overwritten the next time isFreeCourse runs, so it reflects only
     * the last computation or the last setFreeCourse call.
     */
    private boolean freeCourse = false;

    private double discount;

    /**
     * remainTime is compared with systemDate in isFreeCourse; both are null until set, and a null
     * in either rules out the discount branch.
     */
    private Date remainTime;

    private String point = "";

    private int readNum;

    private long courseVersion;

    private int courseType;

    private int classHour;

    /**
     * Unlike systemTime in the detail DTOs, this date has no default and must be set for a zero
     * discount to count as free.
     */
    private Date systemDate;

    /**
     * Starts as an empty ArrayList; the getter returns it without copying.
     */
    private List<DiscoverResourceRespDTO> resource = new ArrayList<>();

    private int ignoreVip;

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public long getCourseVersion() {
        return courseVersion;
    }

    public void setCourseVersion(long courseVersion) {
        this.courseVersion = courseVersion;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPrivateBuy() {
        return privateBuy;
    }

    public void setPrivateBuy(boolean privateBuy) {
        this.privateBuy = privateBuy;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public boolean isHaveCollectFlag() {
        return haveCollectFlag;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setHaveCollectFlag(boolean haveCollectFlag) {
        this.haveCollectFlag = haveCollectFlag;
    }

    public boolean isHavePraiseFlag() {
        return havePraiseFlag;
    }

    public void setHavePraiseFlag(boolean havePraiseFlag) {
        this.havePraiseFlag = havePraiseFlag;
    }

    public long getNurseCollectNum() {
        return nurseCollectNum;
    }

    public void setNurseCollectNum(long nurseCollectNum) {
        this.nurseCollectNum = nurseCollectNum;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public boolean isHasEvaluate() {
        return hasEvaluate;
    }

    public void setHasEvaluate(boolean hasEvaluate) {
        this.hasEvaluate = hasEvaluate;
    }

    public long getNursePraiseNum() {
        return nursePraiseNum;
    }

    public void setNursePraiseNum(long nursePraiseNum) {
        this.nursePraiseNum = nursePraiseNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * Recomputes freeCourse on each call: true when price is exactly zero, or when discount is
     * exactly zero and systemDate falls strictly before remainTime. Example: price 30.0, discount
     * 0, systemDate today and remainTime tomorrow give true; the same values with remainTime equal
     * to systemDate give false because before excludes equality; price 0 gives true whatever the
     * dates.
     */
    public boolean isFreeCourse() {
        // 免费: 价格为0, 或折扣价为0且折扣还未过期
        if (price == 0 || (discount == 0 && remainTime != null && systemDate != null && systemDate.before(remainTime))) {
            this.freeCourse = true;
        } else {
            // Also reached when the discount is zero but either date is null, so a missing date
            // makes a paid course non-free.
            this.freeCourse = false;
        }
        return freeCourse;
    }

    public void setFreeCourse(boolean freeCourse) {

        // Lasts only until isFreeCourse is next called, which replaces this value.
        this.freeCourse = freeCourse;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * A zero discount matters only together with remainTime and systemDate; any other value leaves
     * the price check alone to decide.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public Date getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(Date remainTime) {
        this.remainTime = remainTime;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public int getClassHour() {
        return classHour;
    }

    public void setClassHour(int classHour) {
        this.classHour = classHour;
    }

    public Date getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(Date systemDate) {
        this.systemDate = systemDate;
    }

    public List<DiscoverResourceRespDTO> getResource() {
        return resource;
    }

    public void setResource(List<DiscoverResourceRespDTO> resource) {
        this.resource = resource;
    }

    public int getIgnoreVip() {
        return ignoreVip;
    }

    public void setIgnoreVip(int ignoreVip) {
        this.ignoreVip = ignoreVip;
    }
}
