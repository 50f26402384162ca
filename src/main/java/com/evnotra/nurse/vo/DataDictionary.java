/*
 * Serializable bean of two strings, key and value, plus an int type; the strings start as null and
 * type as 0 until set, and nothing checks them.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;

public class DataDictionary implements Serializable {
    private static final long serialVersionUID = 1L;
    private String key;
    private String value;
    private int type;
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
