/*
 * Serializable ward entry holding an id, a name and a nameLetters string. Each accessor passes its
 * value through unchanged, so nameLetters is never computed from name here.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class HospitalWardVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String nameLetters;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getNameLetters() { return nameLetters; }
    public void setNameLetters(String nameLetters) { this.nameLetters = nameLetters; }
}
