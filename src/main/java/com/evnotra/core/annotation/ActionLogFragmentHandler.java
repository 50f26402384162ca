/*
 * Field-level browse reporting for a support Fragment, mirroring the activity handler. The
 * activity used for sending is taken from getActivity at handling time. A ViewPager field reports
 * page selections as "move" with the matching fragmentIds entry. Any other view reports taps as
 * "click" with currentId. The type-level handle only passes to the next handler.
 */
package com.evnotra.core.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.xutils.common.util.LogUtil;

/**
 * 界面浏览行为上报处理
 */
public class ActionLogFragmentHandler extends AbstractActionLogHandler {

    public ActionLogFragmentHandler() {
        super();
    }

    /**
     * 注解处理器
     *
     * @param clazz 类的Class
     */
    public boolean handle(final Object clazz, Annotation[] annotations) {
        boolean result = false;
        // A type-level ActionLog on a fragment is not acted on; only the chain is followed.
        return getHandler() == null ? result : getHandler().handle(clazz, annotations);
    }

    /**
     * 注解处理器
     * @param field 该注解所在的变量
     */
    public boolean handle(final Object clazz, Field field, Annotation[] annotations) {
        boolean result = false;
        if(clazz instanceof Fragment) {
            // Captured once here. If the fragment is not attached, getActivity returns null, and
            // that null is what the listeners later pass to send.
            final Activity activity = ((Fragment) clazz).getActivity();
            for (Annotation annotation : annotations) {
                if (annotation instanceof ActionLog) {
                    field.setAccessible(true);
                    try {
                        final View view = (View) field.get(clazz);
                        final ActionLog actionLog = (ActionLog) annotation;
                        if(view instanceof ViewPager) {
                            browseInType = "move";
                            ((ViewPager)view).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {
                                    try {
                                        browseInType = "move";
                                        // Example: with fragmentIds {"a","b","c"}, selecting page
                                        // 2 sends "c". An index past the end throws, is caught and
                                        // logged, and sends nothing.
                                        inId = actionLog.fragmentIds()[i];
                                        send(activity);
                                    }catch (Exception e) {
                                        LogUtil.e(e.getMessage());
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });
                            // A ViewPager gets only the page listener; this break skips the tap
                            // listener setup.
                            break;
                        }
                        // The id and type are shared fields, so each listener sets its own
                        // before reporting.
                        inId = actionLog.currentId();
                        browseInType = "click";
                        if(view != null) {
                            view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent motionEvent) {
                                    inId = actionLog.currentId();
                                    browseInType = "click";
                                    // Reports only when the event's view is the annotated view and
                                    // the release falls inside its visible bounds.
                                    return touch(activity, view, v, motionEvent);
                                }
                            });
                        }
                    } catch (IllegalAccessException e) {
                        LogUtil.e("Incorrectly use the annotation 'ActionLog'\n");
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        // Passes the same field and annotations to the next handler whether or not an ActionLog
        // was found.
        return getHandler() == null ? result : getHandler().handle(clazz, field, annotations);
    }
}
