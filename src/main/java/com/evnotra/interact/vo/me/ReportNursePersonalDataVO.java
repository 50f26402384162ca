/*
 * Holds four counts for a nurse, sends and reads for classes and for patients, as boxed Long
 * values that start as null.
 */
package com.evnotra.interact.vo.me;

public class ReportNursePersonalDataVO {
    /**
     * Boxed Long lets a count be null when absent; assigning one to a long unboxes it and throws
     * NullPointerException on null.
     */
    private Long classSendNum;
    private Long patientSendNum;
    private Long classReadNum;
    private Long patientReadNum;

    public Long getClassReadNum() {
        return classReadNum;
    }

    public void setClassReadNum(Long classReadNum) {
        this.classReadNum = classReadNum;
    }

    public Long getClassSendNum() {
        return classSendNum;
    }

    public void setClassSendNum(Long classSendNum) {
        this.classSendNum = classSendNum;
    }

    public Long getPatientReadNum() {
        return patientReadNum;
    }

    public void setPatientReadNum(Long patientReadNum) {
        this.patientReadNum = patientReadNum;
    }

    public Long getPatientSendNum() {
        return patientSendNum;
    }

    public void setPatientSendNum(Long patientSendNum) {
        this.patientSendNum = patientSendNum;
    }

}
