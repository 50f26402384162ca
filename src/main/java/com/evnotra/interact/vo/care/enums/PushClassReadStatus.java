/*
 * Lists read statuses, each with a display label. Three constants share one label, so convert a
 * label back to a status through the constant, not through getName.
 */
package com.evnotra.interact.vo.care.enums;

public enum PushClassReadStatus {
    NO_READ("未读"),
    READ_ING("已明白"),
    HAVE_QUESTION("疑问"),
    READ_END("已明白"),
    NOT_RECOIVERED("未收回"),
    FOLLOW_UP_ING("随访中"),
    UNDERSTAND("已明白");

    private final String name;

    private PushClassReadStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
