/*
 * Shows a PDF inside the app and reports study progress for one released resource, or hands the
 * same extras to TrainPdfImageViewerActivity when the PDF engine setting is non-zero on Lollipop
 * or later. When a required watch time is set and the status is below 2, it fetches the time
 * already credited, counts the rest down in the title bar, and reports status 2 when that reaches
 * zero. Separately, while opened from TrainCourseStudyActivity or from this class, a repeating
 * 5-second timer adds up reading seconds. It caches them on pause and uploads them to the server
 * once past 120.
 */
package com.evnotra.train.activity;

import android.os.Build;
import android.os.Bundle;

import com.evnotra.core.activity.PdfViewerActivity;
import com.evnotra.core.utils.TransitionUtil;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.CommonUtil;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.train.R;
import com.evnotra.train.study.TrainCourseStudyActivity;
import com.evnotra.train.utils.TrainApiUrls;
import com.evnotra.train.utils.TrainCacheUtil;
import com.dyhdyh.support.countdowntimer.CountDownTimerSupport;
import com.dyhdyh.support.countdowntimer.OnCountDownTimerListener;
import com.google.common.collect.ImmutableMap;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Map;

public class TrainPdfViewerActivity extends PdfViewerActivity {

    /**
     * Reading-time counter: ticks every 5 seconds for 24 hours and restarts itself, so it runs as
     * long as the screen is shown.
     */
    private CountDownTimerSupport timer;
    /**
     * Watch-time countdown: created only by addCountDownRight, ticking once a second over the
     * remaining required seconds.
     */
    private CountDownTimerSupport timer2;
    /**
     * Set in onDestroy so a cumulative-time reply that arrives after the screen is gone does not
     * start timer2.
     */
    private boolean destroyed;

    private long releaseId;
    private long resourceId;
    private int trainModel;
    private int status;
    /**
     * Required watch time in seconds; 0 or less means the document is reported finished straight
     * away.
     */
    private int needWatchTime;

    /**
     * Reading seconds not yet accepted by the server; reloaded from the per-release cache on each
     * resume and zeroed only after a successful upload.
     */
    private long readTimeCount;

    @Override
    public void setUpUI(Bundle arg0) {
        // Built-in viewer path: read the extras, with status defaulting to 2 and numeric ids
        // defaulting to 0.
        if (CommonCacheUtil.getPdfEngine() == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            super.setUpUI(arg0);
            status = getBundle().getInt("status", 2);
            releaseId = getBundle().getLong("releaseId", 0);
            resourceId = getBundle().getLong("resourceId", 0);
            trainModel = getBundle().getInt("trainModel", 0);
            needWatchTime = getBundle().getInt("needWatchTime", 0);

            // A timed requirement exists only for status 0 or 1; in every other case status 2 is
            // posted at once.
            if (needWatchTime > 0 && status < 2) getCumulativeTime();
            else studyFile(2);
        } else {
            // Copies each extra, including url and name, so the image viewer gets the same inputs,
            // then finishes so back does not return to this empty layout.
            setContentView(R.layout.train_layout_view_empty);
            Bundle b = new Bundle();
            b.putInt("status", getBundle().getInt("status", 2));
            b.putLong("releaseId", getBundle().getLong("releaseId", 0));
            b.putLong("resourceId", getBundle().getLong("resourceId", 0));
            b.putInt("trainModel", getBundle().getInt("trainModel", 0));
            b.putInt("needWatchTime", getBundle().getInt("needWatchTime", 0));
            b.putString("url", getBundle().getString("url", ""));
            b.putString("name", getBundle().getString("name", ""));
            TransitionUtil.startActivity(this, TrainPdfImageViewerActivity.class, b);
            finish();
        }
    }

