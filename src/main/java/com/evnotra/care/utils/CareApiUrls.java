/*
 * Builds two endpoint URLs once, at class initialisation, from prefixes supplied by StaticHolder's
 * support object.
 */
package com.evnotra.care.utils;

import com.evnotra.nurse.utils.StaticHolder;

public class CareApiUrls {

    public static final String POST_PATIENT_INFO = StaticHolder.getSupport().getNurseCareRequestPrefix()
            + "/patient/account/v2.7.5"
            +"/patientInfo";
    /**
     * Uses the general HTTP prefix, not the nurse-care prefix used above.
     */
    public static final String GET_PATIENT_IN_HPST_CODE = StaticHolder.getSupport().getHttpRequestPrefix() + "/care-patient/patient/account/getPatientInhospitalCode";
}
