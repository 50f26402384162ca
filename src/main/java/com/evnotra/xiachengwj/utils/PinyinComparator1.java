/*
 * Orders PersonList entries by index field, placing "@" before and "#" after all other values,
 * tying on equal indexes and otherwise using String.compareTo.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.nurse.vo.PersonList;

import java.util.Comparator;

public class PinyinComparator1 implements Comparator<PersonList> {


    @Override
    public int compare(PersonList o1, PersonList o2) {

        if (o1.getIndex().equals(o2.getIndex())) {
            return 0;
        } else if (o1.getIndex().equals("@")
                || o2.getIndex().equals("#")) {
            return -1;
        } else if (o1.getIndex().equals("#")
                || o2.getIndex().equals("@")) {
            return 1;
        } else {
            // For example, "C" against "A" gives a positive result.
            return o1.getIndex().compareTo(o2.getIndex());
        }
    }
}
