/*
 * Invite request data: a user id, department and ward ids as strings, and a list of ContactsVO
 * entries. Nothing is validated here, so a null or empty contacts list is kept exactly as set.
 */
package com.evnotra.xiachengwj.vo;

import java.util.List;

public class InvitePostDTO {
    private String userId;
    private String deptId;
    private String wardId;
    private List<ContactsVO> contacts;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getWardId() {
        return wardId;
    }

    public void setWardId(String wardId) {
        this.wardId = wardId;
    }

    public List<ContactsVO> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactsVO> contacts) {
        this.contacts = contacts;
    }
}
