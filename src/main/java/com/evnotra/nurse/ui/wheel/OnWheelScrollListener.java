/*
 * Callbacks bracketing one drag on a wheel: the first move and the release.
 */
package com.evnotra.nurse.ui.wheel;

/** Told when the user starts and finishes scrolling a wheel. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
