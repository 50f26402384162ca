/*
 * Enum with a single constant, ANDROID, at ordinal 0.
 */
package com.evnotra.xiachengwj.vo;

public enum DeviceType {
        ANDROID
}
