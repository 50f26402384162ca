/*
 * Fixed set of kinds a business push message can be; the constants carry no data.
 */
package com.evnotra.xiachengwj.vo.enums;

public enum BusinessPushMessageType {
        CLASS_CHECK, TRAIN_COURSE, EXPERT_ANSWER, EXPERT_COURSE, AUDIT_MESSAGE, ADMISSION_TO_HOSPITAL, SATISFACTION, OPEN_URL
}
