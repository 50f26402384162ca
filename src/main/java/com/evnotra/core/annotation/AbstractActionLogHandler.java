/*
 * Base for handlers that report a browse action. Subclasses set browseInType and inId. send puts
 * those two values and the current time in milliseconds into a map, then passes it with two fixed
 * names to the log utility. touch is meant to be returned from an OnTouchListener. It reports only
 * on ACTION_UP and always returns false, so the touch is never consumed.
 */
package com.evnotra.core.annotation;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.evnotra.nurse.utils.AliyunLogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractActionLogHandler extends AbstractHandler {

    /** 进入界面的类型 */
    protected String browseInType;
    /** 进入界面的id */
    protected String inId;

    /**
     * 发送日志
     */
    protected void send(Activity activity) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("browse_in_page_type", browseInType);
        params.put("browse_in_page_id", inId);
        params.put("browse_in_time", String.valueOf(new Date().getTime()));
        AliyunLogUtil.sendBrowseActionLog(activity, "317hu_android_browse_action", "bz_317hu_prod_app_browse_action", params);
    }

    /**
     * 触摸
     */
    protected boolean touch(Activity activity, View targetView, View view, MotionEvent motionEvent) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                System.nanoTime();
                break;
            case MotionEvent.ACTION_UP:
                // Raw coordinates are screen-based, like getGlobalVisibleRect. Example: with a
                // rect of (0,100)-(200,300), a release at raw (50,150) sends, while a finger
                // dragged off to raw y 400 does not.
                if (view.equals(targetView) && (motionEvent.getRawX() >= rect.left && motionEvent.getRawX() <= rect.right) && (motionEvent.getRawY() >= rect.top && motionEvent.getRawY() <= rect.bottom)) {
                    System.nanoTime();
                    send(activity);
                }
                break;
        }
        return false;
    }
}
