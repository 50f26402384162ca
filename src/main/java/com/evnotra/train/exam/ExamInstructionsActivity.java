/*
 * Shows an exam's notice (scores, duration, retakes, credit, allowed leaves) and controls the
 * start button. On each onResume it requests the notice for the released paper and student, and on
 * success setView fills the labels and sets the button to one of four states: scan to sign in,
 * start now, a countdown to the planned start, or a disabled label. isStart, set by setView or by
 * the countdown finishing, gates onClick, which opens the QR scan screen or opens
 * DoExaminationActivity and finishes this screen. onPause cancels any running countdown.
 */
package com.evnotra.train.exam;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.interact.vo.train.ExamNoticeRespVO;
import com.evnotra.nurse.utils.AliyunLogUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.activity.ScanQrCodeActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with ARouter under this path, so the screen can be opened by route.
 */
@Route(path = "/train/exam/ExamInstructionsActivity")
public class ExamInstructionsActivity extends BaseActivity implements View.OnClickListener {

    private View rootView;
    /**
     * Read from the bundle with a default of 1. It is sent to the server, passed to the exam
     * screen under the key paperId, and passed to the scan screen under releasePaperId.
     */
    private long releasePaperId;
    /**
     * Read straight from the intent extras with a default of 0, so the intent must carry an extras
     * bundle.
     */
    private long releaseStudentId;

    private String GET_TEST_INSTRUCTIONS = StaticHolder.getSupport().getNurseTrainRequestPrefix() + "/nursetrain/app/exam/v2.1.2/notice";
    private String examTitle;

    private TextView tvTestTotalPoints;
    private TextView tvTestPassPoints;
    private TextView tvTestTotalDuration;
    private TextView tvTestResitTimes;
    private TextView tvTestForCredit;
    private TextView tvExamLeaveTime;
    private TextView btnStartTest;

    /**
     * The planned start in milliseconds when a countdown applies, otherwise 0. Only a positive
     * value leads to countDown.
     */
    private long startExam;
    private ExamNoticeRespVO examNoticeRespVO;
    private String textString;
    /**
     * Only true lets the start button open the exam. setView sets it when the notice says the exam
     * can be taken now, and the countdown sets it when it reaches zero.
     */
    private boolean isStart = false;
    private CountDownTimer countDownTimer;

    @Override
    public void setUpUI(Bundle arg0) {
        // The layout is inflated only once per instance, even if setUpUI runs again.
        if (rootView == null) {
            rootView = getLayoutInflater().inflate(R.layout.train_activity_test_instructions, null);
        }
        setContentView(rootView);

        releaseStudentId = getIntent().getExtras().getLong("releaseStudentId", 0L);
        releasePaperId = getBundle().getLong("releasePaperId", 1);
        examTitle = getBundle().getString("examTitle", "考试须知");
        setTitle(examTitle);

        initView();
    }

