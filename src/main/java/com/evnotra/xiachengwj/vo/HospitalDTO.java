/*
 * Read-only holder for hospitaLetters; no setter or constructor in this class assigns it.
 */
package com.evnotra.xiachengwj.vo;

public class HospitalDTO {
    private String hospitaLetters;

    public String getHospitaLetters() {
        return hospitaLetters;
    }
}
