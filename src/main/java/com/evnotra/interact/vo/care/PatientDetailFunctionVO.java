/*
 * Pairs a label and a drawable resource id with a View.OnClickListener for one function entry.
 * Unlike most types here it does not implement Serializable, so it cannot go through Java
 * serialization.
 */
package com.evnotra.interact.vo.care;

import android.view.View;

public class PatientDetailFunctionVO {
    private String label;
    private int drawableId;
    private View.OnClickListener clickListener;
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getDrawableId() { return drawableId; }
    public void setDrawableId(int drawableId) { this.drawableId = drawableId; }
    public View.OnClickListener getClickListener() { return clickListener; }
    public void setClickListener(View.OnClickListener clickListener) { this.clickListener = clickListener; }
}
