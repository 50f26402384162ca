/*
 * Sorts PeopleManageDTO entries by name-letter field so "@" leads and "#" trails; equal letters
 * tie and other letters use String.compareTo.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.xiachengwj.vo.PeopleManageDTO;

import java.util.Comparator;

public class PeopleComparator implements Comparator<PeopleManageDTO> {


    @Override
    public int compare(PeopleManageDTO o1, PeopleManageDTO o2) {

        // o1's letter must be non-null, or this equals call throws.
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
