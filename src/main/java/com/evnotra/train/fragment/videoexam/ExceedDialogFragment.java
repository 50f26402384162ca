/*
 * Tells the user that time ran out on a video question. The dialog's only button closes it,
 * rewinds the video to the previous question's insert time and resumes playback. createDialog
 * reads the question from the arguments. The listener set in initViews reads it only when tapped,
 * so by then the field is set even though initViews runs first.
 */
package com.evnotra.train.fragment.videoexam;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evnotra.interact.vo.train.VideoInsertTitleRespVO;
import com.evnotra.train.R;

public class ExceedDialogFragment extends BaseVideoExamDialogFragment {

    public static final String TAG = "ExceedDialogFragment";

    private VideoInsertTitleRespVO titleRespVO;

    private TextView tvKnow;

    public static ExceedDialogFragment newInstance(VideoInsertTitleRespVO titleRespVO) {
        ExceedDialogFragment instance = new ExceedDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("titleRespVO",titleRespVO);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected void initViews(Dialog dialog) {
        tvKnow = dialog.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();

                if (activity != null && activity.mVideoView != null) {
                    // When there is no earlier question, the empty VO returned here supplies the
                    // insert time used for the seek.
                    VideoInsertTitleRespVO prev = getPrevTitleRespVO(titleRespVO);
                    activity.mVideoView.seekTo((int) prev.getInsertTime());
                    activity.mVideoView.start();
                }
            }
        });
    }

    @Override
    protected void createDialog(Dialog dialog) {
        titleRespVO = (VideoInsertTitleRespVO) getArguments().getSerializable("titleRespVO");

    }

    @Override
    protected void setLayoutId() {
        layoutId = R.layout.train_fragment_video_exam_exceed;
    }
}
