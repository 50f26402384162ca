/*
 * Serializable favorite record owned by a nurse id, with display fields, a sort order, a creation
 * time and a nested list of NurseClassFavoriteMapper entries. Every accessor stores or returns its
 * value as given, so nothing here sorts, counts or copies.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class NurseClassFavorite implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so an unsaved record can carry null, unlike the primitive nurseId, which reads 0
     * until set.
     */
    private Long id;
    private String name;
    private int type;
    private String url;
    private int sortOrder;
    private int sunNumber;
    private long nurseId;
    private Date createTime;
    /**
     * Kept apart from the list below: setting the list does not update this count, so callers must
     * set both for them to agree.
     */
    private int mapperSize;
    private boolean selected;
    /**
     * The getter returns this same list object, so changes a caller makes to it are seen by every
     * holder of this instance.
     */
    private List<NurseClassFavoriteMapper> nurseClassFavoriteMapper;
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public int getSunNumber() { return sunNumber; }
    public void setSunNumber(int sunNumber) { this.sunNumber = sunNumber; }
    public long getNurseId() { return nurseId; }
    public void setNurseId(long nurseId) { this.nurseId = nurseId; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public int getMapperSize() { return mapperSize; }
    public void setMapperSize(int mapperSize) { this.mapperSize = mapperSize; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public List<NurseClassFavoriteMapper> getNurseClassFavoriteMapper() { return nurseClassFavoriteMapper; }
    public void setNurseClassFavoriteMapper(List<NurseClassFavoriteMapper> nurseClassFavoriteMapper) { this.nurseClassFavoriteMapper = nurseClassFavoriteMapper; }
}
