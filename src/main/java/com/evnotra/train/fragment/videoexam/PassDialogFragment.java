/*
 * Shows a short dialog after a correct answer. When the dialog is built it starts a three-second
 * countdown that updates a label once a second, and it plays a sound as soon as that sound has
 * loaded. When the countdown ends, the dialog dismisses itself and restarts the host activity's
 * video view. Dismissing the dialog by any route cancels the timer, so a dialog closed early gets
 * no further ticks and no finish.
 */
package com.evnotra.train.fragment.videoexam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.evnotra.train.R;

/**
 * 功能：知识点答对弹框.<br/>
 */
public class PassDialogFragment extends BaseVideoExamDialogFragment {

    public static final String TAG = "PassDialogFragment";

    private CountDownTimer countDownTimer;
    private TextView tvSecondsAlert;


    public static PassDialogFragment newInstance() {
        PassDialogFragment fragment = new PassDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(Dialog dialog) {
        // This can stay null if the layout has no such id, which is why both timer callbacks check
        // it before writing text.
        tvSecondsAlert = (TextView) dialog.findViewById(R.id.tv_seconds_alert);
    }

    @SuppressLint("NewApi")
    private void playSound() {
        // API 21 and up use the builder; older versions fall back to the older constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .build();
        } else {/**SoundPool的第一个参数指的是，可以支持多少个声音。第二个参数是声音类型，第三个参数为声音的品质*/
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        soundId = soundPool.load(activity, R.raw.answer_true, 1); // 第2个参数为res/raw里的资源文件，第3个为音乐的优先级
        // The sample is played from the load-complete callback because SoundPool.load returns
        // before decoding finishes, and playing earlier would give silence.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Both channels play at volume 0.8, with priority 0, no loop and normal rate.
                soundPool.play(soundId, 0.8f, 0.8f, 0, 0, 1);
            }

        });
    }

    @Override
    protected void createDialog(Dialog dialog) {

        // The timer runs for 3000 ms and ticks every 1000 ms. Integer division truncates, so a
        // tick at 2995 ms left shows 2, not 3.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvSecondsAlert != null)
                    tvSecondsAlert.setText(millisUntilFinished / 1000 + "秒后消失");
            }

            @Override
            public void onFinish() {
                if (tvSecondsAlert != null)
                    tvSecondsAlert.setText("0秒后消失");
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
                if(activity!=null && activity.mVideoView!=null){
                    activity.mVideoView.start();
                }

            }
        };
        countDownTimer.start();
        playSound();

    }


    @Override
    protected void setLayoutId() {
        layoutId = R.layout.train_fragment_video_exam_pass;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This guards against a dismissal that comes before createDialog has created the timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
