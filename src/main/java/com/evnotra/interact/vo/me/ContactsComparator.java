/*
 * Orders contacts by their index letter, putting "@" first and "#" last with the rest in natural
 * String order.
 */
package com.evnotra.interact.vo.me;

import java.util.Comparator;

public class ContactsComparator implements Comparator<ContactsVO> {

    @Override
    public int compare(ContactsVO lhs, ContactsVO rhs) {
        // "@" 排在最前，"#" 排在最后，其余按字母排序
        if (lhs.getContactsLetters().equals(rhs.getContactsLetters())) {
            return 0;
        }
        // If lhs is "@" or rhs is "#", the result is -1. Otherwise, if lhs is "#" or rhs is "@",
        // it is 1, and any other pair uses compareTo. For example ("#","A") gives 1 and ("B","C")
        // gives a negative value; a null letter throws.
        return (!lhs.getContactsLetters().equals("@") && !rhs.getContactsLetters().equals("#"))
            ? ((!lhs.getContactsLetters().equals("#") && !rhs.getContactsLetters().equals("@"))
            ? lhs.getContactsLetters().compareTo(rhs.getContactsLetters()) : 1)
            : -1;

    }

}
