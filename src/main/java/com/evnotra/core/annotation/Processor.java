/*
 * Each chain is built lazily for the first screen of its kind and then reused, so handler
 * instances and their fields carry over from screen to screen. Any target that is not an Activity
 * gets the fragment chain.
 */
package com.evnotra.core.annotation;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * Runs the annotation handlers on a screen: the class annotations, then every annotated field.
 * Activities go through action log, no-data and guide handlers; fragments through action log and
 * no-data handlers.
 */
public class Processor {
    public static final Processor PROCESSOR = new Processor();

    private AbstractHandler activityChain;
    private AbstractHandler fragmentChain;

    public void process(Object target) {
        AbstractHandler chain = chain(target instanceof Activity);
        chain.handle(target, target.getClass().getAnnotations());
        // Walks up the superclasses to Object, so fields declared in a base screen are handled
        // too; fields without annotations are skipped.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getAnnotations().length > 0) {
                    chain.handle(target, field, field.getAnnotations());
                }
            }
        }
    }

    private AbstractHandler chain(boolean activity) {
        if (activity) {
            if (activityChain == null) {
                AbstractHandler log = new ActionLogActivityHandler();
                AbstractHandler noData = new NoDataHandler();
                // The chain runs action log, then no-data, then guide view; each handler passes
                // the screen on to the handler set here.
                log.setHandler(noData);
                noData.setHandler(new GuideViewActivityHandler());
                activityChain = log;
            }
            return activityChain;
        }
        if (fragmentChain == null) {
            fragmentChain = new ActionLogFragmentHandler();
            fragmentChain.setHandler(new NoDataHandler());
        }
        return fragmentChain;
    }
}
