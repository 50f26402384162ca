/*
 * Describes one paper in a list: an id, a name, a double price, an int unlock value and a boolean
 * buy flag, all plain bean properties with no checks.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AppExperiencePaperRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    /**
     * The price is stored as a double, so fractional prices can carry binary rounding error; it is
     * 0.0 if never set.
     */
    private double angelDrillPrice;
    private int unlock;
    private boolean buy;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getAngelDrillPrice() { return angelDrillPrice; }
    public void setAngelDrillPrice(double angelDrillPrice) { this.angelDrillPrice = angelDrillPrice; }
    public int getUnlock() { return unlock; }
    public void setUnlock(int unlock) { this.unlock = unlock; }
    /**
     * The accessor uses the is prefix, so bean-based mappers expose this property as buy.
     */
    public boolean isBuy() { return buy; }
    public void setBuy(boolean buy) { this.buy = buy; }
}
