/*
 * Parallel lookup tables for question types, holding a label, a hex text color and a background
 * drawable, so one index picks all three values for one type.
 */
package com.evnotra.train.exam;

import com.evnotra.train.R;

public interface ExamDataSupport {
    String[] questionTypes = new String[]{"单选", "多选", "判断", "填空", "问答", "公共题干"};
    String[] questionTypeColors = new String[]{"#18D67C", "#FF7723", "#786AFF", "#288BFF", "#EF660C", "#FFFFFF"}; // 16进制的颜色
    /**
     * Each of the three arrays has six entries, and adding a type means extending all three in the
     * same order.
     */
    int[] questionTypeDrawables = new int[]{R.drawable.bg_question_type_green, R.drawable.bg_question_type_orange, R.drawable.bg_question_type_purple, R.drawable.bg_question_type_blue, R.drawable.bg_question_type_dark_orange, R.drawable.bg_question_type_dark_blue};
}
