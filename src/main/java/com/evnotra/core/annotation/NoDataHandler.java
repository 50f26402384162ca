/*
 * Acts as one link of a handler chain. For a screen that carries @NoData or has a registered
 * NoDataVO, it resolves the placeholder settings, inflates the placeholder layout, adds it hidden
 * to the screen and registers it with ViewHelper. It then always hands the screen on to the next
 * handler. The resolved values are held in fields of the handler, so bind must read them within
 * the same handle call.
 */
package com.evnotra.core.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Puts the (hidden) "no data" placeholder of a @NoData screen over its content: the base content
 * frame of an activity, or a fragment's root view.
 */
public class NoDataHandler extends AbstractNoDataHandler {

    @Override
    public boolean handle(final Object clazz, Annotation[] annotations) {
        NoData noData = null;
        for (Annotation annotation : annotations) {
            if (annotation instanceof NoData) {
                noData = (NoData) annotation;
            }
        }
        // a screen without @NoData may give its settings as a NoDataVO (injectWithNoDataVO)
        NoDataVO vo = NO_DATA_MAP.get(clazz);
        // Nothing is built when no placeholder layout id is set, even for an annotated screen.
        if ((noData != null || vo != null) && layoutRenderEmpty != 0) {
            drawable = noData == null ? -1 : noData.drawable();
            tips = noData == null ? -1 : noData.tips();
            paddingBottom = noData == null ? 0 : noData.paddingBottom();
            topViewId = noData == null ? -1 : noData.topViewId();
            refreshMethod = noData == null || noData.refreshMethod().isEmpty() ? null : noData.refreshMethod();
            // A registered VO replaces all five values, including those left at their defaults; a
            // VO with only a tip set therefore also clears the annotation's picture and reload
            // method.
            if (vo != null) {
                drawable = vo.getDrawable();
                tips = vo.getTips();
                paddingBottom = vo.getPaddingBottom();
                topViewId = vo.getTopViewId();
                refreshMethod = vo.getRefreshMethod();
            }
            ViewGroup parent = null;
            if (clazz instanceof Activity) {
                parent = (ViewGroup) ((Activity) clazz).findViewById(com.evnotra.core.R.id.baseContent);
            } else if (clazz instanceof Fragment && ((Fragment) clazz).getView() instanceof ViewGroup) {
                parent = (ViewGroup) ((Fragment) clazz).getView();
            }
            if (parent != null) {
                // A view with the placeholder's id left over from an earlier call is removed
                // first, so handling the same screen again does not stack placeholders.
                View old = parent.findViewById(llRenderEmptyId);
                if (old != null) {
                    ((ViewGroup) old.getParent()).removeView(old);
                }
                // Inflated against parent only to get layout parameters; bind does the adding.
                View empty = LayoutInflater.from(parent.getContext()).inflate(layoutRenderEmpty, parent, false);
                bind(clazz, parent, empty);
            }
        }
        // Runs whether or not a placeholder was built, so later handlers always receive the
        // screen.
        return getHandler() == null ? false : getHandler().handle(clazz, annotations);
    }

    private void bind(final Object clazz, ViewGroup parent, View empty) {
        ImageView iv = (ImageView) empty.findViewById(ivRenderEmptyId);
        TextView tv = (TextView) empty.findViewById(tvRenderEmptyId);
        TextView refresh = (TextView) empty.findViewById(tvRefreshDataId);
        // Values that are not positive, such as the -1 defaults, leave the layout's own picture
        // and tip.
        if (iv != null && drawable > 0) {
            iv.setImageResource(drawable);
        }
        if (tv != null && tips > 0) {
            tv.setText(tips);
        }
        empty.setPadding(empty.getPaddingLeft(), empty.getPaddingTop(), empty.getPaddingRight(), paddingBottom);
        if (refresh != null) {
            // Copied into a final local so the listener keeps this call's method even after the
            // handler's field changes for another screen.
            final String method = refreshMethod;
            refresh.setVisibility(method == null ? View.GONE : View.VISIBLE);
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // getDeclaredMethod only finds a no-argument method declared in the
                        // screen's own class; inherited methods are not found, and any failure is
                        // only printed.
                        Method m = clazz.getClass().getDeclaredMethod(method);
                        m.setAccessible(true);
                        m.invoke(clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        View top = topViewId > 0 ? parent.findViewById(topViewId) : null;
        if (parent instanceof FrameLayout && top != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // getBottom is read at this moment; if the top view has not been laid out yet it is 0,
            // and the placeholder then starts at the top of the frame.
            lp.topMargin = top.getBottom();
            parent.addView(empty, lp);
        } else {
            // Outside a FrameLayout, or without a top view, the placeholder is added with its
            // layout's own parameters.
            parent.addView(empty);
        }
        // Starts hidden.
        empty.setVisibility(View.GONE);
        ViewHelper.add(clazz, empty);
    }
}
