/*
 * Holds one profile row that combines several Long counts and two Short flags with name, contact,
 * title, position, portrait, cover and free-text fields. Every numeric and flag field is boxed, so
 * each can be null when absent, and the accessors copy values through without checks.
 */
package com.evnotra.interact.vo.train;

/**
 * 医院信息
 */
public class STClassHsptVO{
	private Long id;

	private String coverPage;
	
	private Long courseCnt;

	private Long fanCntReal;

	/**
	 * Stored independently of fanCntReal; nothing in this class sums or compares the two.
	 */
	private Long fanCntShift;

	/**
	 * A Long, so the sum is held as a whole number; no scale or currency is applied here.
	 */
	private Long tradeSum;

	private Long unAnswerCnt;

	private Long answerCnt;

	/**
	 * A Short rather than a boolean, so it can be null or any numeric code; this class does not
	 * limit it to 0 or 1.
	 */
	private Short isRecommend;

	/**
	 * 专家姓名
	 */
	private String name;

	/**
	 * 手机号
	 */
	private String mobile;

	/**
	 * 邮箱
	 */
	private String email;

	/**
	 * 医院
	 */
	private String title;

	/**
	 * 职位
	 */
	private String position;

	/**
	 * 头像
	 */
	private String headPortrait;

	/**
	 * 是否中卫
	 */
	private Short isZhongwei;

	/**
	 * Free text with no length limit or trimming applied here.
	 */
	private String information;

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getCourseCnt() {
		return courseCnt;
	}

	public void setCourseCnt(Long courseCnt) {
		this.courseCnt = courseCnt;
	}

	public Long getFanCntReal() {
		return fanCntReal;
	}

	public void setFanCntReal(Long fanCntReal) {
		this.fanCntReal = fanCntReal;
	}

	public Long getFanCntShift() {
		return fanCntShift;
	}

	public void setFanCntShift(Long fanCntShift) {
		this.fanCntShift = fanCntShift;
	}

	public Long getTradeSum() {
		return tradeSum;
	}

	public void setTradeSum(Long tradeSum) {
		this.tradeSum = tradeSum;
	}

	public Long getUnAnswerCnt() {
		return unAnswerCnt;
	}

	public void setUnAnswerCnt(Long unAnswerCnt) {
		this.unAnswerCnt = unAnswerCnt;
	}

	public Long getAnswerCnt() {
		return answerCnt;
	}

	public void setAnswerCnt(Long answerCnt) {
		this.answerCnt = answerCnt;
	}

	/**
	 * Returns the Short as stored; comparing two Short values with == compares references, so use
	 * equals, or unbox after a null check.
	 */
	public Short getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(Short isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getCoverPage() {
		return coverPage;
	}

	public void setCoverPage(String coverPage) {
		this.coverPage = coverPage;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public Short getIsZhongwei() {
		return isZhongwei;
	}

	public void setIsZhongwei(Short isZhongwei) {
		this.isZhongwei = isZhongwei;
	}

	
}
