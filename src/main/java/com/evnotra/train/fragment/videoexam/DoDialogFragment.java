/*
 * Shows one timed question during video playback and judges the answer. The arguments carry the
 * time limit in seconds and the question. The question's header and its choices go into a list,
 * and the same question object is given to the choices adapter. Submit compares that object's
 * nurse answer with the correct answer. A correct answer caches the video paper, opens
 * PassDialogFragment and closes. A wrong answer reveals an alert and a back button, shakes the
 * alert and plays an error sound. If the countdown runs out, this dialog is replaced by
 * ExceedDialogFragment. Back, like timeout, leads to the video being rewound to the previous
 * question.
 */
package com.evnotra.train.fragment.videoexam;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evnotra.interact.vo.train.CouserDetailRespVO;
import com.evnotra.interact.vo.train.VideoInsertTitleRespVO;
import com.evnotra.nurse.ui.view.NoScrollListView;
import com.evnotra.train.R;
import com.evnotra.train.adapter.VideoExamChoicesAdapter;
import com.evnotra.train.utils.TrainCacheUtil;

public class DoDialogFragment extends BaseVideoExamDialogFragment implements View.OnClickListener {

    public static final String TAG = "DoDialogFragment";

    /**
     * Cancelled in onDismiss so a closed dialog does not later fire onFinish and open the timeout
     * dialog.
     */
    private CountDownTimer countDownTimer;
    private long seconds;

    /**
     * 题干
     */
    private View headerView;
    private TextView tvQuestionNo;
    private TextView tvQuestionType;
    private TextView tvQuestionContent;

    private TextView tvSecondsAlert;
    private NoScrollListView lvChoices;
    private TextView tvIncorrectAlert;
    private TextView tvSubmit;
    private TextView tvBack;

    /**
     * Indexed by exerciseType minus one: type 1 gives "单选" and type 3 gives "判断". Any type outside
     * 1 to 3 throws ArrayIndexOutOfBoundsException in createDialog.
     */
    private String[] questionTypes = {"单选", "多选", "判断"};

    private VideoExamChoicesAdapter choicesAdapter;

    private VideoInsertTitleRespVO titleRespVO;

