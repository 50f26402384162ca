/*
 * Wraps activity launches and animated visibility changes. Every launch first checks whether the
 * target class is listed as needing server time. If so, it fires an asynchronous request that
 * updates DateUtil.LATEST_SERVER_TIME, then adds a FROM_CLASS extra naming the caller's class.
 * Visibility helpers take a shared transition from TRANSITION_MAP, begin a delayed transition on
 * the container and change the views, optionally running a callback after a Handler delay. A
 * reflective lookup returns the first unpaused activity known to the process's ActivityThread.
 */
package com.evnotra.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.apkfuns.logutils.LogUtils;
import com.evnotra.core.utils.http.HttpStringCallback;
import com.evnotra.core.utils.http.HttpUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.StaticHolder;
import com.evnotra.nurse.vo.BaseResult;
import com.evnotra.nurse.vo.enums.TransitionType;
import com.lidroid.xutils.exception.HttpException;
import com.transitionseverywhere.Explode;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Slide;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * function:这里主要用于跳转的处理 通过暴力反射达到效果
 */
public class TransitionUtil {

    /**
     * Built during class initialisation, so StaticHolder's support object must be ready before any
     * member of this class is first used.
     */
    private static final String GET_SERVER_TIME = StaticHolder.getSupport().getNurseTrainRequestPrefix()
            + "/nursetrain/app/exam/v2.2.7/systemTime";
    /**
     * Canonical class names whose launch triggers getServerTime; both filter methods compare
     * against them by exact string equality.
     */
    private static String[] NEED_SERVER_TIME_CLASS_NAME_ARRAY = StaticHolder.getSupport()
            .getNeedServerTimeClassNameArray();

    /**
     * One Transition instance per type, shared by every call. A duration set by one call stays on
     * the instance for later calls that pass no positive duration, so a call with 500 followed by
     * one with -1 animates for 500 ms both times.
     */
    private static Map<TransitionType, Transition> TRANSITION_MAP = new HashMap<>();

    static {
        TRANSITION_MAP.put(TransitionType.FADE, new Fade());
        TRANSITION_MAP.put(TransitionType.EXPLODE, new Explode());
        TRANSITION_MAP.put(TransitionType.SLIDE_LEFT, new Slide(Gravity.LEFT));
        TRANSITION_MAP.put(TransitionType.SLIDE_RIGHT, new Slide(Gravity.RIGHT));
        TRANSITION_MAP.put(TransitionType.SLIDE_TOP, new Slide(Gravity.TOP));
        TRANSITION_MAP.put(TransitionType.SLIDE_BOTTOM, new Slide(Gravity.BOTTOM));
    }

    /**
     * Every launch overload follows the same order: filter the target, put FROM_CLASS with the
     * caller's canonical class name, then start. The server-time request is not awaited.
     */
    public static void startActivity(Context context, Class<?> tClass) {
        filter(tClass);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        Intent intent = new Intent();
        intent.setClass(context, tClass);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> tClass, int FLAG_ACTIVITY_) {
        filter(tClass);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        Intent intent = new Intent();
        intent.setClass(context, tClass);
        intent.putExtras(bundle);
        intent.addFlags(FLAG_ACTIVITY_);
        context.startActivity(intent);
    }

    /**
     * A null bundle is replaced with a new one, and a FROM_CLASS key already in the given bundle
     * is overwritten.
     */
    public static void startActivity(Context context, Class<?> tClass, Bundle bundle, int FLAG_ACTIVITY_) {
        filter(tClass);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        Intent intent = new Intent();
        intent.setClass(context, tClass);
        intent.putExtras(bundle);
        intent.addFlags(FLAG_ACTIVITY_);
        context.startActivity(intent);
    }

