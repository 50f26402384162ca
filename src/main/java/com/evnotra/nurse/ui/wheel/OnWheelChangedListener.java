/*
 * Callback receiving the wheel and its previous and new current index.
 */
package com.evnotra.nurse.ui.wheel;

/** Told when the current item of a wheel changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
