package com.evnotra.nurse.utils;

import android.app.Application;

/**
 * The application object handed to StaticHolder.init: the app's Application extends this class and
 * implements EvnotraContextSupport, which StaticHolder.getSupport casts it to.
 */
public abstract class AbstractEvnotraSupport extends Application {
}
