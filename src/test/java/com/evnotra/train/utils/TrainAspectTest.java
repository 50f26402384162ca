/*
 * Checks that opening a train screen or tapping a tagged view adds an entry to the in-memory log,
 * once the server's site config has switched logging on. Each test first switches the log on,
 * takes a time stamp, does one action and then reads the newest entry from LogMemory's private map
 * by reflection, comparing its time key, signature and log text.
 */
package com.evnotra.train.utils;

import android.os.Bundle;

import com.evnotra.care.CareTestBase;
import com.evnotra.lightning.LogMemory;
import com.evnotra.train.R;
import com.evnotra.train.exam.DoExaminationActivity;
import com.evnotra.train.obligate.ObligateActivity;
import com.evnotra.xiachengwj.utils.NetworkConfigUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** TrainAspect, woven into the train classes by the build, logs the opening of a train screen and a tap on a tagged view. */
public class TrainAspectTest extends CareTestBase {

    @Test
    public void openingATrainScreenWithTheLogSwitchOnAddsALogEntry() throws Exception {
        logSwitchOn();
        long before = System.currentTimeMillis();
        Bundle extras = new Bundle();
        extras.putLong("planId", 5);

        open(ObligateActivity.class, extras);

        Map.Entry<Long, ?> newest = newestLog();
        assertTrue(newest.getKey() >= before);
        Object entry = newest.getValue();
        // The signature names the method that logged the opening, setUpUI with its Bundle
        // parameter.
        assertEquals("void com.evnotra.train.obligate.ObligateActivity.setUpUI(Bundle)", field(entry, "signature"));
        // The content lists each extra as name and bracketed value, here planId 5, with a trailing
        // space.
        assertEquals("params: planId: [5] ", field(entry, "logContent"));
    }

    @Test
    public void tappingHandInOnTheExamScreenAddsAClickEntry() throws Exception {
        logSwitchOn();
        TrainCacheUtil.deleteExamTimes(41);
        // The server time and the paper answer are needed before the exam screen shows its first
        // question.
        answer("systemTime", ok("\"" + System.currentTimeMillis() + "\""));
        answer("v2.6.2.1/paper", ok("{\"id\":501,\"releasePaperId\":41,\"duration\":60,\"leaveTime\":3,\"examQuestionRespList\":[{\"id\":601,"
                + "\"no\":\"1\",\"type\":1,\"name\":\"洗手的第一步是？\",\"examQuestionItemRespList\":[{\"id\":701,\"no\":\"A\",\"hiddenNo\":1,\"name\":\"湿润双手\"}]}]}"));
        // Setting the cached server time to now lines the exam clock up with the systemTime
        // answer.
        com.evnotra.nurse.utils.DateUtil.LATEST_SERVER_TIME = System.currentTimeMillis();
        Bundle extras = new Bundle();
        extras.putLong("paperId", 41);
        extras.putLong("releaseStudentId", 31);
        android.app.Activity exam = open(DoExaminationActivity.class, extras);
        until(() -> text(exam.getWindow().getDecorView()).contains("洗手的第一步是？"));
        // Taken only after the screen has loaded, so the entry from opening it is older and the
        // newest entry must be the tap.
        long before = System.currentTimeMillis();

        tap(exam.findViewById(R.id.tv_submit_answers));

        Map.Entry<Long, ?> newest = newestLog();
        assertTrue(newest.getKey() >= before);
        assertEquals("com.evnotra.train.exam.DoExaminationActivity.onClick(View v)", field(newest.getValue(), "signature"));
        assertEquals("考试时，点击提交按钮", field(newest.getValue(), "logContent"));
    }

    /** The server's siteType answer switches the log on (aLiYunLog 1). */
    private void logSwitchOn() {
        answer("system/config/siteType", ok("{\"aLiYunLog\":1}"));
        // Asking for the API address leads to the site config request; the request call below
        // waits for it and settle lets the reply switch the log on.
        NetworkConfigUtil.getApiServerAddress(RuntimeEnvironment.getApplication());
        request("system/config/siteType");
        settle();
    }

    /** The newest entry, kept by its time (LogMemory keeps the latest 32). */
    private static Map.Entry<Long, ?> newestLog() throws Exception {
        // The logs map is keyed by entry time, so lastEntry is the newest entry; an equal time key
        // would replace an older entry.
        return ((TreeMap<Long, ?>) field(LogMemory.getInstance(), "logs")).lastEntry();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the runtime class itself, not inherited
        // ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
