/*
 * AspectJ advice that records user actions in the train module into the shared in-memory log. One
 * advice runs before setUpUI methods in the train packages. Three run before
 * DoExaminationActivity's onClick, submitAnswers and onBackPressed. Each does nothing unless the
 * support's log switch is on. When it is on, it takes a LogData from the LogDataPool singleton and
 * stamps it with the current time, the cached user id and mobile, a signature and a content text.
 * It then adds the record to LogMemory keyed by that time in milliseconds. Any exception along the
 * way hands the record back to the pool and logs a fixed message.
 */
package com.evnotra.train.utils;

import android.os.Bundle;
import android.view.View;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.base.BaseActivity;
import com.evnotra.lightning.LogMemory;
import com.evnotra.lightning.data.LogData;
import com.evnotra.lightning.data.LogDataPool;
import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.utils.StaticHolder;

import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

/**
 * 护士培训系统AOP拦截
 */
@Aspect
public class TrainAspect {

    // 匹配 activity 实现的 setUpUI 方法
    @Before("execution(* com.evnotra.train.activity.*.setUpUI(..)) || execution(* com.evnotra.train.*.*.setUpUI(..)) || execution(* com.evnotra.train.*.*.*.setUpUI(..))")
    public void beforeSetUpUI(JoinPoint joinPoint) throws Throwable {
        // The setUpUI pointcut above matches classes directly under the activity package, and
        // classes one or two package levels below train, because each * in the package part stands
        // for exactly one segment. Like every advice here, nothing is recorded unless getLogOnOff
        // is true, and the debug line prints only when isDebug is also true.
        if (StaticHolder.getSupport().getLogOnOff()) {
            if (StaticHolder.getSupport().isDebug()) {
                LogUtils.e("@@@@@@@@@" + "创建activity");
            }
            LogData logData = null;
            try {
                // When the pool returns null, this advice records nothing.
                logData = LogDataPool.getInstance().requireLogData();
                if (logData != null) {
                    logData.setLogTime(new Date());
                    logData.setUserId(CommonCacheUtil.getUserId());
                    logData.setMobile(CommonCacheUtil.getUserInfo().getMobile());
                    logData.setSignature(joinPoint.getSignature().toString());
                    // Only a BaseActivity target gets its launch bundle flattened into the content
                    // and the record stored. For example, a bundle holding id=5 yields the content
                    // "params: id: [5] ".
                    if (joinPoint.getTarget() instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) joinPoint.getTarget();
                        Bundle bundle = baseActivity.getBundle();
                        String params = "params: ";
                        for (String key : bundle.keySet()) {
                            Object object = bundle.get(key);
                            params += (key + ": [" + object + "] ");
                        }
                        logData.setLogContent(params);

                        // LogMemory keys the record by its timestamp in milliseconds, read back
                        // from the Date set above.
                        LogMemory.getInstance().addLog(logData.getLogTime().getTime(), logData);
                    }
                }
            } catch (Exception e) {
                // An exception while filling or storing the record returns it to the pool, then
                // logs a fixed message.
                LogDataPool.getInstance().releaseLogData(logData);
                LogUtils.e("@@@@@@@@@ LogData数据池已达到上限");
            }
        }
    }

    @Before("execution(* com.evnotra.train.exam.DoExaminationActivity.onClick(..))")
    public void beforeClickSubmitExam(JoinPoint joinPoint) {
        if (StaticHolder.getSupport().getLogOnOff()) {
            if (StaticHolder.getSupport().isDebug()) {
                LogUtils.e("@@@@@@@@@@@ " + "考试点击提交按钮");
            }
            // The first argument is cast to View and its tag is compared with btn_submit_answer.
            // Only clicks on that tagged view are logged; other clicks through the same handler
            // pass untouched.
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                Object object = ((View)args[0]).getTag();
                if ((object instanceof String) && "btn_submit_answer".equals(object)) {
                    LogData logData = null;
                    try {
                        logData = LogDataPool.getInstance().requireLogData();
                        if (logData != null) {
                            logData.setLogTime(new Date());
                            logData.setUserId(CommonCacheUtil.getUserId());
                            logData.setMobile(CommonCacheUtil.getUserInfo().getMobile());
                            logData.setSignature("com.evnotra.train.exam.DoExaminationActivity.onClick(View v)");
                            logData.setLogContent("考试时，点击提交按钮");

                            LogMemory.getInstance().addLog(logData.getLogTime().getTime(), logData);
                        }
                    } catch (Exception e) {
                        LogDataPool.getInstance().releaseLogData(logData);
                        LogUtils.e("@@@@@@@@@ LogData数据池已达到上限");
                    }
                }
            }
        }
    }

    /**
     * Fires on every submitAnswers call, whatever triggered it, and records whether the second
     * argument flagged an automatic submission.
     */
    @Before("execution(* com.evnotra.train.exam.DoExaminationActivity.submitAnswers(..))")
    public void beforeSubmitExam(JoinPoint joinPoint) {
        if (StaticHolder.getSupport().getLogOnOff()) {
            if (StaticHolder.getSupport().isDebug()) {
                LogUtils.e("@@@@@@@@@@@ " + "考试点击提交按钮");
            }
            Object[] args = joinPoint.getArgs();
            if (args != null) {
                LogData logData = null;
                try {
                    logData = LogDataPool.getInstance().requireLogData();
                    // The second argument is unboxed as a boolean. If it is missing or of another
                    // type, the exception lands in the catch below, which releases the record.
                    boolean isAutoSubmit = (boolean) args[1];
                    logData.setLogTime(new Date());
                    logData.setUserId(CommonCacheUtil.getUserId());
                    logData.setMobile(CommonCacheUtil.getUserInfo().getMobile());
                    logData.setSignature("com.evnotra.train.exam.DoExaminationActivity.submitAnswers()");
                    logData.setLogContent("考试提交答案，并进行网络请求，是否为超过作弊次数的自动提交：" + isAutoSubmit);

                    LogMemory.getInstance().addLog(logData.getLogTime().getTime(), logData);
                } catch (Exception e) {
                    LogDataPool.getInstance().releaseLogData(logData);
                    LogUtils.e("@@@@@@@@@ LogData数据池已达到上限");
                }
            }
        }
    }

    /**
     * Logs each back press in DoExaminationActivity with a fixed signature and content text,
     * following the same flow as the click advice.
     */
    @Before("execution(* com.evnotra.train.exam.DoExaminationActivity.onBackPressed(..))")
    public void beforeOnBackPressed(JoinPoint joinPoint) {
        if (StaticHolder.getSupport().getLogOnOff()) {
            if (StaticHolder.getSupport().isDebug()) {
                LogUtils.e("@@@@@@@@@@@ " + "考试点击返回键");
            }
            joinPoint.getArgs();
            LogData logData = null;
            try {
                logData = LogDataPool.getInstance().requireLogData();
                if (logData != null) {
                    logData.setLogTime(new Date());
                    logData.setUserId(CommonCacheUtil.getUserId());
                    logData.setMobile(CommonCacheUtil.getUserInfo().getMobile());
                    logData.setSignature("com.evnotra.train.exam.DoExaminationActivity.onBackPressed()");
                    logData.setLogContent("考试时，点击物理返回键或者点击左上角返回键");

                    LogMemory.getInstance().addLog(logData.getLogTime().getTime(), logData);
                }
            } catch (Exception e) {
                LogDataPool.getInstance().releaseLogData(logData);
                LogUtils.e("@@@@@@@@@ LogData数据池已达到上限");
            }
        }
    }
}
