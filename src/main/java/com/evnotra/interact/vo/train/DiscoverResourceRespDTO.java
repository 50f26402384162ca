/*
 * Describes one resource: id, name, url and image url, a file type string, int type, status and
 * free-watch type codes, a minute count and a selection flag.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class DiscoverResourceRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String name;
    private String url;
    private String imageUrl;
    private String fileType;
    private int type;
    private int status;
    /**
     * freeWatchType and watchMinutes are set separately, and the class does not check one against
     * the other.
     */
    private int freeWatchType;
    private int watchMinutes;
    /**
     * The field is named isSelected but its accessors are isSelected and setSelected, so
     * JavaBeans-based tools see a property named selected, not isSelected.
     */
    private boolean isSelected;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getFileType() { return fileType; }
    public void setFileType(String fileType) { this.fileType = fileType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getFreeWatchType() { return freeWatchType; }
    public void setFreeWatchType(int freeWatchType) { this.freeWatchType = freeWatchType; }
    public int getWatchMinutes() { return watchMinutes; }
    public void setWatchMinutes(int watchMinutes) { this.watchMinutes = watchMinutes; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
}
