/*
 * Extends WebAccount with account, token, audit, passwordFlag and registerAgreementFlag values and
 * three lists of Hospital, Department and HospitalWard entries, all behind plain getters and
 * setters.
 */
package com.evnotra.nurse.vo;

import java.util.List;

public class WebAccountVO extends WebAccount {
    private static final long serialVersionUID = 1L;
    private String account;
    private String token;
    /**
     * A primitive int, so an audit that was never set reads as 0.
     */
    private int audit;
    private String passwordFlag;
    /**
     * Defaults to false until the setter runs.
     */
    private boolean registerAgreementFlag;
    /**
     * The list setters keep the caller's list itself and the getters return that same list, so
     * outside edits show here and a null list passes straight through.
     */
    private List<Hospital> hospitalsList;
    private List<Department> deptList;
    private List<HospitalWard> wardList;
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getAudit() { return audit; }
    public void setAudit(int audit) { this.audit = audit; }
    public String getPasswordFlag() { return passwordFlag; }
    public void setPasswordFlag(String passwordFlag) { this.passwordFlag = passwordFlag; }
    public boolean isRegisterAgreementFlag() { return registerAgreementFlag; }
    public void setRegisterAgreementFlag(boolean registerAgreementFlag) { this.registerAgreementFlag = registerAgreementFlag; }
    public List<Hospital> getHospitalsList() { return hospitalsList; }
    public void setHospitalsList(List<Hospital> hospitalsList) { this.hospitalsList = hospitalsList; }
    public List<Department> getDeptList() { return deptList; }
    public void setDeptList(List<Department> deptList) { this.deptList = deptList; }
    public List<HospitalWard> getWardList() { return wardList; }
    public void setWardList(List<HospitalWard> wardList) { this.wardList = wardList; }
}
