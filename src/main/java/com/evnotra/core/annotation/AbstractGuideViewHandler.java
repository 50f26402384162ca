/*
 * Shared state for first-visit guide overlays. The instance initializer resolves the overlay
 * layout and two view ids by name from the app resources. Subclasses fill the drawable fields from
 * an annotation or from GUIDE_VIEW_MAP. isShowed and setShowedInfo keep a cache of screens that
 * already showed their overlay, keyed by the class's simple name. ViewHelper keeps each inflated
 * overlay so it can be shown or hidden later.
 */
package com.evnotra.core.annotation;

import android.app.Activity;
import android.view.View;

import com.evnotra.nurse.utils.CommonCacheUtil;
import com.evnotra.nurse.vo.KeyValueVO;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class AbstractGuideViewHandler extends AbstractHandler {

    /** 引导层控件 */
    protected int layoutRenderGuide;
    protected int rlRenderGuideId;
    protected int ivRenderGuideId;
    /** 引导图 */
    protected int drawable;
    protected int drawableNext;
    protected int[] drawables;
    /** 是否移除下方按钮 */
    protected boolean withBottomNavigator;
    /** 引导层Map */
    public static Map<Object, GuideViewVO> GUIDE_VIEW_MAP = new WeakHashMap<>();

    /**
     * 注解处理器
     * @param field 该注解所在的变量
     */
    public boolean handle(Object context, Field field, Annotation[] annotism) {
        // Field annotations are ignored here: this returns false and never reaches the next
        // handler.
        return false;
    }

    {
        // Runs on every construction, after AbstractHandler's static block has set resources and
        // pkgName. getIdentifier returns 0 for a name it cannot find.
        layoutRenderGuide = resources.getIdentifier("layout_render_guide", "layout", pkgName);
        rlRenderGuideId = resources.getIdentifier("rl_render_guide", "id", pkgName);
        ivRenderGuideId = resources.getIdentifier("iv_render_guide", "id", pkgName);
    }

    /**
     * 判断该界面的引导层是否已显示过
     */
    protected boolean isShowed(Object context) {
        // Matching uses only the simple class name, so screens are told apart by that name alone.
        List<KeyValueVO> guideFirst = CommonCacheUtil.getFunctionGuideFirst();
        boolean find = false;
        for(KeyValueVO vo : guideFirst) {
            if(vo.getKey().equals(context.getClass().getSimpleName())) {
                find = true;
                break;
            }
        }
        return find;
    }

    /**
     * 添加到首次引导界面显示的缓存数据
     */
    protected void setShowedInfo(Object context) {
        KeyValueVO vo = new KeyValueVO();
        vo.setKey(context.getClass().getSimpleName());
        // isShowed checks only the key; the value "1" is not read there.
        vo.setValue("1");
        CommonCacheUtil.saveFunctionGuideFirst(vo);
    }

    /**
     * 控制引导层的显示与隐藏
     */
    public static class ViewHelper {
        /**
         * One overlay view per key. Keys and views are held weakly, so a destroyed activity and
         * its view can be collected without remove().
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
         * Does nothing when no view was added for the activity or its view has been collected.
         */
        public static void show(Activity key) {
            if(view(key) != null) {
                view(key).setVisibility(View.VISIBLE);
            }
        }

        public static void hide(Activity key) {
            if(view(key) != null) {
                view(key).setVisibility(View.GONE);
            }
        }
    }
}