    /**
     * Asks the server how many seconds of this file have already been counted, then starts the
     * countdown from that; any failure counts as 0 seconds credited.
     */
    private void getCumulativeTime() {
        showLoading2("");
        String sourceType = "";
        // sourceType is "1" for trainModel 0 and "3" for trainModel 1; other models send an empty
        // string.
        if (trainModel == 0) sourceType = "1";
        else if (trainModel == 1) sourceType = "3";
        Map<String, String> params = new HashMap<>();
        params.put("releaseId", String.valueOf(releaseId));
        params.put("resourceId", String.valueOf(resourceId));
        params.put("nurseId", CommonCacheUtil.getUserId());
        params.put("hospitalId", CommonCacheUtil.getHospitalId());
        params.put("sourceType", sourceType);
        params.put("type", "1");
        HttpUtil.sendGetRequest(this, TrainApiUrls.GET_FILE_STUDY_CUMULATIVE_TIME, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
                dismissProgressDialog();
                addCountDownRight(0);
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                dismissProgressDialog();
                if (baseResult.isSuccess()) {
                    // Only a status of exactly 0 posts status 1 first, before the countdown
                    // starts.
                    if (status == 0) {
                        studyFile(1);
                    }

                    int cumulativeTime = baseResult.getAsJsonObject().getIntValue("cumulativeTime");
                    addCountDownRight(cumulativeTime);
                } else {
                    addCountDownRight(0);
                }
            }
        });
    }

    /**
     * Starts timer2 for the seconds still owed, or posts status 2 if none are owed. For
     * needWatchTime 300 and cumulativeTime 120, it counts down 180000 ms in 1000 ms steps.
     */
    private void addCountDownRight(int cumulativeTime) {
        if (status < 2 && needWatchTime - cumulativeTime > 0 && !destroyed) {
            timer2 = new CountDownTimerSupport((needWatchTime - cumulativeTime) * 1000, 1000);
            timer2.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining milliseconds into clock parts. For 3725000 ms, hour is
                    // 1, minute is 62 - 60 = 2 and second is 3725 - 3600 - 120 = 5, shown as
                    // 01:02:05.
                    long hour = millisUntilFinished / (1000 * 60 * 60);
                    long minute = millisUntilFinished / (1000 * 60) - hour * 60;
                    long second = millisUntilFinished / 1000 - hour * 60 * 60 - minute * 60;
                    String s1, s2, s3;
                    s1 = String.format("%02d", hour);
                    s2 = String.format("%02d", minute);
                    s3 = String.format("%02d", second);
                    getRightTextView().setText(s1 + ":" + s2 + ":" + s3);
                }

                @Override
                public void onFinish() {
                    // Countdown reached zero, so the file is reported done with status 2.
                    studyFile(2);
                    getRightTextView().setText("00:00:00");
                }
            });
            //启动倒计时
            timer2.start();
        }
        // Checked apart from the guard above, so a credited time at or past the requirement
        // reports completion even when no timer was started.
        if (needWatchTime - cumulativeTime <= 0) {
            studyFile(2);
        }
    }

    /**
     * Posts the study status for this release and resource; both callbacks are empty, so the reply
     * and any failure are ignored.
     */
    private void studyFile(int statusNow) {
        Map<String, String> params = ImmutableMap.of("releaseId", String.valueOf(releaseId),
                "resourceId", String.valueOf(resourceId),
                "status", String.valueOf(statusNow),
                "nurseId", CommonCacheUtil.getUserId(),
                "hospitalId", CommonCacheUtil.getHospitalId());
        HttpUtil.sendPostRequest(this, TrainApiUrls.STUDY_SUBJECT_ITEM, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {

            }

            @Override
            public void onSucceed(BaseResult baseResult) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Timers and the cache only apply when opened from the course study screen or this class;
        // the count is cached so it survives the activity being killed.
        if (needCountTime()) {
            if (timer != null) timer.pause();
            if (timer2 != null) timer2.pause();
            if (releaseId > 0) TrainCacheUtil.saveDocReadTime(releaseId, readTimeCount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a source screen that counts time, or without a release id, neither timer is
        // resumed.
        if (!needCountTime() || releaseId <= 0) return;
        readTimeCount = TrainCacheUtil.getDocReadTime(releaseId);
        if (timer == null) {
            // 24 hours in ms with a tick every 5000 ms; onFinish restarts it, making it an endless
            // 5-second ticker.
            timer = new CountDownTimerSupport(24 * 3600 * 1000L, 5000);
            timer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick adds 5 seconds. Once the total passes 120, every tick with network
                    // on uploads the total; offline, it is cached when the total is an exact
                    // multiple of 120.
                    readTimeCount += 5;
                    if (readTimeCount > 120) {
                        if (CommonUtil.isNetworkOpened()) {
                            uploadReadTime();
                        } else if (readTimeCount % 120 == 0) { // 无网络时每隔两分钟保存时间
                            TrainCacheUtil.saveDocReadTime(releaseId, readTimeCount);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Restarts the 24-hour run so counting carries on.
                    timer.reset();
                    timer.start();
                }
            });
            timer.start();
        } else {
            timer.resume();
        }
        // Resumes the countdown paused in onPause, and is reached only past the early return
        // above.
        if (timer2 != null) timer2.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping both timers ends their callbacks, which would otherwise keep touching views and
        // sending requests.
        destroyed = true;
        if (timer != null) timer.stop();
        if (timer2 != null) timer2.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends whatever is counted on leaving, without the 120-second threshold used by the
        // timer.
        if (needCountTime() && CommonUtil.isNetworkOpened()) {
            uploadReadTime();
        }
    }

    /**
     * Posts the unsent reading seconds. On success the count and its cache are cleared so the same
     * seconds are not sent twice; on failure both are kept and go out with the next upload.
     */
    private void uploadReadTime() {
        Map<String, String> params = ImmutableMap.of("releaseId", String.valueOf(releaseId),
                "accountId", CommonCacheUtil.getUserId(),
                "studyTime", String.valueOf(readTimeCount),
                "resourceId", String.valueOf(resourceId));
        HttpUtil.sendPostRequest(this, TrainApiUrls.UPLOAD_TOTAL_STUDY_TIME, params, false, new HttpStringCallback<String>() {
            @Override
            public void onFailed(HttpException e, String s) {
            }

            @Override
            public void onSucceed(BaseResult baseResult) {
                if (baseResult.isSuccess()) {
                    readTimeCount = 0;
                    TrainCacheUtil.clearDocReadTime(releaseId);
                }
            }
        });
    }

    /**
     * True only when the opening screen's class name, compared ignoring case, is
     * TrainCourseStudyActivity or this class.
     */
    private boolean needCountTime() {
        return TrainCourseStudyActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass())
                || TrainPdfViewerActivity.class.getCanonicalName().equalsIgnoreCase(getFromClass());
    }
}
