/*
 * Describes one order record: id, title, purchase note, status, a trade type code and a record
 * type code, the product id and version it refers to, a coin price as text, a money price as a
 * long, whether the hospital pays, and a trade number. It only holds values. The codes' meanings
 * come from the lists in the field comments, and nothing here checks that a stored code is on
 * those lists.
 */
package com.evnotra.interact.vo.train;

public class AddCourseOrderRespDTO {
    /**
     * 订单id
     */
    private long id;

    /**
     * 订单名称
     */
    private String title;

    /**
     * 购买说明
     */
    private String desc;

    /**
     * 交易状态
     */
    private int status;

    /**
     * 交易类型
     * 0: 知识点
     * 1: 课程
     * 2: 宣教
     * 3: 会员
     * 4: 问题悬赏
     * 5: 鲜花金额兑换(单位:元)
     * 6: 兑换金豆(鲜花兑换金豆)
     * 7: 币充值
     * 8: 币提现
     * 9: 鲜花赠送
     * 10: 购买课程(盘)
     * 11: 购买专题学习
     * 12: 购买考试习题
     * 13: 兑换金豆(充值兑换)
     * 14: 规培证书【5,6改】
     * 15: 退币【31,改】
     * 16: 取消退币【32,改】
     * 17: 退款成功【固定币】
     * 18: 取消退款成功【】
     * 19: 系统退款
     * 20: 用户退款
     */
    private int tradeType;

    /**
     * 记录类型
     * 31:退币（退币给用户）
     * 32:取消退币（取消用户没有完成的退币）
     */
    private int productType;

    /**
     * 对应的product_id
     */
    private long productId;

    /**
     * 对应的product_id的版本
     */
    private long productVersion;

    /**
     * 花费的币
     */
    private String pointPrice = "";

    /**
     * 花费的金额
     */
    private long price;


    /**
     * 单位医院是否需要支付费用
     */
    private boolean hospitalShare;



    private String tradeNum;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(long productVersion) {
        this.productVersion = productVersion;
    }

    /**
     * The listed record types are 31 and 32, so a new instance holding 0 matches neither until it
     * is set.
     */
    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    /**
     * Returns the raw code, 0 to 20 per the field's list. No enum wraps it, so callers compare
     * plain integers.
     */
    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    /**
     * Returns an empty string rather than null until a setter stores something else, because the
     * field starts as "".
     */
    public String getPointPrice() {
        return pointPrice;
    }

    public void setPointPrice(String pointPrice) {
        this.pointPrice = pointPrice;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }


    /**
     * For a boolean property, bean-style readers accept a get-prefixed getter as well as an
     * is-prefixed one, so this still exposes hospitalShare.
     */
    public boolean  getHospitalShare() {
        return hospitalShare;
    }

    public void setHospitalShare(boolean hospitalShare) {
        this.hospitalShare = hospitalShare;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
