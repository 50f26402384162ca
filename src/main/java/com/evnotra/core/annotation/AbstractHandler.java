/*
 * Root of a chain of annotation handlers. setHandler links an optional next handler, and concrete
 * handle methods pass the same arguments on and return its result. The static block reads the
 * package name and Resources once at class load, so StaticHolder's context must exist before any
 * handler class is loaded.
 */
package com.evnotra.core.annotation;

import android.content.res.Resources;

import com.evnotra.nurse.utils.StaticHolder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public abstract class AbstractHandler {

    public static String pkgName;
    public static Resources resources;
    static {
        pkgName = StaticHolder.getContext().getPackageName();
        resources = StaticHolder.getContext().getResources();
    }
    protected AbstractHandler handler;

    public AbstractHandler getHandler() {
        return handler;
    }

    public void setHandler(AbstractHandler handler) {
        this.handler = handler;
    }

    /**
     * 注解处理器
     * @param clazz 类的Class
     */
    public abstract boolean handle(Object clazz, Annotation[] annotations);
    
    /**
     * 注解处理器
     * @param field 该注解所在的变量
     */
    public abstract boolean handle(Object clazz, Field field, Annotation[] annotations);
}
