/*
 * Holds one commodity on offer in a membership purchase list: its id, type, name, cover image
 * reference and trade price, plus a selection flag. Every accessor stores or returns its value as
 * is, so any checks on the values fall to the code that fills the object.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class VIPRespDTO  implements Serializable {
    private long commodityId;

    /** 商品类型 */
    private int commodityType;

    /** 商品名称 */
    private String commodityName;

    /** 书封信息 */
    private String bookImage;

    /** 商品交易价 */
    private double priceNormal;

    /**
     * Starts false, so a new item is unselected until setSelect(true) is called. The
     * isSelect/setSelect pair exposes it as the bean property select.
     */
    private boolean isSelect = false;

    public long getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(long commodityId) {
        this.commodityId = commodityId;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage;
    }

    public double getPriceNormal() {
        return priceNormal;
    }

    public void setPriceNormal(double priceNormal) {
        this.priceNormal = priceNormal;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
