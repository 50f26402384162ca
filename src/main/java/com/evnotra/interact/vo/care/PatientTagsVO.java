/*
 * Serializable tag entry with a string id, a name, an int sums count, an int tagStatus and a check
 * flag. Accessors pass values straight through.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class PatientTagsVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is a String here, so it starts null rather than 0.
     */
    private String id;
    private String name;
    private int sums;
    private int tagStatus;
    private boolean check;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSums() { return sums; }
    public void setSums(int sums) { this.sums = sums; }
    public int getTagStatus() { return tagStatus; }
    public void setTagStatus(int tagStatus) { this.tagStatus = tagStatus; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
}
