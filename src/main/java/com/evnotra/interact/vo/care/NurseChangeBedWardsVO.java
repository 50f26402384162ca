/*
 * Holds two lists of HospitalWardVO, the department's wards and the commonly used wards. It is not
 * Serializable, and both lists are null until set and are returned as stored.
 */
package com.evnotra.interact.vo.care;

import java.util.List;

public class NurseChangeBedWardsVO {

    /**
     * 科室病区列表
     */
    private List<HospitalWardVO> hospitalWards;

    /**
     * 常用病区列表
     */
    private List<HospitalWardVO> topicUseWards;

    public List<HospitalWardVO> getTopicUseWards() {
        return topicUseWards;
    }

    public void setTopicUseWards(List<HospitalWardVO> topicUseWards) {
        this.topicUseWards = topicUseWards;
    }

    public List<HospitalWardVO> getHospitalWards() {
        return hospitalWards;
    }

    public void setHospitalWards(List<HospitalWardVO> hospitalWards) {
        this.hospitalWards = hospitalWards;
    }
}
