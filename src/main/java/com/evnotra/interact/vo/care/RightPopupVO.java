/*
 * Menu entry that pairs a drawable resource id and text with a target Class<?> and a selected
 * flag. It is not Serializable, and it only stores the class reference, with nothing here
 * launching it.
 */
package com.evnotra.interact.vo.care;

public class RightPopupVO {
    private int drawable;
    private String content;
    private Class<?> intentClazz;
    private boolean selected;
    public int getDrawable() { return drawable; }
    public void setDrawable(int drawable) { this.drawable = drawable; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Class<?> getIntentClazz() { return intentClazz; }
    public void setIntentClazz(Class<?> intentClazz) { this.intentClazz = intentClazz; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
