/*
 * Serializable holder of a single createName string, null until set, with a plain getter and
 * setter.
 */
package com.evnotra.interact.vo.care.course;

import java.io.Serializable;

public class BaseDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String createName;
    public String getCreateName() { return createName; }
    public void setCreateName(String createName) { this.createName = createName; }
}
