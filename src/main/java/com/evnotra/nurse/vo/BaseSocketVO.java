/*
 * Serializable holder for two plain strings, type and data, each with a getter and setter and no
 * checks or defaults.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;

public class BaseSocketVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String type;
    private String data;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
