/*
 * Carries one course row in a public course search result, adding to the inherited
 * GuidanceClassBaseRespDTO fields for display text and images, several price values, usage and
 * read counters, hospital and expert fields, and two boolean flags. Every accessor reads or writes
 * its field directly with no validation, rounding or conversion, so values arrive exactly as the
 * code filling the row set them. levelType is the only field that starts at a non-default value;
 * other numbers start at 0, booleans at false and references at null.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.interact.vo.care.course.GuidanceClassBaseRespDTO;

import java.util.Date;

public class PublicCourseSerarchRespDTO extends GuidanceClassBaseRespDTO {

    private String name;
    private String bookImage;
    private String hospitalName;
    /** 1 知识库判断, 2系统默认课程 */
    private int systemType;
    /** 课程使用医院数 */
    private long courseUseHospitalNum;
    /**
     * Starts at 1 instead of 0, so a row whose levelType is never set still reports 1.
     */
    private int levelType = 1;
    /** 阅读量 */
    private long nurseReadNum;
    /** 售价 */
    private double price;
    /** 学习币价格 */
    private long priceNormal;
    /** 折扣价格 */
    private long discountPrice;
    /** 上传类型 */
    private int uploadType;
    /** 产品线id */
    private long commodityId;
    /** 课程使用量 */
    private long courseUseNum;
    /**
     * Stored and returned as given; this class never compares or increments it.
     */
    private long version;

    /**
     * Primitive long, so an id that was never set reads as 0 and cannot be told apart from an id
     * of 0.
     */
    private long id;

    private boolean inEdit = false;

    /**
     * The field is named isChecked, but its accessors are isChecked() and setChecked, which
     * JavaBeans introspection maps to a property named checked.
     */
    private boolean isChecked = false;

    private String classUrl;

    /**
     * Nullable; nothing in this class compares it with startingPrice, systemDate or the current
     * time.
     */
    private Date startingPriceEndDate;
    /**
     * Holds a file id string only; this class does not turn it into an address.
     */
    private String hospitalAvatarFileId;
    private String createAvatarFileId;

    /**
     * 起卖价
     */
    private long startingPrice;

    private Date systemDate;

    private boolean isDiscount;

    /**
     * Primitive long, so it reads 0 when no expert is set, while the expert name and avatar fields
     * below read null.
     */
    private long nurseTrainExpertId;

    private String nurseTrainExpertName;

    private String nurseTrainExpertAvatarFileId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public long getCourseUseHospitalNum() {
        return courseUseHospitalNum;
    }

    public void setCourseUseHospitalNum(long courseUseHospitalNum) {
        this.courseUseHospitalNum = courseUseHospitalNum;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public long getNurseReadNum() {
        return nurseReadNum;
    }

    public void setNurseReadNum(long nurseReadNum) {
        this.nurseReadNum = nurseReadNum;
    }

    /**
     * price is a double while priceNormal, discountPrice and startingPrice are longs; no
     * arithmetic or conversion between them happens here, so code comparing them must handle the
     * differing types.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getPriceNormal() {
        return priceNormal;
    }

    public void setPriceNormal(long priceNormal) {
        this.priceNormal = priceNormal;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(long discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public long getCourseUseNum() {
        return courseUseNum;
    }

    public void setCourseUseNum(long courseUseNum) {
        this.courseUseNum = courseUseNum;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean isInEdit() {
        return inEdit;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public Date getStartingPriceEndDate() {
        return startingPriceEndDate;
    }

    /**
     * Keeps the caller's Date object itself, so later changes to that object also change this row.
     */
    public void setStartingPriceEndDate(Date startingPriceEndDate) {
        this.startingPriceEndDate = startingPriceEndDate;
    }

    public long getStartingPrice() {
        return startingPrice;
    }

    public void setStartingPrice(long startingPrice) {
        this.startingPrice = startingPrice;
    }

    public String getHospitalAvatarFileId() {
        return hospitalAvatarFileId;
    }

    public void setHospitalAvatarFileId(String hospitalAvatarFileId) {
        this.hospitalAvatarFileId = hospitalAvatarFileId;
    }

    public String getCreateAvatarFileId() {
        return createAvatarFileId;
    }

    public void setCreateAvatarFileId(String createAvatarFileId) {
        this.createAvatarFileId = createAvatarFileId;
    }

    public Date getSystemDate() {
        return systemDate;
    }

    public void setSystemDate(Date systemDate) {
        this.systemDate = systemDate;
    }

    public boolean isDiscount() {
        return isDiscount;
    }

    /**
     * setIsDiscount and setDiscount both assign the same field; under JavaBeans naming,
     * isDiscount() and setDiscount form a property named discount, while setIsDiscount alone forms
     * a write-only property named isDiscount.
     */
    public void setIsDiscount(boolean discount) {
        isDiscount = discount;
    }

    public void setDiscount(boolean discount) {
        isDiscount = discount;
    }

    public long getNurseTrainExpertId() {
        return nurseTrainExpertId;
    }

    public void setNurseTrainExpertId(long nurseTrainExpertId) {
        this.nurseTrainExpertId = nurseTrainExpertId;
    }

    public String getNurseTrainExpertName() {
        return nurseTrainExpertName;
    }

    public void setNurseTrainExpertName(String nurseTrainExpertName) {
        this.nurseTrainExpertName = nurseTrainExpertName;
    }

    public String getNurseTrainExpertAvatarFileId() {
        return nurseTrainExpertAvatarFileId;
    }

    public void setNurseTrainExpertAvatarFileId(String nurseTrainExpertAvatarFileId) {
        this.nurseTrainExpertAvatarFileId = nurseTrainExpertAvatarFileId;
    }
}
