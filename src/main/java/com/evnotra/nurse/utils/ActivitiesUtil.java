/*
 * Keeps a static list of open activities without duplicates; an activity stays referenced until
 * remove is called for it.
 */
package com.evnotra.nurse.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab hosts and screens that are open, so they can be found or closed together.
 */
public class ActivitiesUtil {
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static void add(Activity activity) {
        if (!ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static void remove(Activity activity) {
        ACTIVITIES.remove(activity);
    }
}
