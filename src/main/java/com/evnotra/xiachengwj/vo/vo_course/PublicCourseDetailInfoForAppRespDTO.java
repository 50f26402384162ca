/*
 * Details of a public course for the app: the version and commodity ids, names and body text,
 * usage and nurse counts, an average expert review, three flags and the price. The fields are
 * independent. Nothing keeps freeCourse, price and priceNormal consistent, so whoever fills the
 * object must set them together.
 */
package com.evnotra.xiachengwj.vo.vo_course;

public class PublicCourseDetailInfoForAppRespDTO {
    private long classVersionId;
    private long commodityId;
    private String className;
    private String content;
    private String createName;
    private String hospitalName;
    /**
     * The four counts are longs that read 0 when never set.
     */
    private long courseUseNum;
    private long nurseReadNum;
    private long nurseCollectNum;
    private long nursePraiseNum;
    /**
     * A boxed Double and the only nullable number here, so a missing average stays null and is not
     * confused with 0.0.
     */
    private Double expertReviewAveTotal;
    private boolean collectFlag;
    private boolean praiseFlag;
    private boolean haveBuyFlag;
    private boolean freeCourse;
    /**
     * A double, while priceNormal is an int; each is set on its own and neither is computed from
     * the other.
     */
    private double price;
    /**
     * Holds a whole number and is not rounded from price anywhere in this class.
     */
    private int priceNormal;

    public long getClassVersionId() {
        return classVersionId;
    }

    public void setClassVersionId(long classVersionId) {
        this.classVersionId = classVersionId;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public long getCourseUseNum() {
        return courseUseNum;
    }

    public void setCourseUseNum(long courseUseNum) {
        this.courseUseNum = courseUseNum;
    }

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }

    public long getNurseCollectNum() {
        return nurseCollectNum;
    }

    public void setNurseCollectNum(long nurseCollectNum) {
        this.nurseCollectNum = nurseCollectNum;
    }

    public long getNursePraiseNum() {
        return nursePraiseNum;
    }

    public void setNursePraiseNum(long nursePraiseNum) {
        this.nursePraiseNum = nursePraiseNum;
    }

    public Double getExpertReviewAveTotal() {
        return expertReviewAveTotal;
    }

    public void setExpertReviewAveTotal(Double expertReviewAveTotal) {
        this.expertReviewAveTotal = expertReviewAveTotal;
    }

    /**
     * The getter is named getCollectFlag rather than isCollectFlag, as are getPraiseFlag and
     * getHaveBuyFlag, while freeCourse uses isFreeCourse.
     */
    public boolean getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(boolean collectFlag) {
        this.collectFlag = collectFlag;
    }

    public boolean getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(boolean praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public boolean getHaveBuyFlag() {
        return haveBuyFlag;
    }

    public void setHaveBuyFlag(boolean haveBuyFlag) {
        this.haveBuyFlag = haveBuyFlag;
    }

    public boolean isFreeCourse() {
        return freeCourse;
    }

    public void setFreeCourse(boolean freeCourse) {
        this.freeCourse = freeCourse;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriceNormal() {
        return priceNormal;
    }

    public void setPriceNormal(int priceNormal) {
        this.priceNormal = priceNormal;
    }
}
