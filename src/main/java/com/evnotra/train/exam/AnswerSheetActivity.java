/*
 * Shows the answer sheet of an exam in progress as a grid of question numbers, asks for
 * confirmation before submitting, and watches for the user leaving the screen. A receiver
 * registered in setUpUI and unregistered in onDestroy counts Home and recent-apps presses through
 * TrainCacheUtil. onPause flags any other departure, and onResume counts it, compares the stored
 * count for the released paper with the paper's allowed leave count, and then either warns or
 * forces submission. Submitting only sets result code 808 (confirmed by the user) or 809 (forced)
 * and finishes, leaving the calling screen to act on that code.
 */
package com.evnotra.train.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.ExamPaperRespVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.AnswerSheetAdapter;
import com.evnotra.train.utils.TrainCacheUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnswerSheetActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    /**
     * Index into the paper's question list, read from the bundle with 1 as the default; it only
     * picks the question whose compound number goes into the title.
     */
    private int currentPosition;
    /**
     * Read from the bundle and dereferenced at once in setUpUI, so it must be present. Its release
     * paper id keys the stored leave counter, and its leave time is the number of leaves allowed.
     */
    private ExamPaperRespVO examPaperRespVO;
    private GridView gvQuestionNumbers;
    private TextView tvSubmitAnswers;
    private AnswerSheetAdapter answerSheetAdapter;

    /**
     * Set on every onPause and cleared by the delayed handler, by a receiver-counted leave, or
     * once onResume has acted on it, so true at onResume means an uncounted departure.
     */
    private boolean isAbnormal = false; // 是否出现作弊行为，默认为假

    // Set when the receiver has already counted a leave, so onResume does not count it again.
    private boolean leaveCountedByReceiver = false;

    //广播处理后延时重置作弊标记
    private Handler broadcastReceiverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 is the only one acted on. It clears the flag that onPause set, so a
            // pause that came with one of the listened broadcasts is not counted by onResume,
            // provided the reset runs after the pause.
            switch (msg.what) {
                case 100:
                    isAbnormal = false;
                    break;
                default:
                    break;
            }
        }
    };

    //广播接收器
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen, unlock and call actions are only logged. They, and the Home and recent-apps
            // cases, fall through to the delayed reset at the end. A close-system-dialogs
            // broadcast with any other non-null reason returns early and schedules no reset, while
            // one with no reason still schedules it.
            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                System.out.println("ACTION_SCREEN_ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                System.out.println("ACTION_SCREEN_OFF");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                System.out.println("ACTION_USER_PRESENT");
            } else if (Intent.ACTION_CALL.equals(action)) {
                System.out.println("ACTION_CALL");
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) { // home键或最近任务键
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    System.out.println("监测到按下：" + reason);
                    if (reason.equals("homekey")) {
                        // Home and recent apps count as a leave right away, and onResume then
                        // skips counting the same exit a second time.
                        TrainCacheUtil.addExamTimes(examPaperRespVO.getReleasePaperId());
                        leaveCountedByReceiver = true;
                    } else if (reason.equals("recentapps")) {
                        TrainCacheUtil.addExamTimes(examPaperRespVO.getReleasePaperId());
                        leaveCountedByReceiver = true;
                    } else {
                        return;
                    }
                }
            }

            // Queued 1500 ms ahead. Earlier pending resets are not removed, so each broadcast that
            // gets here schedules its own reset.
            broadcastReceiverHandler.sendEmptyMessageDelayed(100, 1500);
        }
    };

    @Override
    public void setUpUI(Bundle arg0) {
        rootView = getLayoutInflater().inflate(R.layout.train_activity_answer_sheet, null);
        setContentView(rootView);
        currentPosition = getBundle().getInt("currentPosition", 1);
        examPaperRespVO = (ExamPaperRespVO) getBundle().getSerializable("examPaperRespVO");

        // get(currentPosition) throws if the position lies outside the question list, so callers
        // must pass a valid index.
        setTitle("答题卡-当前 " + examPaperRespVO.getExamQuestionRespList().get(currentPosition).getCompoundNo());

        initViews();

        // The receiver stays registered for the activity's whole life, including while it is
        // paused, and is removed only in onDestroy.
        registerCheatListener();
    }

    private void initViews() {
        gvQuestionNumbers = (GridView) findViewById(R.id.gv_question_numbers);
        tvSubmitAnswers = (TextView) findViewById(R.id.tv_submit_answers);
        tvSubmitAnswers.setOnClickListener(this);

        answerSheetAdapter = new AnswerSheetAdapter(this, examPaperRespVO.getExamQuestionRespList());
        gvQuestionNumbers.setAdapter(answerSheetAdapter);
    }

    /**
     * Outgoing-call and phone-state actions have no branch in onReceive, yet they still reach the
     * delayed flag reset there.
     */
    private void registerCheatListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mBatInfoReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        // Logs the tap, then asks for confirmation. Only the positive button leads to
        // submitAnswers(false), which sets result 808.
        if (v.getId() == R.id.tv_submit_answers) {    //AliyunLogUtil上报 40201010201
                Map<String, String> params = new HashMap<String, String>();
                params.put("browse_in_page_type", "click");
                params.put("browse_in_page_id", "40201010201");
                AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                final AlertDialog alertDialog = new AlertDialog(this);
                alertDialog.setDisplayMsg("温馨提示", "您确定要结束考试，并提交答案？", false);
                alertDialog.setNegative("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.setPositive("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A second log entry with its own page id records the confirmation
                                // before the dialog closes and the activity finishes.
                                Map<String, String> params1 = new HashMap<String, String>();
                                params1.put("browse_in_page_type", "click");
                                params1.put("browse_in_page_id", "4020101020101");
                                AliyunLogUtil.sendBrowseActionLog(AnswerSheetActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params1);
                                alertDialog.dismiss();
                                submitAnswers(false);
                            }
                        });
                alertDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause is marked as a possible leave, and onResume decides whether to count it.
        isAbnormal = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This must run before the count check below. If it ran after, the pause flag would add a
        // second leave for a Home press that the receiver already counted.
        if (leaveCountedByReceiver) {
            leaveCountedByReceiver = false;
            isAbnormal = false;
        }

        // Counting happens only for papers with a positive id. Example: with a leave time of 3, a
        // stored count that reaches 3 after this add shows the warning, and a fourth leave makes
        // the count 4 > 3, which sets the end time from DateUtil.LATEST_SERVER_TIME and forces
        // submission.
        if (isAbnormal && examPaperRespVO.getId() > 0) {
            TrainCacheUtil.addExamTimes(examPaperRespVO.getReleasePaperId());
            isAbnormal = false;
            if (TrainCacheUtil.getExamTimes(examPaperRespVO.getReleasePaperId()) > examPaperRespVO.getLeaveTime()) {
                examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
                submitAnswers(true);
            } else {
                final AlertDialog alertDialog = new AlertDialog(this);
                alertDialog.setDisplayMsg("温馨提示", "离开页面" + examPaperRespVO.getLeaveTime() + "次自动交卷哦~", false);
                // With the negative button hidden, the warning can only be acknowledged.
                alertDialog.getBtnNegative().setVisibility(View.GONE);
                alertDialog.setPositive("知道了，继续答题",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("browse_in_page_type", "click");
                                // The log page id depends on whether the stored count is exactly
                                // 3.
                                if (TrainCacheUtil.getExamTimes(examPaperRespVO.getReleasePaperId()) == 3) {   //AliyunLogUtil上报  402010105
                                    params.put("browse_in_page_id", "402010105");
                                } else { //AliyunLogUtil上报  402010104
                                    params.put("browse_in_page_id", "402010104");
                                }
                                AliyunLogUtil.sendBrowseActionLog(AnswerSheetActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                                alertDialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } else {
            // Even with no new pause to count, a count already above the limit, such as one raised
            // by the receiver for a Home press, forces submission on resume.
            if (TrainCacheUtil.getExamTimes(examPaperRespVO.getReleasePaperId()) > examPaperRespVO.getLeaveTime()) {
                examPaperRespVO.setDoEndTime(new Date(DateUtil.LATEST_SERVER_TIME));
                submitAnswers(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        isAbnormal = true;
        super.onDestroy();
        broadcastReceiverHandler.removeCallbacks(null);
        // Pairs with the registration in setUpUI. The receiver is registered once per creation, so
        // it is unregistered once here.
        unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * 提交答案
     */
    private void submitAnswers(boolean isAbnormalSubmit) {
        // 809 marks a forced submission after too many leaves, and 808 marks one the user
        // confirmed. Nothing else is saved here, so the result code is this screen's only output.
        if (isAbnormalSubmit) {
            setResult(809);
        } else {
            setResult(808);
        }
        finish();
    }
}
