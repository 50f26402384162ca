/*
 * Wires browse-action reporting into an activity marked with ActionLog. At type level it attaches
 * a touch listener to the BaseActivity back view that reports "back" with currentId. At field
 * level it reads the annotated view by reflection. A ViewPager reports each page selection as
 * "move" with the fragmentIds entry at that index. Any other view reports taps as "click" with
 * currentId. Both methods then pass the same arguments to the next handler, if one is set.
 */
package com.evnotra.core.annotation;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.evnotra.core.base.BaseActivity;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

import org.xutils.common.util.LogUtil;

/**
 * 界面浏览行为上报处理
 */
public class ActionLogActivityHandler extends AbstractActionLogHandler {

    public ActionLogActivityHandler() {
        super();
    }

    /**
     * 注解处理器
     * @param clazz 类的Class
     */
    public boolean handle(final Object clazz, Annotation[] annotations) {
        // Never changes from false. The return value comes from the next handler when one is set.
        boolean result = false;
        if(clazz instanceof Activity) {
            final Activity activity = (Activity) clazz;
            for(final Annotation annotation : annotations) {
                if(annotation instanceof ActionLog) {
                    try {
                        // The cast throws for an activity that is not a BaseActivity. The
                        // exception is swallowed by the empty catch, so such an activity gets no
                        // back listener.
                        final BaseActivity baseActivity = (BaseActivity) activity;
                        final ActionLog actionLog = (ActionLog) annotation;
                        inId = actionLog.currentId();
                        browseInType = "back";
                        // A View holds one touch listener, so this replaces any listener already
                        // set on the back view.
                        baseActivity.getBackView().setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                // Reassigned on each touch because inId and browseInType are
                                // shared by every listener this handler installs.
                                inId = actionLog.currentId();
                                browseInType = "back";
                                return touch(activity, baseActivity.getBackView(), view, motionEvent);
                            }
                        });
                    } catch (Exception e) {}
                    // Only the first ActionLog in the array is handled.
                    break;
                }
            }
        }
        return getHandler() == null ? result : getHandler().handle(clazz, annotations);
    }

    /**
     * 注解处理器
     * @param field 该注解所在的变量
     */
    public boolean handle(final Object clazz, Field field, Annotation[] annotations) {
        boolean result = false;
        if(clazz instanceof Activity) {
            final Activity activity = (Activity) clazz;
            for(Annotation annotation : annotations) {
                if(annotation instanceof ActionLog) {
                    // Lets field.get read private fields.
                    field.setAccessible(true);
                    try {
                        // A field that is not a View throws ClassCastException here. Only
                        // IllegalAccessException is caught below, so that exception propagates out
                        // of handle.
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
                                        // Example: with fragmentIds {"a","b"}, selecting page 1
                                        // sends "b". Selecting page 2 throws an index exception,
                                        // which is caught and logged, and nothing is sent.
                                        inId = actionLog.fragmentIds()[i];
                                        browseInType = "move";
                                        send(activity);
                                    }catch (Exception e) {
                                        LogUtil.e(e.getMessage());
                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });
                            // A ViewPager gets only the page listener, never the tap listener
                            // below.
                            break;
                        }
                        // These fields are shared by every annotated view on this handler, so
                        // each touch listener sets its own id and type before sending.
                        inId = actionLog.currentId();
                        browseInType = "click";
                        if(view != null) {
                            view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent motionEvent) {
                                    inId = actionLog.currentId();
                                    browseInType = "click";
                                    // view is the annotated field value and v is the view
                                    // receiving the event; touch reports only when they are equal.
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
        // The chain is followed even when no ActionLog was found.
        return getHandler() == null ? result : getHandler().handle(clazz, field, annotations);
    }



}
