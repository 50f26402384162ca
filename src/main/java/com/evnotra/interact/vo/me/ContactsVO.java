/*
 * Holds one phone contact for a picker list: name, phone number, index letter and a check flag.
 * ContactsComparator sorts these objects by the index letter, so every contact needs that letter
 * set before a list is sorted. It is serializable and has getters and setters only.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class ContactsVO implements Serializable {
    protected String contactsName; //联系人姓名
    protected String contactsPhoneNumber; //联系人电话
    /**
     * This is the only sort key for ContactsComparator: "@" sorts first and "#" last, and null is
     * not allowed when sorting.
     */
    private String contactsLetters; //联系人姓名简写，如：赵钱孙,z
    /**
     * Starts false, so each new contact is unchecked until setCheck is called.
     */
    private boolean isCheck = false;

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhoneNumber() {
        return contactsPhoneNumber;
    }

    public void setContactsPhoneNumber(String contactsPhoneNumber) {
        this.contactsPhoneNumber = contactsPhoneNumber;
    }

    public String getContactsLetters() {
        return contactsLetters;
    }

    public void setContactsLetters(String contactsLetters) {
        this.contactsLetters = contactsLetters;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
