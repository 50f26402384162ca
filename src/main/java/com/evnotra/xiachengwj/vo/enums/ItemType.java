/*
 * Fixed set of item kinds; the constants have no fields or behaviour of their own.
 */
package com.evnotra.xiachengwj.vo.enums;

public enum ItemType {
        MENU, ZHONG_WEI, TAG, EXPERT, EXPERT_COURSE, NURSE_NEWS
}
