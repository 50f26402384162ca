/*
 * Drives a caller's Button from a CountDownTimer: every tick disables it and shows the whole
 * seconds left, and the finish restores it. Each tick sets the full disabled state again, so the
 * first tick alone locks the button. The caller supplies both background resources and calls
 * start().
 */
package com.evnotra.nurse.ui.view;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Count-down on a "send code" button: while it runs the button is disabled, shows the seconds left
 * and has the counting background; at the end it is enabled again with the active background.
 */
public class TimeCountButton extends CountDownTimer {
    private final Button btn;
    private final int activeBg;
    private final int countingBg;

    public TimeCountButton(Button btn, long millisInFuture, long countDownInterval, int activeBg, int countingBg) {
        super(millisInFuture, countDownInterval);
        this.btn = btn;
        this.activeBg = activeBg;
        this.countingBg = countingBg;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setClickable(false);
        btn.setBackgroundResource(countingBg);
        // Integer division truncates, so 59,998 ms left shows 59.
        btn.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        btn.setEnabled(true);
        btn.setClickable(true);
        btn.setBackgroundResource(activeBg);
        btn.setText("重新获取验证码");
    }
}
