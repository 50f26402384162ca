/*
 * An image viewer used during an exam that counts how often the user leaves the page. onPause
 * marks the visit as abnormal. onResume then records one leave against the release paper id
 * through TrainCacheUtil. Once the stored count exceeds the paper's leaveTime, it submits
 * automatically, and otherwise it shows a warning dialog. Screen, unlock and phone broadcasts
 * schedule a delayed reset of the abnormal flag, so pauses they cause can go uncounted.
 */
package com.evnotra.train.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;

import com.evnotra.core.activity.ImageGalleryActivity;
import com.evnotra.interact.vo.train.ExamPaperRespVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.train.utils.TrainCacheUtil;

import java.util.Date;

/**
 * @Description: 图片查看器
 */
public class TrainImageGalleryActivity extends ImageGalleryActivity {

    private ExamPaperRespVO examPaperRespVO;
    /**
     * Set to true by onPause and onDestroy, and cleared by handler message 100 or after a leave
     * has been counted in onResume.
     */
    private boolean isAbnormal = false;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        // The exam paper comes from the launch bundle. onResume reads it whenever the abnormal
        // flag is set.
        examPaperRespVO = (ExamPaperRespVO) getBundle().getSerializable("examPaperRespVO");
        registerCheatListener();
    }

    /**
     * 注册考试作弊监听
     */
    private void registerCheatListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);// 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);// 屏幕亮屏广播
        filter.addAction(Intent.ACTION_USER_PRESENT);// 屏幕解锁广播
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);// 当前正在拨出的电话号码
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);// 电话状态的改变，如来电、接听、挂断等
        registerReceiver(mBatInfoReceiver, filter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Handler broadcastReceiverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 is the only one handled, and it clears the abnormal flag.
            switch (msg.what) {
                case 100:
                    isAbnormal = false;
                    break;
            }
        }
    };

    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                System.out.println("ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                System.out.println("ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                System.out.println("ACTION_USER_PRESENT");
            } else if (Intent.ACTION_CALL.equals(action)) {
                System.out.println("ACTION_CALL");
            }
            // 系统广播引起的页面切换不计为离开，延时清除异常标记
            broadcastReceiverHandler.sendEmptyMessageDelayed(100, 2 * 1000);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        isAbnormal = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAbnormal) {
            // Leaves are only counted for papers with a positive id.
            if (examPaperRespVO.getId() > 0) {
                TrainCacheUtil.addExamTimes(examPaperRespVO.getReleasePaperId());
                isAbnormal = false;
                // The count is incremented before the comparison, so with a leaveTime of 3 the
                // first three returns show the warning and the fourth submits.
                if (TrainCacheUtil.getExamTimes(examPaperRespVO.getReleasePaperId()) > examPaperRespVO.getLeaveTime()) {
                    // The end time is stamped as now before the automatic submission.
                    examPaperRespVO.setDoEndTime(new Date());
                    submitAnswers(true);
                } else {
                    final AlertDialog alertDialog = new AlertDialog(this);
                    alertDialog.setDisplayMsg("温馨提示", "离开页面" + examPaperRespVO.getLeaveTime() + "次自动交卷哦~", false);
                    alertDialog.getBtnNegative().setVisibility(View.GONE);
                    alertDialog.setPositive("知道了，继续答题", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy and before the handler and receiver are released.
        isAbnormal = true;
        super.onDestroy();
        broadcastReceiverHandler.removeCallbacks(null);
        unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * 提交试题
     */
    private void submitAnswers(boolean isAbnormalSubmit) {
        if (isAbnormalSubmit) {
            setResult(809);
        } else {
            setResult(808);
        }
        finish();
    }
}
