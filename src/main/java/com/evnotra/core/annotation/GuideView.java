/*
 * Marks an activity class for a first-visit guide overlay that GuideViewActivityHandler reads at
 * runtime. The -1 defaults give no overlay, since the handler needs a positive drawable or
 * drawables[0].
 */
package com.evnotra.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GuideView {
    /** 引导图 */
    int drawable() default -1;
    int drawableNext() default -1;
    int[] drawables() default {-1};
    /** 是否移除下方按钮 */
    boolean withBottomNavigator() default false;
}
