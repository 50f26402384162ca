/*
 * Holds one contact in a selectable list: the name, the phone number, the letters shown for it and
 * a checked flag. The name and number are protected, so subclasses can reach them directly.
 * isCheck starts false and is read and written through isCheck and setCheck.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

public class ContactsVO implements Serializable {

	/**
	 * 联系人姓名
	 */
	protected String contactsName;
	/**
	 * 联系人电话
	 */
	protected String contactsPhoneNumber;

	/**
	 * 联系人显示首字母
	 */
	private String contactsLetters;

	/**
	 * 自定义的联系人是否选中
	 */
	private boolean isCheck;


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
