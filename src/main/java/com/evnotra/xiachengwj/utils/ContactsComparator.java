/*
 * Sorts contacts by index letter: "@" first, "#" last, others by String.compareTo; letters must be
 * non-null.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.xiachengwj.vo.ContactsVO;

import java.util.Comparator;

public class ContactsComparator implements Comparator<ContactsVO> {

    // "@" 排在最前，"#" 排在最后，其余按字母排序
    @Override
    public int compare(ContactsVO o1, ContactsVO o2) {
        if(o1.getContactsLetters().equals(o2.getContactsLetters())){
            return 0;
        }
        // Reversed pairs agree: "@" against "#" gives -1, and "#" against "@" fails this test and
        // returns 1 below.
        if(o1.getContactsLetters().equals("@")||o2.getContactsLetters().equals("#")){
            return -1;
        }else if(o1.getContactsLetters().equals("#")||o2.getContactsLetters().equals("@")){
            return 1;
        }else{
        return o1.getContactsLetters().compareTo(o2.getContactsLetters());}
    }
}
