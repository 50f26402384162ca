/*
 * Lists six named transition animations; ordinal values follow the declaration order.
 */
package com.evnotra.nurse.vo.enums;

public enum TransitionType {
    FADE,
    SLIDE_LEFT,
    SLIDE_RIGHT,
    SLIDE_TOP,
    SLIDE_BOTTOM,
    EXPLODE
}