    private void initView() {
        tvTestTotalPoints = (TextView) findViewById(R.id.tv_test_total_points);
        tvTestPassPoints = (TextView) findViewById(R.id.tv_test_pass_points);
        tvTestTotalDuration = (TextView) findViewById(R.id.tv_test_total_duration);
        tvTestResitTimes = (TextView) findViewById(R.id.tv_test_resit_times);
        tvTestForCredit = (TextView) findViewById(R.id.tv_test_for_credit);
        tvExamLeaveTime = (TextView) findViewById(R.id.tv_exam_leave_time);
        btnStartTest = (TextView) findViewById(R.id.btn_start_test);

        btnStartTest.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice is fetched again on every resume, so coming back from the scan screen reloads
        // the sign-in state and the button.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the field lets the next setView build a fresh timer. Without the cancel, the
        // timer would keep ticking and rewriting the button while the screen is hidden.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void getData() {
        showLoading2("");
        // Sends the paper and student ids, a fixed query version and this device's id. The loading
        // dialog is dismissed on both the failure and the success path.
        Map<String, String> params = new HashMap<>();
        params.put("releasePaperId", String.valueOf(releasePaperId));
        params.put("releaseStudentId", String.valueOf(releaseStudentId));
        params.put("queryVersion", "2621");
        params.put("deviceNumber", CommonUtil.getDeviceId(this));
        HttpUtil.sendGetRequest(this, GET_TEST_INSTRUCTIONS, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {
                dismissProgressDialog();
                showToast(msg);
            }

            @Override
            public void onSucceed(BaseResult result) {
                dismissProgressDialog();
                if (result.isSuccess()) {
                    // A successful result whose body does not convert leaves the screen unchanged.
                    examNoticeRespVO = result.toObject(ExamNoticeRespVO.class);
                    if (examNoticeRespVO != null) {
                        setView(examNoticeRespVO);
                    }
                } else {
                    showToast(result.getErrMsg());
                }
            }
        });
    }

    private void setView(ExamNoticeRespVO examNoticeRespVO) {
        tvTestTotalPoints.setText(examNoticeRespVO.getTotalScore() + "分");// 总分值
        tvTestPassPoints.setText(examNoticeRespVO.getPassScore() + "分");// 通过分值
        tvTestTotalDuration.setText(examNoticeRespVO.getDuration() + "分钟");// 题目的总时长（分钟）
        tvTestResitTimes.setText(examNoticeRespVO.getRetakeTime() + "次");// 补考次数
        tvTestForCredit.setText(examNoticeRespVO.getGainCredit() + "分");// 可得学分
        tvExamLeaveTime.setText("考试过程中离开页面超过" + examNoticeRespVO.getLeaveTime() + "次，自动结束考试");// 离开考试可允许的次数

        // The plan window is classified against the server's date rather than the device clock. -2
        // and -1 give fixed labels, 0 counts down to the plan start, and any other value shows the
        // formatted start time. textString is shown only if the button ends up disabled, and
        // startExam is non-zero only in the 0 case.
        int dayNumber = DateUtil.convertTimeToFormat(examNoticeRespVO.getPlanStartTime(), examNoticeRespVO.getPlanEndTime(), examNoticeRespVO.getSystemDate());
        if (dayNumber == -2) { // 过期
            textString = "已过期";
            startExam = 0;
        } else if (dayNumber == -1) {
            textString = "开始考试";
            startExam = 0;
        } else if (dayNumber == 0) { // 按开始时间倒计时
            textString = DateUtil.getTextTimeStr(examNoticeRespVO.getPlanStartTime());
            startExam = examNoticeRespVO.getPlanStartTime();
        } else { // 显示开始考试具体时间
            textString = DateUtil.timeMillis2TimeStr2(examNoticeRespVO.getPlanStartTime()) + "开始";
            startExam = 0;
        }

        // Sign-in takes precedence over the time window. onClick tests the same condition first,
        // so isStart is not consulted in this state.
        if (examNoticeRespVO.getSignIn() == 0 && examNoticeRespVO.getScanSignIn() == 1) {
            btnStartTest.setBackgroundColor(getResources().getColor(R.color.main_blue));
            btnStartTest.setText("扫码签到");
        } else if (examNoticeRespVO.isCanExam()) {
            isStart = true;
            btnStartTest.setBackgroundColor(getResources().getColor(R.color.main_blue));
            btnStartTest.setText("开始考试");
        } else {
            // The countdown length is the plan start minus the server's date. For example, a start
            // 1,800,000 ms after the server time gives a 30-minute countdown.
            if (startExam > 0) { //有倒计时
                // A new timer is created on each setView, and each onResume calls setView; the
                // previous timer is cancelled first, and the timer is cancelled on pause.
                countDown(startExam - examNoticeRespVO.getSystemDate());
            } else {
                // Disabled state, showing the label chosen from the time window above.
                isStart = false;
                btnStartTest.setBackgroundColor(Color.parseColor("#ECECF0"));
                btnStartTest.setText(textString);
                btnStartTest.setTextColor(Color.parseColor("#ADADAD"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until a notice has loaded. A user who must scan is sent to
        // ScanQrCodeActivity with type 1 and fromSelf true, and otherwise isStart decides whether
        // the exam opens.
        if (v.getId() == R.id.btn_start_test) {
                if (examNoticeRespVO != null) {
                    if (examNoticeRespVO.getSignIn() == 0 && examNoticeRespVO.getScanSignIn() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putLong("releasePaperId", releasePaperId);
                        bundle.putBoolean("fromSelf", true);
                        TransitionUtil.startActivity(this, ScanQrCodeActivity.class, bundle);
                    } else {
                        if (isStart) {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("browse_in_page_type", "click");
                            params.put("browse_in_page_id", "402010101");   //AliyunLogUtil上报
                            AliyunLogUtil.sendBrowseActionLog(this, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
                            Bundle bundle = new Bundle();
                            bundle.putLong("paperId", releasePaperId);
                            bundle.putLong("releaseStudentId", releaseStudentId);
                            TransitionUtil.startActivity(ExamInstructionsActivity.this, DoExaminationActivity.class, bundle);
                            // Finishing removes this screen from the back stack, so leaving the
                            // exam does not return here.
                            finish();
                        } else {
                            LogUtils.e("还不能考试啊====请耐心等待");
                        }
                    }
                }
        }
    }

    /**
     * Any previous timer is cancelled before the new one is stored, so only one ticks at a time.
     */
    private void countDown(long timeStr) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        CountDownTimer timer = new CountDownTimer(timeStr, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isStart = false;
                // Splits the remaining milliseconds into hours, minutes and seconds. For 3,725,000
                // ms: hours 3725000/3600000 = 1, minutes 62 - 60 = 2, seconds 3725 - 3600 - 120 =
                // 5, shown as 01:02:05. Hours are not capped at 24.
                String datetime1 = String.format("%02d", millisUntilFinished / (1000 * 60 * 60));
                String datetime2 = String.format("%02d", (millisUntilFinished / (1000 * 60)) - (millisUntilFinished / (1000 * 60 * 60)) * 60);
                String datetime3 = String.format("%02d", (millisUntilFinished / 1000) - (millisUntilFinished / (1000 * 60 * 60)) * 60 * 60 - ((millisUntilFinished / (1000 * 60)) - (millisUntilFinished / (1000 * 60 * 60)) * 60) * 60);
                btnStartTest.setText(Html.fromHtml("<font color='#ADADAD'>" + datetime1 + ":" + datetime2 + ":" + datetime3 + "  后开始" + "</font>"));
                btnStartTest.setBackgroundColor(Color.parseColor("#ECECF0"));
            }

            @Override
            public void onFinish() {
                // At zero the button becomes the active start button, and a click then opens the
                // exam.
                isStart = true;
                btnStartTest.setBackgroundColor(getResources().getColor(R.color.main_blue));
                btnStartTest.setText("开始考试");
                btnStartTest.setTextColor(getResources().getColor(R.color.white));
            }
        };
        countDownTimer = timer;
        timer.start();
    }
}
