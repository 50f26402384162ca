/*
 * Sorts HospitalDTO entries by their letter field; the "@" and "#" checks run before any ordinary
 * comparison, and equal letters tie.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.xiachengwj.vo.HospitalDTO;

import java.util.Comparator;

/**
 * 按医院拼音首字母排序，"@"排在最前，"#"排在最后
 */
public class HospitalComparator implements Comparator<HospitalDTO> {


    @Override
    public int compare(HospitalDTO o1, HospitalDTO o2) {
        if (o1.getHospitaLetters().equals(o2.getHospitaLetters())) {
            return 0;
        } else if (o1.getHospitaLetters().equals("@")
                || o2.getHospitaLetters().equals("#")) {
            return -1;
        } else if (o1.getHospitaLetters().equals("#")
                || o2.getHospitaLetters().equals("@")) {
            return 1;
        } else {
            // Plain String.compareTo compares code units, so uppercase sorts first, e.g. "B"
            // before "a".
            return o1.getHospitaLetters().compareTo(o2.getHospitaLetters());
        }
    }
}
