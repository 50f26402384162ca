/*
 * A serializable record of one attention item: string id, name and image id, an int tag status and
 * a selection flag.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class AttentionVO implements Serializable {
    /**
     * Fixed at 1 so the serialized form keeps the same version id when the class changes.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String imgId;
    private int tagStatus;
    /**
     * Public and not transient, so the selection state is serialized along with the data.
     */
    public boolean isCheck;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImgId() { return imgId; }
    public void setImgId(String imgId) { this.imgId = imgId; }
    public int getTagStatus() { return tagStatus; }
    public void setTagStatus(int tagStatus) { this.tagStatus = tagStatus; }
}
