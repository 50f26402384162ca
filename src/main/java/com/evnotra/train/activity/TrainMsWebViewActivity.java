/*
 * Adds training-flow timing to a document shown in a web view. setUpUI reads the intent extras.
 * When watching time is still owed, it asks the server how many seconds were already counted and
 * runs a one-second countdown of the rest in the right title text; otherwise it reports the file
 * as studied at once. Separately, when opened from one of the two training screens, a 5-second
 * ticker adds up read seconds per releaseId. TrainCacheUtil keeps that total across pause and
 * resume, and it is uploaded once over 120 seconds or on back. onDestroy stops both timers and
 * stops late server replies from starting a countdown.
 */
package com.evnotra.train.activity;

import android.os.Bundle;
import android.view.View;

import com.evnotra.core.activity.webview.WebViewActivity;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.train.study.TrainCourseStudyActivity;
import com.evnotra.train.utils.TrainApiUrls;
import com.evnotra.train.utils.TrainCacheUtil;
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport;
import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class TrainMsWebViewActivity extends WebViewActivity {

    /**
     * Progress passed in by the caller; only values below 2 start the countdown, and 0 also causes
     * a report of 1 once the cumulative-time lookup succeeds.
     */
    private int status;
    private long releaseId;
    private long resourceId;
    private int trainModel;
    /**
     * Required watching time in seconds; zero or less skips the countdown and reports completion
     * straight away.
     */
    private int needWatchTime;
    /**
     * Read seconds not yet accepted by the server; reloaded from the cache on every resume and
     * zeroed only after a successful upload.
     */
    private long readTimeCount;
    /**
     * Repeating 5-second ticker for read time; created once on the first qualifying resume.
     */
    private CountDownTimerSupport timer;
    /**
     * One-second countdown of the remaining required watch time; null until the cumulative-time
     * reply arrives with time still owed.
     */
    private CountDownTimerSupport timer2;
    /**
     * Set in onDestroy so that an HTTP reply arriving afterwards does not create and start a new
     * countdown.
     */
    private boolean destroyed;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        // A missing status defaults to 2, which takes the immediate-completion branch below.
        status = getBundle().getInt("status", 2);
        releaseId = getBundle().getLong("releaseId", 0);
        resourceId = getBundle().getLong("resourceId", 0);
        trainModel = getBundle().getInt("trainModel", 0);
        needWatchTime = getBundle().getInt("needWatchTime", 0);
        // Both conditions are needed for a countdown; for example needWatchTime 300 with status 2
        // still posts status 2 without asking the server.
        if (needWatchTime > 0 && status < 2) {
            getCumulativeTime();
        } else {
            studyFile(2);
        }
        // Routes the title-bar back button through onBackPressed so that it also uploads read
        // time.
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 获取累积时长
     */
    private void getCumulativeTime() {
        showLoading2("");
        String sourceType = "";
        // Maps trainModel 0 to "1" and 1 to "3"; any other model sends the initial value.
        if (trainModel == 0) {
            sourceType = "1";
        } else if (trainModel == 1) {
            sourceType = "3";
        }
        Map<String, String> params = new HashMap<>();
        params.put("releaseId", String.valueOf(releaseId));
        params.put("resourceId", String.valueOf(resourceId));
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("sourceType", sourceType);
        params.put("type", "1");
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_FILE_STUDY_CUMULATIVE_TIME, params,
                false, new HttpStringCallback<String>() {
                    @Override
                    public void onFailed(HttpException error, String msg) {
                        dismissProgressDialog();
                        // A failed lookup counts nothing as watched, so the full needWatchTime is
                        // counted down.
                        addCountDownRight(0);
                    }

                    @Override
                    public void onSucceed(com.evnotra.nurse.vo.BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            // A first visit (status 0) is reported as in progress (1) before the
                            // countdown starts.
                            if (status == 0) {
                                studyFile(1);
                            }
                            int cumulativeTime = result.getAsJsonObject().getIntValue("cumulativeTime");
                            addCountDownRight(cumulativeTime);
                        } else {
                            addCountDownRight(0);
                        }
                    }
                });
    }


    /**
     * 增加右侧时长
     */
    private void addCountDownRight(int cumulativeTime) {
        if (status < 2) {
            //学习倒计时
            if (needWatchTime - cumulativeTime > 0 && !destroyed) {
                // Duration in milliseconds; needWatchTime 600 with 120 already counted gives 480 ×
                // 1000 = 480000 ms, ticking each second.
                timer2 = new CountDownTimerSupport((needWatchTime - cumulativeTime) * 1000, 1000);
                timer2.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Splits the remaining milliseconds into fields; 3725000 gives hour 1, min
                        // 62 − 60 = 2, s 3725 − 3600 − 120 = 5, shown as "01:02:05".
                        long hour = millisUntilFinished / (60 * 60 * 1000);
                        long min = millisUntilFinished / (60 * 1000) - hour * 60;
                        long s = millisUntilFinished / 1000 - hour * 60 * 60 - min * 60;
                        String time1 = String.format("%02d", hour);
                        String time2 = String.format("%02d", min);
                        String time3 = String.format("%02d", s);
                        getRightTextView().setText(time1 + ":" + time2 + ":" + time3);
                    }

                    @Override
                    public void onFinish() {
                        // Reports completion when the countdown runs out, then shows zeros because
                        // the last tick may not have shown them.
                        studyFile(2);
                        getRightTextView().setText("00:00:00");
                    }
                });
                timer2.start();
            }
        }
        // Runs whatever the status; when the server count already covers needWatchTime (for
        // example 600 of 600), completion is reported with no countdown.
        if (needWatchTime - cumulativeTime <= 0) {
            studyFile(2);
        }
    }

    /**
     * 学习文件
     */
    private void studyFile(int status) {
        // The parameter shadows the status field, so the value sent is the argument.
        // ImmutableMap.of rejects null values, so a null user or hospital id throws here.
        Map<String, String> params = ImmutableMap.of("releaseId", String.valueOf(releaseId),
                "resourceId", String.valueOf(resourceId),
                "status", String.valueOf(status),
                "nurseId", CommonCacheUtil.getUserId(),
                "hospitalId", CommonCacheUtil.getHospitalId());
        // Both callbacks are empty, so a failed report is neither retried nor shown.
        HttpUtil.sendPostRequest(this, TrainApiUrls.STUDY_SUBJECT_ITEM, params,
                false, new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException error, String msg) {

                    }

                    @Override
                    public void onSucceed(com.evnotra.nurse.vo.BaseResult result) {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timing runs only when the screen was opened from the training flow; elsewhere both
        // timers are left running.
        if (needCountTime()) {
            if (timer != null) {
                timer.pause();
            }
            if (timer2 != null) {
                timer2.pause();
            }
            if (releaseId > 0) {
                // Saving on pause means readTimeCount survives the activity being killed while in
                // the background.
                TrainCacheUtil.saveDocReadTime(releaseId, readTimeCount);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needCountTime()) {
            if (releaseId > 0) {
                // Reloads the cached total so that time saved on pause, or saved offline, carries
                // on from where it stopped.
                readTimeCount = TrainCacheUtil.getDocReadTime(releaseId);
                if (timer == null) {
                    // A 24-hour countdown ticking every 5 seconds; onFinish restarts it, so it
                    // acts as an endless 5-second interval.
                    timer = new CountDownTimerSupport(24 * 60 * 60 * 1000, 5 * 1000);
                    timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            readTimeCount += 5;
                            // From 0, the 25th tick gives 125 > 120. While online, every tick
                            // after that uploads until a successful reply resets the count to 0.
                            if (readTimeCount > 120) {
                                if (CommonUtil.isNetworkOpened()) {
                                    uploadReadTime();
                                } else if (readTimeCount % 120 == 0) {
                                    // Offline, the total is saved only at multiples of 120 above
                                    // 120, for example 240 and 360.
                                    TrainCacheUtil.saveDocReadTime(releaseId, readTimeCount);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Reset and start again so that counting continues past the 24-hour
                            // limit.
                            timer.reset();
                            timer.start();
                        }
                    });
                    timer.start();
                } else {
                    // Later resumes continue the existing ticker rather than creating a second
                    // one.
                    timer.resume();
                }

                // The countdown is resumed only under the same conditions that paused it in
                // onPause.
                if (timer2 != null) {
                    timer2.resume();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the timers stop so that a pending cumulative-time reply sees it in
        // addCountDownRight.
        destroyed = true;
        if (timer != null) {
            timer.stop();
        }
        if (timer2 != null) {
            timer2.stop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The upload is sent after super.onBackPressed and only when a network is available;
        // otherwise the total stays in the cache from onPause.
        if (needCountTime() && CommonUtil.isNetworkOpened()) {
            uploadReadTime();
        }
    }

    /**
     * 上报时长
     */
    private void uploadReadTime() {
        // Sends the whole unsent total as studyTime, keyed by the current user id as accountId.
        Map<String, String> params = ImmutableMap.of("releaseId", String.valueOf(releaseId),
                "accountId", CommonCacheUtil.getUserId(),
                "studyTime", String.valueOf(readTimeCount),
                "resourceId", String.valueOf(resourceId));
        HttpUtil.sendPostRequest(this, TrainApiUrls.UPLOAD_TOTAL_STUDY_TIME, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException error, String msg) {

            }

            @Override
            public void onSucceed(com.evnotra.nurse.vo.BaseResult result) {
                if (result.isSuccess()) {
                    // The server has accepted the total, so both the in-memory count and the
                    // cached value are cleared.
                    readTimeCount = 0;
                    TrainCacheUtil.clearDocReadTime(releaseId);
                }
            }
        });
    }

    /**
     * 进入页面是否是培训流程入口
     */
    private boolean needCountTime() {
        // getFromClass() is compared case-insensitively with the canonical names of both training
        // screens; a null result matches neither and gives false.
        return TrainCourseStudyActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass())
                || TrainPdfViewerActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass());
    }
}
