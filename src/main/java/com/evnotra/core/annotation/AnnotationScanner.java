/*
 * Entry point that screens call to run the annotation processors on themselves. inject records the
 * activity or fragment in a weakly held set. The injectWith variants instead store a NoDataVO or
 * GuideViewVO for it in the matching handler's static map. Each then passes that one object to
 * Processor.PROCESSOR.process. The map put must come first so the guide handler finds the override
 * during that same processing.
 */
package com.evnotra.core.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

public class AnnotationScanner {

    /**
     * Injected objects are held weakly, so they can be collected once they are no longer in use.
     */
    private static Set<Object> classes;

    static {
        classes = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());
    }

    /**
     * 注解扫描器
     */
    private static void scan() {
        // Processes again every injected object that is still reachable.
        Iterator<Object> iterator = classes.iterator();
        while(iterator.hasNext()) {
            Object entry = iterator.next();
            Processor.PROCESSOR.process(entry);
        }
    }

    /** 执行扫描需注解处理的类 */
    private static void scan(Object clazz){
        Processor.PROCESSOR.process(clazz);
    }

    public static void inject(Activity activity) {
        AnnotationScanner.classes.add(activity);
        AnnotationScanner.scan(activity);
    }

    public static void inject(Fragment fragment) {
        AnnotationScanner.classes.add(fragment);
        AnnotationScanner.scan(fragment);
    }

    /**
     * Does not add the object to classes, so a full rescan includes it only if inject was also
     * called for it.
     */
    public static void injectWithNoDataVO(Activity activity, NoDataVO noDataVO) {
        AbstractNoDataHandler.NO_DATA_MAP.put(activity, noDataVO);
        AnnotationScanner.scan(activity);
    }

    public static void injectWithNoDataVO(Fragment fragment, NoDataVO noDataVO) {
        AbstractNoDataHandler.NO_DATA_MAP.put(fragment, noDataVO);
        AnnotationScanner.scan(fragment);
    }

    public static void injectWithGuideViewVO(Activity activity, GuideViewVO guideViewVO) {
        AbstractGuideViewHandler.GUIDE_VIEW_MAP.put(activity, guideViewVO);
        AnnotationScanner.scan(activity);
    }

    public static void injectWithGuideViewVO(Fragment fragment, GuideViewVO guideViewVO) {
        AbstractGuideViewHandler.GUIDE_VIEW_MAP.put(fragment, guideViewVO);
        AnnotationScanner.scan(fragment);
    }
}
