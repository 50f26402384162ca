/*
 * Serializable pair of a ward id and a name with plain accessors; the id reads 0 and the name null
 * until set.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class NewUseWards implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
