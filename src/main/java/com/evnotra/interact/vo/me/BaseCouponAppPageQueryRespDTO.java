/*
 * Describes one coupon row in the app's paged coupon query: its id, name, price, threshold,
 * validity, exchange prices and several int-coded type fields. A selection flag sits beside the
 * server data so the same object can also mark a chosen row. It is serializable and has getters
 * and setters only.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class BaseCouponAppPageQueryRespDTO implements Serializable{
	/**
	 * The field starts false and has its own isSelected and setSelected pair, so a freshly built
	 * or deserialized row always begins unselected.
	 */
	private boolean isSelected = false;
	private long id;
	private String name;
	/**
	 * The price and useUpon threshold are doubles, while the two exchange prices are ints, so
	 * converting between them is left to callers.
	 */
	private double price;
	private double useUpon;
	/**
	 * The value is kept as a bare int; its unit is not defined in this class.
	 */
	private int effectiveTime;
	/**
	 * Kept apart from exchangePrice so the price before any change can be shown next to the amount
	 * actually charged; no relation between the two is enforced.
	 */
	private int originalExchangePrice;
	/**
	 * 兑换使用的金额
	 */
	private int exchangePrice;
	private int useType;//卡券使用限制  0不限制（通用） 1买会员使用
	/**
	 * These int codes are not backed by an enum, so any int is accepted and callers must handle
	 * codes that the comments do not list.
	 */
	private int couponType ;	//	卡券类型 1:卡券  2:兑换码 3:二代活动卡券  4：免打标签卡
	private int benefitType;	//	优惠类型 1减免
	private int exchangeType;//兑换类型 1：金额兑换 2:体验宝贝兑换
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getUseUpon() {
		return useUpon;
	}
	public void setUseUpon(double useUpon) {
		this.useUpon = useUpon;
	}
	public int getEffectiveTime() {
		return effectiveTime;
	}
	public void setEffectiveTime(int effectiveTime) {
		this.effectiveTime = effectiveTime;
	}
	public int getOriginalExchangePrice() {
		return originalExchangePrice;
	}
	public void setOriginalExchangePrice(int originalExchangePrice) {
		this.originalExchangePrice = originalExchangePrice;
	}
	public int getExchangePrice() {
		return exchangePrice;
	}
	public void setExchangePrice(int exchangePrice) {
		this.exchangePrice = exchangePrice;
	}
	public int getUseType() {
		return useType;
	}
	public void setUseType(int useType) {
		this.useType = useType;
	}
	public int getCouponType() {
		return couponType;
	}
	public void setCouponType(int couponType) {
		this.couponType = couponType;
	}
	public int getBenefitType() {
		return benefitType;
	}
	public void setBenefitType(int benefitType) {
		this.benefitType = benefitType;
	}
	public int getExchangeType() {
		return exchangeType;
	}
	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}
	

}
