/*
 * A single exercise option holding its number, text and selected flag; ExerciseAnswerRespVO's list
 * holds this type.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class ExerciseItemRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String no;
    private String name;
    private boolean selected;
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
