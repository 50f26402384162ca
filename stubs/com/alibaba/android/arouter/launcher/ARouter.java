// Replacement for ARouter's launcher: init(app) keeps the application, build(path) gives a Postcard.
// The route table maps each @Route path to its activity, among the activities the manifest declares.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Application app;
    private static Map<String, Class<?>> routes;

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        app = application;
        routes = null;
    }

    /**
     * Returns the instance even before init, whereas ARouter's own getInstance throws
     * InitException then; here a missing init only shows up as the error Postcard.navigation logs.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The application given to init, for navigation without a context. */
    public static Application app() {
        return app;
    }

    /** The activity whose @Route has this path, or null. */
    public static synchronized Class<?> find(Context context, String path) {
        if (routes == null) {
            Map<String, Class<?>> map = new HashMap<>();
            try {
                PackageInfo info = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo a : info.activities) {
                        try {
                            Class<?> c = Class.forName(a.name, false, ARouter.class.getClassLoader());
                            Route r = c.getAnnotation(Route.class);
                            if (r != null) map.put(r.path(), c);
                        } catch (Throwable e) {
                            Log.w("ARouter", "Skipped " + a.name + ": " + e);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("ARouter", "No package info", e);
            }
            routes = map;
        }
        return routes.get(path);
    }
}
