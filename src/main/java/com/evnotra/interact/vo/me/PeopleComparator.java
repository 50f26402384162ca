/*
 * Orders PeopleManageDTO items by nameLetters, with "@" first, "#" last and all other values in
 * String.compareTo order; both items need a non-null nameLetters.
 */
package com.evnotra.interact.vo.me;

import java.util.Comparator;

public class PeopleComparator implements Comparator<PeopleManageDTO> {

    @Override
    public int compare(PeopleManageDTO o1, PeopleManageDTO o2) {
        if (o1.getNameLetters().equals(o2.getNameLetters())) {
            return 0;
        } else if (o1.getNameLetters().equals("@") || o2.getNameLetters().equals("#")) {
            return -1;
        } else if (o1.getNameLetters().equals("#") || o2.getNameLetters().equals("@")) {
            return 1;
        } else {
            return o1.getNameLetters().compareTo(o2.getNameLetters());
        }

    }
}
