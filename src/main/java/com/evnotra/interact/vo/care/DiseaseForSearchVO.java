/*
 * Serializable disease entry with an id, a name and a select flag. The id reads 0 and diseaseName
 * reads null until set, and select starts false.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class DiseaseForSearchVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String diseaseName;
    private boolean select;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getDiseaseName() { return diseaseName; }
    public void setDiseaseName(String diseaseName) { this.diseaseName = diseaseName; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
