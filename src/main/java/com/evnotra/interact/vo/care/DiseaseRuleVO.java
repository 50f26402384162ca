/*
 * Serializable row for a disease push rule. It holds the rule's title, id and url, the hospital
 * and department it belongs to, and the patient's disease id and diagnosis name. Push state is
 * kept in two fields, an Integer isPush and a String status. Two UI flags, isCheck and
 * isShowDeptName, are public fields that start false.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class DiseaseRuleVO implements Serializable {

    /**
     * 是否选中
     */
    public boolean isCheck = false;
    /**
     * Public with no getter or setter, so it is only read or written directly as a field.
     */
    public boolean isShowDeptName = false;
    /**
     * 规则名称
     */
    private String ruleTitle;
    /**
     * url
     */
    private String url;
    /**
     * 科室名称
     */
    private String deptName;
    /**
     * 科室id
     */
    private String deptId;
    /**
     * 医院id
     */
    private String hsptId;
    /**
     * 医院名称
     */
    private String hsptName;
    /**
     * 是否推过
     */
    private Integer isPush;
    /**
     * 患者疾病id
     */
    private String diseaseId;
    /**
     * 规则id
     */
    private String ruleId;
    /**
     * 疾病名称
     */
    private String diagName;
    /**
     * 是否已经推送
     * 1 已经推送
     * 0 未推过
     */
    private String status;

    /**
     * Returns the public isCheck field; writing the field directly and calling setIsCheck have the
     * same effect.
     */
    public boolean getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    public String getDiagName() {
        return diagName;
    }

    public void setDiagName(String diagName) {
        this.diagName = diagName;
    }

    /**
     * Per the field's comment, "1" means already pushed and "0" not yet; because it is a String,
     * compare it with equals, not ==.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getHsptId() {
        return hsptId;
    }

    public void setHsptId(String hsptId) {
        this.hsptId = hsptId;
    }

    public String getHsptName() {
        return hsptName;
    }

    public void setHsptName(String hsptName) {
        this.hsptName = hsptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Boxed, so it is null until set; unboxing it to int without a check throws
     * NullPointerException.
     */
    public Integer getIsPush() {
        return isPush;
    }

    public void setIsPush(Integer isPush) {
        this.isPush = isPush;
    }
}
