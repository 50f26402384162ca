/*
 * Sorts HospitalWard entries by name-letter field: equal letters tie, "@" precedes every other
 * letter, "#" follows every other, and the rest use String.compareTo.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.nurse.vo.HospitalWard;

import java.util.Comparator;

public class HospitalWardComparator implements Comparator<HospitalWard> {


    @Override
    public int compare(HospitalWard o1, HospitalWard o2) {

        // o1's letter must be non-null, or this first equals call throws.
        if (o1.getNameLetters().equals(o2.getNameLetters())) {
            return 0;
        } else if (o1.getNameLetters().equals("@")
                || o2.getNameLetters().equals("#")) {
            return -1;
        } else if (o1.getNameLetters().equals("#")
                || o2.getNameLetters().equals("@")) {
            return 1;
        } else {
            return o1.getNameLetters().compareTo(o2.getNameLetters());
        }
    }
}
