/*
 * Broadcast action names for the train module, each value equal to its constant's name, so senders
 * and receivers match on the same string.
 */
package com.evnotra.train.utils;

public class TrainBroadcastActions {

    /**
     * 测试后需要重新加载课程详情
     */
    public final static String RELOAD_COURSE_DETAIL_AFTER_TEST = "RELOAD_COURSE_DETAIL_AFTER_TEST";

    /**
     * 重新加载首页培训项
     */
    public final static String RELOAD_HOME_TRAIN_ITEMS = "RELOAD_HOME_TRAIN_ITEMS";

    /**
     * 切换标记的Fragment
     */
    public final static String SWITCH_MARK_FRAGMENT = "SWITCH_MARK_FRAGMENT";

    /**
     * 切换管理端的Tab
     */
    public final static String SWITCH_ADMIN_ST_TAB = "SWITCH_ADMIN_ST_TAB";
}
