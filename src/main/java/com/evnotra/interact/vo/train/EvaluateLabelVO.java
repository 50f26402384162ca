/*
 * A selectable label made of an id, a code, a name and a selection flag.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class EvaluateLabelVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String code;
    private String name;
    /**
     * As in DiscoverResourceRespDTO, the is-prefixed field gets the accessors isSelected and
     * setSelected, so the bean property is named selected.
     */
    private boolean isSelected;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean isSelected) { this.isSelected = isSelected; }
}
