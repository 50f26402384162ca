/*
 * Shows the paper's questions as an answer-sheet grid and lets the user end the exam from it.
 * setUpUI reads the current position and the PaperResponseVO from the extras, binds the question
 * list to the grid adapter and registers a receiver for screen, unlock and call broadcasts, which
 * onDestroy unregisters. Confirming submission logs a second click event and finishes with result
 * code 808 for the caller. A flag, isAbnormal, is set on pause and destroy and cleared by the
 * handler two seconds after a received broadcast.
 */
package com.evnotra.train.exam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.evnotra.core.base.BaseActivity;
import com.evnotra.interact.vo.train.PaperResponseVO;
import com.evnotra.nurse.ui.view.AlertDialog;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.train.R;
import com.evnotra.train.exam.adapter.TestSheetAdapter;

import java.util.HashMap;
import java.util.Map;

public class TestSheetActivity extends BaseActivity implements OnClickListener {

    private View rootView;

    private GridView gvQuestionNumbers;
    private TextView tvSubmitAnswers;

    private PaperResponseVO testPaperRespVO;
    private TestSheetAdapter answerSheetAdapter;
    private int currentPosition;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        rootView = getLayoutInflater().inflate(R.layout.train_activity_answer_sheet, null);
        setContentView(rootView);

        // Defaults to 1 when missing; the title shows position + 1, so 0 reads 答题卡-当前 1.
        currentPosition = getBundle().getInt("currentPosition", 1);
        // The paper must be present, because initViews reads its question list right away.
        testPaperRespVO = (PaperResponseVO) getBundle().getSerializable("testPaperRespVO");
        setTitle("答题卡-当前 " + (currentPosition + 1));

        initViews();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerCheatListener();
    }

    private void initViews() {
        gvQuestionNumbers = (GridView) findViewById(R.id.gv_question_numbers);
        tvSubmitAnswers = (TextView) findViewById(R.id.tv_submit_answers);
        tvSubmitAnswers.setOnClickListener(this);

        answerSheetAdapter = new TestSheetAdapter(this, testPaperRespVO.getExamQuestionRespList());
        gvQuestionNumbers.setAdapter(answerSheetAdapter);
    }

    private void registerCheatListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        // The outgoing-call and phone-state broadcasts, like the screen ones, each schedule the
        // delayed reset in the receiver.
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(mBatInfoReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the submit button maps to 1 and is ignored.
        int i = v.getId() == R.id.tv_submit_answers ? 0 : 1;
        if (i == 0) {
            //Aliyun Log
            Map<String, String> map = new HashMap<>();
            map.put("browse_in_page_type", "click");
            map.put("browse_in_page_id", "40201010201");
            // Logs the click on the submit button before the confirmation dialog opens; a second
            // event is logged only if the user confirms.
            AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", map);

            final AlertDialog alertDialog = new AlertDialog(this);
            alertDialog.setDisplayMsg("温馨提示", "您确定要结束考试，并提交答案？", false);
            alertDialog.setNegative("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setPositive("确定", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Aliyun Log
                    Map<String, String> map = new HashMap<>();
                    map.put("browse_in_page_type", "click");
                    map.put("browse_in_page_id", "4020101020101");
                    AliyunLogUtil.sendBrowseActionLog(TestSheetActivity.this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", map);

                    alertDialog.dismiss();
                    // false marks a normal submission, which gives result code 808.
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
        // Leaving the foreground flags the session; a later broadcast clears the flag after two
        // seconds.
        isAbnormal = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isAbnormal = true;
        super.onDestroy();
        broadcastReceiverHandler.removeCallbacks(null);
        // The receiver is unregistered to pair with the registration in setUpUI; if it stayed
        // registered, the destroyed activity would keep receiving broadcasts.
        unregisterReceiver(mBatInfoReceiver);
    }

    // 提交答案
    // isAbnormalSubmit 是否为异常提交，系统唤起提交做不同返回
    private void submitAnswers(boolean isAbnormalSubmit) {
        // 809 marks a submission raised by the system and 808 one the user confirmed; the activity
        // closes either way, so the caller reads the code in its activity result.
        if (isAbnormalSubmit) {
            setResult(809);
        } else {
            setResult(808);
        }
        finish();
    }

    ///////防作弊///////
    private boolean isAbnormal = false;//是否为异常处理
    /**
     * Created on the thread that builds the activity, so message 100 is handled on the main
     * thread, where onPause and onDestroy also write isAbnormal.
     */
    private Handler broadcastReceiverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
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
            // Every received action, whether or not it matched a branch above, schedules message
            // 100 two seconds later, and that message clears isAbnormal.
            broadcastReceiverHandler.sendEmptyMessageDelayed(100, 2 * 1000);
        }
    };
}