    /**
     * setClassName resolves className inside the context's own package; filter matches the string
     * exactly as it was passed.
     */
    public static void startActivity(Context context, String className) {
        filter(className);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> tClass, Bundle bundle) {
        filter(tClass);
        Intent intent = new Intent();
        intent.setClass(context, tClass);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String className, Bundle bundle) {
        filter(className);
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * context must be an Activity or the cast throws ClassCastException; the same holds for every
     * startActivityForResult overload.
     */
    public static void startActivityForResult(Context context, Class<?> tClass, int requestCode) {
        filter(tClass);
        Activity activity = (Activity) context;
        Intent intent = new Intent();
        intent.setClass(context, tClass);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Context context, String className, int requestCode) {
        filter(className);
        Activity activity = (Activity) context;
        Intent intent = new Intent();
        intent.setClassName(context, className);
        Bundle bundle = new Bundle();
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Context context, Class<?> tClass, Bundle bundle, int requestCode) {
        filter(tClass);
        Activity activity = (Activity) context;
        Intent intent = new Intent();
        intent.setClass(context, tClass);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Context context, String className, Bundle bundle, int requestCode) {
        filter(className);
        Activity activity = (Activity) context;
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("FROM_CLASS", context.getClass().getCanonicalName());
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取当前Activity的实例
     */
    public static Activity getCurrentActivity() {
        try {
            // Reads the framework's hidden ActivityThread by reflection: first the current
            // instance, then its private mActivities map.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);

            Map activities = (Map) activitiesField.get(activityThread);

            // Returns the activity of the first record whose paused flag is false; when several
            // records are unpaused, the map's iteration order decides which one is returned.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached when no record is unpaused or when any of the caught reflective lookups fails.
        return null;
    }

    /**
     * 获取服务器时间 跳转到指定的activity界面的时候
     */
    private static void filter(Class<?> tClass) {
        // Only a listed class triggers the request; a target whose canonical name is absent from
        // the list starts with no network call.
        if (Arrays.asList(NEED_SERVER_TIME_CLASS_NAME_ARRAY)
                .contains(tClass.getCanonicalName())) {

            if (StaticHolder.getSupport().isDebug()) {
                LogUtils.e("Get server time when transition occurs, " + tClass.getCanonicalName());
            }

            getServerTime();
        }
    }

    private static void filter(String tClassName) {
        if (Arrays.asList(NEED_SERVER_TIME_CLASS_NAME_ARRAY)
                .contains(tClassName)) {

            if (StaticHolder.getSupport().isDebug()) {
                LogUtils.e("Get server time when transition occurs, " + tClassName);
            }

            getServerTime();
        }
    }

    /**
     * 获取服务器时间
     */
    public static void getServerTime() {
        // Local time is stored first, so the field holds a current value while the request is in
        // flight; the launch that triggered the call proceeds meanwhile.
        DateUtil.LATEST_SERVER_TIME = new Date().getTime();
        LogUtils.e("我设置时间了");
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        HttpUtil.sendGetRequest(StaticHolder.getContext(), GET_SERVER_TIME, params, false,
                new HttpStringCallback<String>() {

                    @Override
                    public void onFailed(HttpException error, String msg) {
                        // A failed request, like an unsuccessful result below, falls back to local
                        // time at the moment the callback runs.
                        DateUtil.LATEST_SERVER_TIME = new Date().getTime();
                    }

                    @Override
                    public void onSucceed(BaseResult result) {
                        if (result.isSuccess()) {
                            // The response data is converted with Long.valueOf, which throws if it
                            // is not a plain integer.
                            DateUtil.LATEST_SERVER_TIME = Long.valueOf(result.getData());
                        } else {
                            DateUtil.LATEST_SERVER_TIME = new Date().getTime();
                        }
                    }
                });
    }

    /**
     * These private overloads default the type to FADE and the duration to -1, which keeps the
     * transition's current duration.
     */
    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility) {
        setVisibility(viewGroup, subViews, visibility, TransitionType.FADE, -1);
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility,
                                      TransitionType type) {
        setVisibility(viewGroup, subViews, visibility, type, -1);
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility,
                                      int duration) {
        setVisibility(viewGroup, subViews, visibility, TransitionType.FADE, duration);
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility,
                                      TransitionType type,
                                      int duration) {
        if (subViews == null) {
            return;
        }

        Transition transition;
        // A null type falls back to FADE.
        if (type == null) {
            transition = TRANSITION_MAP.get(TransitionType.FADE);
        } else {
            transition = TRANSITION_MAP.get(type);
        }

        if (duration > 0) {
            transition.setDuration(duration);
        }

        // The transition must begin before the visibility changes, so the library captures the old
        // state and animates to the new one.
        TransitionManager.beginDelayedTransition(viewGroup, transition);
        for (View subView : subViews) {
            subView.setVisibility(visibility);
        }
    }

    private static void setVisibility(ViewGroup viewGroup, View[] subViews, int visibility,
                                      TransitionType type,
                                      int duration, final TransitionDoneTrigger trigger) {
        // Here visibility is set before the delayed transition begins, and type is looked up
        // exactly as given.
        if (subViews != null) {
            for (int i = 0; i < subViews.length; i ++) {
                subViews[i].setVisibility(visibility);
            }

            Transition transition = TRANSITION_MAP.get(type);
            if (duration > 0) {
                transition.setDuration(duration);
            }
            TransitionManager.beginDelayedTransition(viewGroup, transition);
        }

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, typically the main thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (trigger != null) {
                    trigger.exec();
                }
            }
        };
        // The trigger runs duration ms later; Handler treats a negative delay such as -1 as zero.
        handler.sendEmptyMessageDelayed(1, duration);
    }

    /**
     * Each public overload wraps its single view in a one-element array and delegates to a private
     * array version.
     */
    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility) {
        View[] subViews = {subView};
        setVisibility(viewGroup, subViews, visibility, TransitionType.FADE, -1);
    }

    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility,
                                     TransitionType type) {
        View[] subViews = {subView};
        setVisibility(viewGroup, subViews, visibility, type, -1);
    }

    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility,
                                     int duration) {
        View[] subViews = {subView};
        setVisibility(viewGroup, subViews, visibility, TransitionType.FADE, duration);
    }

    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility,
                                     TransitionType type,
                                     int duration) {
        View[] subViews = {subView};
        setVisibility(viewGroup, subViews, visibility, type, duration);
    }

    public static void setVisibility(ViewGroup viewGroup, View subView, int visibility,
                                     TransitionType type,
                                     int duration, final TransitionDoneTrigger trigger) {
        View[] subViews = {subView};
        setVisibility(viewGroup, subViews, visibility, type, duration);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (trigger != null) {
                    trigger.exec();
                }

            }
        };
        // The trigger fires 300 ms after the requested duration: a duration of 500 gives 800 ms,
        // and the default -1 gives 299 ms.
        handler.sendEmptyMessageDelayed(1, duration + 300);
    }

    /**
     * Callback run on the Handler's thread once the delay after a visibility change has passed.
     */
    public interface TransitionDoneTrigger {
        void exec();
    }
}
