/*
 * Shared state for empty-data placeholder views. The instance initializer resolves the placeholder
 * layout and its view ids by name. The fields carry the image, tips text, margins, padding and
 * refresh method name for subclasses. NO_DATA_MAP lets AnnotationScanner.injectWithNoDataVO supply
 * values per screen. ViewHelper keeps one placeholder view per fragment or activity and toggles
 * its visibility.
 */
package com.evnotra.core.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class AbstractNoDataHandler extends AbstractHandler {

    /** 没有数据视图 */
    protected int layoutRenderEmpty;
    protected int llRenderEmptyId;
    protected int ivRenderEmptyId;
    protected int tvRenderEmptyId;
    protected int tvRefreshDataId;
    protected int bottomViewId;
    /**
     * Unlike the ids above, bottomViewId and topViewId are not resolved here; they stay 0 unless a
     * subclass sets them.
     */
    protected int topViewId;

    /** 没有数据视图图片绑定id */
    protected int drawable;
    /** 没有数据视图Tips文案绑定id */
    protected int tips;
    /** 文案及图片的外边距与内边距 */
    protected int marginTop;
    protected int marginBottom;
    protected int paddingTop;
    protected int paddingBottom;
    protected int paddingLeft;
    protected int paddingRight;
    /** false:一直显示视图，true：仅第一次进入页面时显示视图 */
    protected boolean onceShow;
    /** 用户点击进行重新加载数据的方法名 */
    protected String refreshMethod;
    /** 没有数据视图集合 */
    public static Map<Object, NoDataVO> NO_DATA_MAP = new WeakHashMap<>();

    /**
     * 注解处理器
     * @param field 该注解所在的变量
     */
    public boolean handle(Object context, Field field, Annotation[] annotism) {
        // Field annotations are ignored: this returns false and does not call the next handler.
        return false;
    }

    {
        // Evaluated per instance, after AbstractHandler's static block has set resources; a
        // missing name yields 0.
        layoutRenderEmpty = resources.getIdentifier("layout_render_empty", "layout", pkgName);
        llRenderEmptyId = resources.getIdentifier("ll_render_empty", "id", pkgName);
        ivRenderEmptyId = resources.getIdentifier("iv_render_empty", "id", pkgName);
        tvRenderEmptyId = resources.getIdentifier("tv_render_empty", "id", pkgName);
        tvRefreshDataId = resources.getIdentifier("tv_refresh_data", "id", pkgName);
    }

    /**
     * 控制没有数据视图的显示与隐藏
     */
    public static class ViewHelper {
        /**
         * Keys and views are both held weakly. A fragment and its activity are separate keys, so
         * each can hold its own placeholder.
         */
        private static Map<Object, WeakReference<View>> entryViewMap = new WeakHashMap<>();

        public static void add(Object key, View value) {
            entryViewMap.put(key, new WeakReference<>(value));
        }

        public static void remove(Object key) {
            entryViewMap.remove(key);
        }

        private static View view(Object key) {
            WeakReference<View> ref = entryViewMap.get(key);
            return ref == null ? null : ref.get();
        }

        /**
         * Each call looks the view up afresh. The null check covers an entry that was never added
         * or whose view was collected.
         */
        public static void show(Fragment key) {
            if(view(key) != null) {
                view(key).setVisibility(View.VISIBLE);
            }
        }

        public static void show(Activity key) {
            if(view(key) != null) {
                view(key).setVisibility(View.VISIBLE);
            }
        }

        public static void hide(Fragment key) {
            if(view(key) != null) {
                view(key).setVisibility(View.GONE);
            }
        }

        public static void hide(Activity key) {
            if(view(key) != null) {
                view(key).setVisibility(View.GONE);
            }
        }
    }
}
