/*
 * Shared base for the quiz dialogs that appear during video playback. onCreate asks the subclass
 * to set layoutId and makes the dialog non-cancelable. onCreateDialog then inflates that layout
 * into a transparent dialog that spans the full width, and calls initViews before createDialog.
 * Subclasses use getPrevTitleRespVO to find where to rewind the video when a question is failed or
 * abandoned.
 */
package com.evnotra.train.fragment.videoexam;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.Window;

import com.evnotra.interact.vo.train.CouserDetailRespVO;
import com.evnotra.interact.vo.train.VideoInsertPaperRespVO;
import com.evnotra.interact.vo.train.VideoInsertTitleRespVO;
import com.evnotra.train.study.TrainCourseStudyActivity;
import com.evnotra.train.study.TrainCourseStudyVideoActivity;

public abstract class BaseVideoExamDialogFragment extends DialogFragment {

    /**
     * Set by a cast in onAttach, so every subclass must be hosted by
     * TrainCourseStudyVideoActivity.
     */
    protected TrainCourseStudyVideoActivity activity;

    protected int layoutId;
    /**
     * Shared with subclasses, which create and load the sound themselves. A soundId of 0 or less
     * means nothing has been loaded yet.
     */
    protected SoundPool soundPool;
    protected int soundId;
    private ConfirmDialogListener mListener;

    public interface ConfirmDialogListener extends DialogInterface.OnClickListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog, because setContentView reads layoutId; a subclass that
        // leaves it unset would pass 0.
        setLayoutId();
        setCancelable(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (TrainCourseStudyVideoActivity) activity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        dialog.setContentView(layoutId);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews(dialog);
        createDialog(dialog);
        return dialog;
    }

    /**
     * Returns the question just before the current one in the paper of the resource that holds it.
     * For items [A, B, C] with current C, the index is 2, decremented to 1, so the result is B. If
     * the current question is A, or its id is not in the list, the index goes to -1 and an empty
     * VO comes back. An empty VO is also returned when there is no course data or the resourceId
     * is 0 or less.
     */
    protected VideoInsertTitleRespVO getPrevTitleRespVO(VideoInsertTitleRespVO currentTitleRespVO) {
        VideoInsertTitleRespVO result = new VideoInsertTitleRespVO();
        if (TrainCourseStudyActivity.Companion.getVo() == null || currentTitleRespVO.getResourceId() <= 0) {
            return result;
        }

        int findIndex = 0;
        VideoInsertPaperRespVO paperRespVO = null;
        for (CouserDetailRespVO couserDetailRespVO : TrainCourseStudyActivity.Companion.getVo().getCouserDetailRespDTOList()) {
            if (couserDetailRespVO.getResourceId() == currentTitleRespVO.getResourceId()) {
                paperRespVO = couserDetailRespVO.getVideoInsertPaperRespVO();
                for (VideoInsertTitleRespVO t : paperRespVO.getItems()) {
                    if (t.getId() == currentTitleRespVO.getId()) {
                        findIndex = paperRespVO.getItems().indexOf(t);
                    }
                }
                // Stops at the first resource with a matching id, whether or not the question was
                // found in it.
                break;
            }
        }

        if (--findIndex >= 0 && paperRespVO != null) {
            result = paperRespVO.getItems().get(findIndex);
        }

        return result;
    }

    protected abstract void setLayoutId();

    protected abstract void initViews(Dialog dialog);

    protected abstract void createDialog(Dialog dialog);

}
