/*
 * Contract for an animated counter: set the number and duration, optionally an end callback, then
 * start.
 */
package com.evnotra.nurse.ui.view;

public interface RiseNumberBase {
    RiseNumberTextView withNumber(int number);

    RiseNumberTextView withNumber(float number);

    RiseNumberTextView setDuration(long duration);

    void setOnEnd(RiseNumberTextView.EndListener callback);

    void start();
}
