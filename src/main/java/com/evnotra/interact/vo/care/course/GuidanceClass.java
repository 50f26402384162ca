/*
 * Serializable course record with an id, name, url, image id, a boxed department id, a category id
 * string, pushed and added states as ints, a check flag, and a VIP-server invalid flag with its
 * message. Accessors store and return values without conversion.
 */
package com.evnotra.interact.vo.care.course;

import java.io.Serializable;

public class GuidanceClass implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String url;
    private String imageId;
    /**
     * Boxed Long, so a missing department reads null, while the primitive id reads 0.
     */
    private Long deptId;
    private String educateCategoryId;
    /**
     * Both states are ints, not booleans. This class gives their values no meaning, and each reads
     * 0 on a new instance.
     */
    private int isPushed;
    private int isAdded;
    private boolean check;
    /**
     * The flag and the message are stored separately, and neither setter touches the other field.
     */
    private boolean vipServerInvalidFlag;
    private String vipServerInvalidMsg;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setImageId(String imageId) { this.imageId = imageId; }
    public Long getDeptId() { return deptId; }
    public void setDeptId(Long deptId) { this.deptId = deptId; }
    public String getEducateCategoryId() { return educateCategoryId; }
    public void setEducateCategoryId(String educateCategoryId) { this.educateCategoryId = educateCategoryId; }
    public int getIsPushed() { return isPushed; }
    public void setIsPushed(int isPushed) { this.isPushed = isPushed; }
    public int getIsAdded() { return isAdded; }
    public boolean getCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isVipServerInvalidFlag() { return vipServerInvalidFlag; }
    public void setVipServerInvalidFlag(boolean vipServerInvalidFlag) { this.vipServerInvalidFlag = vipServerInvalidFlag; }
    public String getVipServerInvalidMsg() { return vipServerInvalidMsg; }
    public void setVipServerInvalidMsg(String vipServerInvalidMsg) { this.vipServerInvalidMsg = vipServerInvalidMsg; }
}
