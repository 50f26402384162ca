package com.evnotra.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen that shows a "no data" placeholder (picture, tip and a reload link) over its
 * content; AbstractNoDataHandler.ViewHelper shows and hides it. -1 means "not set".
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NoData {
    /** 图片 */
    int drawable() default -1;
    /** 文案 */
    int tips() default -1;
    int paddingBottom() default 0;
    /** the placeholder goes below this view instead of covering the whole content */
    int topViewId() default -1;
}
