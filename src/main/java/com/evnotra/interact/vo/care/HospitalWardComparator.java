package com.evnotra.interact.vo.care;

import com.evnotra.nurse.vo.HospitalWard;

import java.util.Comparator;

/**
 * 按名称首字母排序病区,"@" 排在最前,"#" 排在最后
 */
public class HospitalWardComparator implements Comparator<HospitalWard> {
    @Override
    public int compare(HospitalWard lhs, HospitalWard rhs) {
        // Equal letters compare as 0; otherwise "@" on the left or "#" on the right sorts left
        // first, so "@" entries lead and "#" entries trail; both null-checked nowhere, so
        // getNameLetters must not return null.
        return lhs.getNameLetters().equals(rhs.getNameLetters()) ? 0 : lhs.getNameLetters().equals("@")
                || rhs.getNameLetters().equals("#") ? -1 : lhs.getNameLetters().equals("#")
                || rhs.getNameLetters().equals("@") ? 1 : lhs.getNameLetters().compareTo(
                rhs.getNameLetters());
    }

}
