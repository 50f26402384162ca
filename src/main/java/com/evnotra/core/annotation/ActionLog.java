package com.evnotra.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 浏览行为日志上报注解
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface ActionLog {
    /** 当前界面id */
    String currentId() default "";
    /** fragment界面Ids*/
    String[] fragmentIds() default {};
}
