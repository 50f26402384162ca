/*
 * Holds the string action names for local broadcasts, with each value equal to its own field name.
 */
package com.evnotra.care.utils;

public class BroadcastActions {

    public static final String IN_PATIENT_RELOAD_MINE = "IN_PATIENT_RELOAD_MINE";

    public static final String IN_PATIENT_RELOAD_ALL = "IN_PATIENT_RELOAD_ALL";

    /**
     * Sent by PushClassStatusProcess for PATIENT_APPLY socket messages.
     */
    public static final String IN_PATIENT_RELOAD_NEW_IN = "IN_PATIENT_RELOAD_NEW_IN";

    /**
     * Sent by PushClassStatusProcess for PUSH_CLASS socket messages, with the raw JSON piece in
     * the "json" extra.
     */
    public static final String IN_PATIENT_PUSH_CLASS_STATUS_CHANGED = "IN_PATIENT_PUSH_CLASS_STATUS_CHANGED";

    /**
     * Sent for PATIENT_READ_INFO messages, with only the message's data in the "json" extra.
     */
    public static final String IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED = "IN_PATIENT_PUSH_CLASS_PROGRESS_CHANGED";

    //首页床位图 护士 床位信息改变广播
    public static final String RELOAD_NURSE_DUTY_BEDS = "RELOAD_NURSE_DUTY_BEDS";

    //个人中心 住院 临床分类 更新广播
    public static final String RELOAD_IN_PATIENT_CLASSES = "RELOAD_IN_PATIENT_CLASSES";

    //个人中心 门诊分类 更新广播
    public static final String RELOAD_OUT_PATIENT_CLASSES = "RELOAD_OUT_PATIENT_CLASSES";

    //我的 医院收藏
    public static final String RELOAD_MY_HSPT_COLLECTION = "RELOAD_MY_HSPT_COLLECTION";
}
