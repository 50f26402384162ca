/*
 * Holds a String type, a display text and a selected flag in a plain mutable bean. It does not
 * implement Serializable.
 */
package com.evnotra.interact.vo.train;

public class MCRightPopupVO {
    private String type;
    private String text;
    private boolean selected;
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
