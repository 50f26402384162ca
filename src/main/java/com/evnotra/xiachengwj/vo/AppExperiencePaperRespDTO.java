/*
 * Plain bean with one getter and setter per field; nothing is checked or derived.
 */
package com.evnotra.xiachengwj.vo;

public class AppExperiencePaperRespDTO {
    private long id;
    private String name;
    /**
     * Kept as text, so any sum or comparison must parse it first.
     */
    private String integralPrice;
    /**
     * An int, not a boolean like buy; its values are not checked here.
     */
    private int unlock;
    private boolean buy;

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

    public String getIntegralPrice() {
        return integralPrice;
    }

    public void setIntegralPrice(String integralPrice) {
        this.integralPrice = integralPrice;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }
}
