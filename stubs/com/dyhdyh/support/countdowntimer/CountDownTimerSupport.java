// Replacement for dyhdyh CountDownTimerSupport doing the real work: a countdown that can be paused
// and resumed, ticking on the main looper (Handler.postDelayed, so Robolectric's clock drives it).
// onTick(millis left) comes every interval after start; onFinish when no time is left.
package com.dyhdyh.support.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class CountDownTimerSupport {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private long millisInFuture, interval;
    private long remaining;     // time left after the step now scheduled
    private long nextStepAt;    // uptime of the scheduled step
    private long pausedDelay;   // delay of the step cut short by pause()
    private boolean running, paused;
    private OnCountDownTimerListener listener;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.interval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        this.listener = listener;
    }

    /** Takes effect at the next start(). */
    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public void setCountDownInterval(long countDownInterval) {
        this.interval = countDownInterval;
    }

    /** Starts counting down the whole time; ignored while running or paused. */
    public void start() {
        if (running || paused) return;
        running = true;
        remaining = millisInFuture;
        schedule(Math.min(interval, remaining));
    }

    public void pause() {
        if (!running) return;
        handler.removeCallbacks(step);
        pausedDelay = Math.max(0, nextStepAt - SystemClock.uptimeMillis());
        remaining += pausedDelay;
        running = false;
        paused = true;
    }

    public void resume() {
        if (!paused) return;
        paused = false;
        running = true;
        schedule(pausedDelay);
    }

    public void stop() {
        handler.removeCallbacks(step);
        running = paused = false;
    }

    /** Stops and brings the time back to millisInFuture. */
    public void reset() {
        stop();
        remaining = millisInFuture;
    }

    private void schedule(long delay) {
        remaining -= delay;
        nextStepAt = SystemClock.uptimeMillis() + delay;
        handler.postDelayed(step, delay);
    }

    private void step() {
        if (remaining <= 0) {
            running = false;
            if (listener != null) listener.onFinish();
            return;
        }
        if (listener != null) listener.onTick(remaining);
        if (running) schedule(Math.min(interval, remaining));
    }
}
