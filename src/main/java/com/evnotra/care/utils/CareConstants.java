/*
 * Holds one mutable static flag shared across the process, false until set.
 */
package com.evnotra.care.utils;

public class CareConstants {
    public static boolean HAS_CLASS_PATIENT_PUSHED = false;
}
