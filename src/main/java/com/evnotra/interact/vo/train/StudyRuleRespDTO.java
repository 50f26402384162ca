/*
 * Holds one study rule with an integer key, a name, an integer status and an integer weight.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class StudyRuleRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int key;
    private String name;
    private int status;
    /**
     * The weight is stored as given; nothing here sums or normalises weights across rules.
     */
    private int weight;
    public int getKey() { return key; }
    public void setKey(int key) { this.key = key; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
}
