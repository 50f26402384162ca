package com.evnotra.interact.vo.explore;

import java.io.Serializable;
import java.util.Date;

/**
 * Course summary for the explore pages; isFreeCourse works out the free state from price, discount
 * and the two dates.
 */
public class RecommendCourseRespDTO implements Serializable{
	
	private long id;
	private double price;
	private double discount;
	private Date remainTime;
	private String classifyKey;
	private String classifyName;
	private long readNum;
	private int useNum;
	//课程类型 1：文字，2：视频
	private int courseType;
	
	private String imgUrl;
	
	private String expertIcon;
	
	private String courseName;
	private String expertName;
	
	//是否有大图展示 1：有，0：没有
	private int bigPictureShowFlag;
	/**
	 * Used only as the current time in the free-window check inside isFreeCourse.
	 */
	private Date systemDate;
	
	/**
	 * Starts as false, but every call to isFreeCourse overwrites it, so a value from setFreeCourse
	 * does not survive that call.
	 */
	private boolean freeCourse = false;
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(double price) {
		this.price = price;
	}
	/**
	 * @return the discount
	 */
	public double getDiscount() {
		return discount;
	}
	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(double discount) {
		this.discount = discount;
	}
	/**
	 * @return the remainTime
	 */
	public Date getRemainTime() {
		return remainTime;
	}
	/**
	 * @param remainTime the remainTime to set
	 */
	public void setRemainTime(Date remainTime) {
		this.remainTime = remainTime;
	}
	/**
	 * @return the classifyKey
	 */
	public String getClassifyKey() {
		return classifyKey;
	}
	/**
	 * @param classifyKey the classifyKey to set
	 */
	public void setClassifyKey(String classifyKey) {
		this.classifyKey = classifyKey;
	}
	/**
	 * @return the classifyName
	 */
	public String getClassifyName() {
		return classifyName;
	}
	/**
	 * @param classifyName the classifyName to set
	 */
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	/**
	 * @return the readNum
	 */
	public long getReadNum() {
		return readNum;
	}
	/**
	 * @param readNum the readNum to set
	 */
	public void setReadNum(long readNum) {
		this.readNum = readNum;
	}
	/**
	 * @return the useNum
	 */
	public int getUseNum() {
		return useNum;
	}
	/**
	 * @param useNum the useNum to set
	 */
	public void setUseNum(int useNum) {
		this.useNum = useNum;
	}
	/**
	 * @return the courseType
	 */
	public int getCourseType() {
		return courseType;
	}
	/**
	 * @param courseType the courseType to set
	 */
	public void setCourseType(int courseType) {
		this.courseType = courseType;
	}
	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	/**
	 * @param imgUrl the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	/**
	 * @return the expertIcon
	 */
	public String getExpertIcon() {
		return expertIcon;
	}
	/**
	 * @param expertIcon the expertIcon to set
	 */
	public void setExpertIcon(String expertIcon) {
		this.expertIcon = expertIcon;
	}
	/**
	 * @return the courseName
	 */
	public String getCourseName() {
		return courseName;
	}
	/**
	 * @param courseName the courseName to set
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	/**
	 * @return the expertName
	 */
	public String getExpertName() {
		return expertName;
	}
	/**
	 * @param expertName the expertName to set
	 */
	public void setExpertName(String expertName) {
		this.expertName = expertName;
	}
	/**
	 * @return the systemDate
	 */
	public Date getSystemDate() {
		return systemDate;
	}
	/**
	 * @param systemDate the systemDate to set
	 */
	public void setSystemDate(Date systemDate) {
		this.systemDate = systemDate;
	}
	/**
	 * Rules in order: price of exactly 0 means free; otherwise a non-zero discount means not free;
	 * otherwise free only while systemDate is before remainTime. Example: price 9.9, discount 0,
	 * systemDate before remainTime gives true.
	 */
	public boolean isFreeCourse() {
		// Exact double comparison, so a price like 0.001 does not count as free.
		if(price == 0){
			freeCourse = true;
		}else if(discount !=0){
			freeCourse = false;
		}else{
			// If either date is null the course is not free, so both must be set for the
			// time-limited case.
			if(remainTime != null && systemDate!=null && systemDate.before(remainTime)){
				freeCourse = true;
			}else{
				freeCourse = false;
			}
		}
		return freeCourse;
	}

	/**
	 * The value set here is replaced the next time isFreeCourse runs.
	 */
	public void setFreeCourse(boolean freeCourse) {
		this.freeCourse = freeCourse;
	}
	/**
	 * @return the bigPictureShowFlag
	 */
	public int getBigPictureShowFlag() {
		return bigPictureShowFlag;
	}
	/**
	 * @param bigPictureShowFlag the bigPictureShowFlag to set
	 */
	public void setBigPictureShowFlag(int bigPictureShowFlag) {
		this.bigPictureShowFlag = bigPictureShowFlag;
	}
	
}
