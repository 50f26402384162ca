// Replacement for ARouter's Postcard: with(bundle) sets the extras, navigation starts the activity whose
// @Route has the path (for a result when a request code and an Activity are given). The application
// from ARouter.init stands in for a missing context, with FLAG_ACTIVITY_NEW_TASK. A lost route is logged.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {
    private final String path;
    private Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) extras = bundle;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        navigation(context, -1);
        // Always null here, where ARouter returns the new instance for a fragment or provider
        // route; only activities are routed in this stub.
        return null;
    }

    public void navigation(Activity activity, int requestCode) {
        navigation((Context) activity, requestCode);
    }

    private void navigation(Context context, final int requestCode) {
        final Context ctx = context != null ? context : ARouter.app();
        if (ctx == null) {
            Log.e("ARouter", "No context for [" + path + "]: call ARouter.init first");
            return;
        }
        Class<?> target = ARouter.find(ctx, path);
        if (target == null) {
            Log.w("ARouter", "There is no route matching the path [" + path + "]");
            return;
        }
        final Intent intent = new Intent(ctx, target).putExtras(extras);
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && ctx instanceof Activity) {
                    ((Activity) ctx).startActivityForResult(intent, requestCode);
                } else {
                    ctx.startActivity(intent);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) start.run();
        else new Handler(Looper.getMainLooper()).post(start);
    }
}
