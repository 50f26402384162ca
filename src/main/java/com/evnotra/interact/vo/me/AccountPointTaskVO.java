/*
 * Serializable point task with an int type, a string code, name and description, an int status and
 * an int point value. Accessors store and return values unchanged.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class AccountPointTaskVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private String code;
    private String name;
    private String desc;
    private int status;
    /**
     * The point value is held as given; nothing here adds it to a total or ties it to status.
     */
    private int point;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPoint() { return point; }
    public void setPoint(int point) { this.point = point; }

}
