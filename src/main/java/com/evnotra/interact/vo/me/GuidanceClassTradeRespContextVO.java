/*
 * Holds the data for a guidance class purchase: class id, class version, commodity id, title, the
 * normal and discounted prices, and two int type codes. It is a plain bean with getters and
 * setters only. Nothing links the two prices, so a discount greater than the normal price is
 * stored as given.
 */
package com.evnotra.interact.vo.me;

public class GuidanceClassTradeRespContextVO {
	    private long classId;
	    private long classVersion;
	    private long commodityId;
	    /**
	     * Both prices are longs, unlike the String price in GuidanceClassPriceRespDTO, so moving
	     * values between the two needs an explicit conversion.
	     */
	    private long priceNormal;
	    private int uploadType;
	    private long discountPrice;
	    private String title;
	    
	    /**
	     * uploadType and systemType are bare int codes with no meanings defined here; any int is
	     * accepted.
	     */
	    private int systemType;
		public long getCommodityId() {
			return commodityId;
		}
		public void setCommodityId(long commodityId) {
			this.commodityId = commodityId;
		}
		public int getSystemType() {
			return systemType;
		}
		public void setSystemType(int systemType) {
			this.systemType = systemType;
		}
		public long getClassId() {
			return classId;
		}
		public void setClassId(long classId) {
			this.classId = classId;
		}
		public long getClassVersion() {
			return classVersion;
		}
		public void setClassVersion(long classVersion) {
			this.classVersion = classVersion;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getUploadType() {
			return uploadType;
		}
		public void setUploadType(int uploadType) {
			this.uploadType = uploadType;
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

}
