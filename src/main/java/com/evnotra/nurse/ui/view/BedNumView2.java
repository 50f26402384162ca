/*
 * Maps a bed state code to a fixed pair of fill and arc colours, then repaints. The arc angle is
 * left unchanged.
 */
package com.evnotra.nurse.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * BedNumView whose colours follow the bed state given to setmShader2: 1 empty or newly admitted,
 * 2 abnormal, 3 normal.
 */
public class BedNumView2 extends BedNumView {

    public BedNumView2(Context context) {
        super(context);
    }

    public BedNumView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This can be called at any time; the new colours appear on the next draw.
     */
    public void setmShader2(int type) {
        switch (type) {
            case 2:
                backColor = Color.rgb(0xFD, 0xE8, 0xE8);
                arcColor = Color.rgb(0xE6, 0x40, 0x40);
                break;
            case 3:
                backColor = Color.rgb(0xE6, 0xF2, 0xFF);
                arcColor = Color.rgb(0x33, 0x99, 0xFF);
                break;
            // State 1 and every code other than 2 and 3 get these colours.
            default:
                backColor = Color.rgb(0xF2, 0xF2, 0xF2);
                arcColor = Color.rgb(0x4C, 0xB8, 0x64);
                break;
        }
        invalidate();
    }
}
