/*
 * Serializable bean for an entry of WebAccountVO.wardList: a long id, a name, a nameLetters
 * string, an int count and a selfDef flag.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;

public class HospitalWard implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String nameLetters;
    /**
     * The primitive fields default to 0 and false, so an unset count or selfDef cannot be told
     * apart from a set zero or false.
     */
    private int count;
    private boolean selfDef;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameLetters() { return nameLetters; }
    public void setNameLetters(String nameLetters) { this.nameLetters = nameLetters; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isSelfDef() { return selfDef; }
    public void setSelfDef(boolean selfDef) { this.selfDef = selfDef; }
}