    public static DoDialogFragment newInstance(long answerTimeLimit, VideoInsertTitleRespVO titleRespVO) {
        DoDialogFragment instance = new DoDialogFragment();
        Bundle args = new Bundle();
        args.putLong("answerTimeLimit", answerTimeLimit);
        args.putSerializable("titleRespVO", titleRespVO);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initViews(Dialog dialog) {
        // Inflated without a parent because it is attached to the list as a header row in
        // createDialog.
        headerView = activity.getLayoutInflater().inflate(R.layout.train_fragment_video_do_header,null);
        tvQuestionNo = headerView.findViewById(R.id.tv_question_no);
        tvQuestionType = headerView.findViewById(R.id.tv_question_type);
        tvQuestionContent = headerView.findViewById(R.id.tv_question_content);


        tvSecondsAlert = dialog.findViewById(R.id.tv_seconds_alert);
        lvChoices = dialog.findViewById(R.id.lv_choices);
        tvIncorrectAlert = dialog.findViewById(R.id.tv_incorrect_alert);
        tvSubmit = dialog.findViewById(R.id.tv_submit);
        tvBack = dialog.findViewById(R.id.tv_back);
        tvSubmit.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        // Hidden until a wrong submission. The back button has no visibility set here, so it keeps
        // whatever the layout declares until a submission changes it.
        tvIncorrectAlert.setVisibility(View.GONE);
    }

    @Override
    protected void createDialog(Dialog dialog) {
        initFalseSound();

        // The time limit is in seconds, with 60 as the fallback. A limit of 30 becomes a 30 000 ms
        // timer below.
        seconds = getArguments().getLong("answerTimeLimit",60);
        titleRespVO = (VideoInsertTitleRespVO) getArguments().getSerializable("titleRespVO");

        tvQuestionNo.setText(titleRespVO.getExerciseNo() + ". ");
        tvQuestionType.setText(questionTypes[titleRespVO.getExerciseType() - 1]);
        tvQuestionContent.setText(titleRespVO.getExerciseName());

        // The header is added only the first time the adapter is created, so a later call reuses
        // the adapter and does not add a second header. Adding the header before setAdapter
        // follows ListView's rule for older platform versions.
        if (choicesAdapter == null) {
            choicesAdapter = new VideoExamChoicesAdapter(activity, titleRespVO);
            lvChoices.addHeaderView(headerView);
            lvChoices.setAdapter(choicesAdapter);
        } else {
            choicesAdapter.setTitleRespVO(titleRespVO);
            choicesAdapter.notifyDataSetChanged();
        }

        // Each tick shows the whole seconds left. With 29 999 ms remaining it shows "29S".
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvSecondsAlert != null)
                    tvSecondsAlert.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // The timeout dialog is committed before this one closes. The state-loss variants
                // keep this from throwing if the activity has already saved its state.
                ExceedDialogFragment exceedDialogFragment = ExceedDialogFragment.newInstance(titleRespVO);
                FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                ft.add(exceedDialogFragment, "ExceedDialogFragment");
                ft.commitAllowingStateLoss();
                dismissAllowingStateLoss();
            }
        };
        countDownTimer.start();

    }

    @SuppressLint("NewApi")
    private void initFalseSound() {
        if (soundPool == null) {
            // SoundPool.Builder exists only from Lollipop on. Older devices use the constructor,
            // allowing up to 5 simultaneous streams on the music stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool.Builder().build();
            } else {
                soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            }
        }
        // Loads the error sound only once per fragment instance, because a successful load returns
        // a positive id.
        if (soundId <= 0) {
            soundId = soundPool.load(activity, R.raw.answer_false, 1);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                //SoundPool设置回调  :加载声音播放完成的回调
            }
        });
    }

    @Override
    protected void setLayoutId() {
        layoutId = R.layout.train_fragment_video_exam_do;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // 提交
            if (titleRespVO != null) {
                // An exact string comparison. A multiple-choice answer must therefore match the
                // stored answer in form and order, not just in content.
                if (TextUtils.equals(titleRespVO.getExerciseAnswer(), titleRespVO.getNurseAnswer())) {
                    CouserDetailRespVO couserDetailRespVO = activity.getFileVO();
                    // Saves the whole paper of the current video file, keyed by the release id.
                    TrainCacheUtil.saveVideoExamPaper(activity, couserDetailRespVO.getVideoInsertPaperRespVO(), activity.getReleaseId());
                    tvIncorrectAlert.setVisibility(View.GONE);
                    tvBack.setVisibility(View.GONE);

                    PassDialogFragment passDialogFragment = PassDialogFragment.newInstance();
                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    ft.add(passDialogFragment, "PassDialogFragment");
                    ft.commitAllowingStateLoss();

                    dismissAllowingStateLoss();
                } else {
                    tvIncorrectAlert.setVisibility(View.VISIBLE);
                    tvBack.setVisibility(View.VISIBLE);
                    Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    tvIncorrectAlert.startAnimation(shake);
                    // Plays once, without looping, at 0.8 volume on both channels and normal
                    // speed.
                    soundPool.play(soundId, 0.8f, 0.8f, 0, 0, 1);
                }
            }
        } else if (id == R.id.tv_back) {
            // Closes first, then rewinds. With no previous question, getPrevTitleRespVO returns an
            // empty VO and its insert time is used as is. The cast to int truncates the long
            // insert time.
            dismissAllowingStateLoss();
            // 回退答题
            if (activity != null && activity.mVideoView != null) {
                VideoInsertTitleRespVO prev = getPrevTitleRespVO(titleRespVO);
                activity.mVideoView.seekTo((int) prev.getInsertTime());
                activity.mVideoView.start();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs however the dialog closes, so the countdown never outlives it.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }
}
