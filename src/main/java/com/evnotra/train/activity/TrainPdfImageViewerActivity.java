/*
 * Adds training-flow timing to a document viewer built on PdfRenderImageActivity. On setup it
 * either gets the seconds already counted by the server and shows a one-second countdown of the
 * remaining required time in the right title text, or reports the file as finished at once. When
 * the screen was opened from a training screen, a 5-second ticker adds up read time. That total is
 * cached per releaseId on pause, reloaded on resume and uploaded to the server once above 120
 * seconds or when going back. A successful upload clears both copies, and onDestroy stops both
 * timers.
 */
package com.evnotra.train.activity;

import android.os.Bundle;

import com.evnotra.core.activity.PdfRenderImageActivity;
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

public class TrainPdfImageViewerActivity extends PdfRenderImageActivity {

    /**
     * Incoming progress value, default 2; only 0 and 1 lead to the server lookup and the
     * countdown.
     */
    private int status;
    private long releaseId;
    private long resourceId;
    private int trainModel;
    /**
     * Seconds read but not yet uploaded; the cache copy is loaded on each resume and saved on each
     * pause.
     */
    private long readTimeCount;
    /**
     * Seconds the user must watch; zero or less means completion is reported on setup.
     */
    private int needWatchTime;
    /**
     * Endless 5-second ticker for read time, built on the first qualifying resume.
     */
    private CountDownTimerSupport timer;
    /**
     * Countdown of the watch time still owed; created only from the cumulative-time reply.
     */
    private CountDownTimerSupport timer2;
    /**
     * Checked before the countdown is built, because the HTTP reply can arrive after the activity
     * is gone.
     */
    private boolean destroyed;

    @Override
    public void setUpUI(Bundle savedInstanceState) {
        super.setUpUI(savedInstanceState);
        status = getBundle().getInt("status", 2);
        releaseId = getBundle().getLong("releaseId", 0);
        resourceId = getBundle().getLong("resourceId", 0);
        trainModel = getBundle().getInt("trainModel", 0);
        needWatchTime = getBundle().getInt("needWatchTime", 0);
        // Needs both a positive requirement and an unfinished status; otherwise status 2 is posted
        // straight away.
        if (needWatchTime > 0 && status < 2) {
            getCumulativeTime();
        } else {
            studyFile(2);
        }
    }

    /**
     * 获取累积时长
     */
    private void getCumulativeTime() {
        // Both lookup callbacks dismiss this dialog before going on.
        showLoading2("");
        String sourceType = "";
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
                        // On failure the countdown runs for the full needWatchTime, as if nothing
                        // had been counted.
                        addCountDownRight(0);
                    }

                    @Override
                    public void onSucceed(com.evnotra.nurse.vo.BaseResult result) {
                        dismissProgressDialog();
                        if (result.isSuccess()) {
                            // A status of 0 is raised to 1 on the server before counting down.
                            if (status == 0) {
                                studyFile(1);
                            }
                            // cumulativeTime is taken as seconds and subtracted from needWatchTime
                            // in addCountDownRight.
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
                // For example, needWatchTime 90 with cumulativeTime 30 gives 60000 ms at 1000 ms
                // per tick.
                timer2 = new CountDownTimerSupport((needWatchTime - cumulativeTime) * 1000, 1000);
                timer2.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // For 59000 ms this gives hour 0, min 0 and s 59, shown as "00:00:59".
                        long hour = millisUntilFinished / (60 * 60 * 1000);
                        long min = millisUntilFinished / (60 * 1000) - hour * 60;
                        long s = millisUntilFinished / 1000 - hour * 60 * 60 - min * 60;
                        String time1 = String.format("%02d",hour);
                        String time2 = String.format("%02d",min);
                        String time3 = String.format("%02d",s);
                        getRightTextView().setText(time1 + ":" + time2 + ":" + time3);
                    }

                    @Override
                    public void onFinish() {
                        // Completion is reported when the countdown reaches zero.
                        studyFile(2);
                        getRightTextView().setText("00:00:00");
                    }
                });
                timer2.start();
            }
        }
        // Covers an owed time of zero or less, for example a server count of 100 against
        // needWatchTime 90, so completion is reported without a countdown.
        if (needWatchTime - cumulativeTime <= 0) {
            studyFile(2);
        }
    }

    /**
     * 学习文件
     */
    private void studyFile(int status) {
        // The argument, not the field of the same name, is the status sent to the server.
        Map<String, String> params = ImmutableMap.of("releaseId", String.valueOf(releaseId),
                "resourceId", String.valueOf(resourceId),
                "status", String.valueOf(status),
                "nurseId", CommonCacheUtil.getUserId(),
                "hospitalId", CommonCacheUtil.getHospitalId());
        // The replies are ignored, so the screen does not change after this report.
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
        // Outside the training flow neither timer is paused and nothing is cached.
        if (needCountTime()) {
            if (timer != null) {
                timer.pause();
            }
            if (timer2 != null) {
                timer2.pause();
            }
            if (releaseId > 0) {
                // Keyed by releaseId, so each release keeps its own unsent total.
                TrainCacheUtil.saveDocReadTime(releaseId, readTimeCount);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needCountTime()) {
            if (releaseId > 0) {
                // Picks up the total left by an earlier pause or an offline save.
                readTimeCount = TrainCacheUtil.getDocReadTime(releaseId);
                if (timer == null) {
                    // 86400000 ms split into 5000 ms ticks; onFinish below restarts it.
                    timer = new CountDownTimerSupport(24 * 60 * 60 * 1000, 5 * 1000);
                    timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // 5秒一计时
                            readTimeCount += 5;
                            // Uploads start once the count passes 120; for example, reaching 125
                            // sends 125 if a network is available.
                            if (readTimeCount > 120) {
                                if (CommonUtil.isNetworkOpened()) {
                                    uploadReadTime();
                                } else if (readTimeCount % 120 == 0) {
                                    // Offline, only totals divisible by 120 (240, 360 and so on)
                                    // are written to the cache.
                                    TrainCacheUtil.saveDocReadTime(releaseId, readTimeCount);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // Restarting keeps the 5-second ticks going after the 24-hour run
                            // ends.
                            timer.reset();
                            timer.start();
                        }
                    });
                    timer.start();
                } else {
                    // After the first creation, a resume only continues the paused ticker.
                    timer.resume();
                }

                // Continues the countdown paused in onPause.
                if (timer2 != null) {
                    timer2.resume();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Blocks a countdown that would otherwise be started by a late cumulative-time reply.
        destroyed = true;
        if (timer != null) {
            timer.stop();
        }
        if (timer2 != null){
            timer2.stop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The final upload happens only online; offline, the total saved in onPause stays for the
        // next visit.
        if (needCountTime() && CommonUtil.isNetworkOpened()) {
            uploadReadTime();
        }
    }

    /**
     * 上报时长
     */
    private void uploadReadTime() {
        // studyTime is the unsent read seconds for this release and resource.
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
                    // A successful upload resets counting to zero and removes the cached copy for
                    // this release.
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
        // Timing is enabled only when getFromClass() names one of the two training screens,
        // ignoring case.
        return TrainCourseStudyActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass())
                || TrainPdfViewerActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass());
    }
}
