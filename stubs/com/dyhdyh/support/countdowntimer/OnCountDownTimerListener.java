// Replacement for dyhdyh CountDownTimerSupport's listener: a tick with the time left, then finish.
package com.dyhdyh.support.countdowntimer;

public interface OnCountDownTimerListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
