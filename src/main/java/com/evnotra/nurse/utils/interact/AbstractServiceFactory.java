/*
 * Keeps one process-wide factory, which setInstance installs and getInstance reads; setContext
 * writes a static field, so every instance shares the last Context given.
 */
package com.evnotra.nurse.utils.interact;

import android.content.Context;

public class AbstractServiceFactory {
    protected static AbstractServiceFactory instance;
    private static Context context;

    protected AbstractServiceFactory(){
    }

    public static void setInstance(AbstractServiceFactory instance){
        AbstractServiceFactory.instance = instance;
    }
    public static AbstractServiceFactory getInstance(){
        return instance;
    }

    public void setContext(Context context) {
        AbstractServiceFactory.context = context;
    }
}
