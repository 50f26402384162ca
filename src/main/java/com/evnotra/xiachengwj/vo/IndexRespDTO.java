/*
 * Index response bundling single and listed expert entries, a list of recommended courses and
 * information items. It shares payload fields with HomeExploreDTO but has no itemType or tag
 * fields, and recommendCourse here is a list rather than a single course, so values cannot be
 * copied across one to one.
 */
package com.evnotra.xiachengwj.vo;

import java.util.List;

public class IndexRespDTO {
    private RecommendExpertRespDTO zwDescr;
    private RecommendExpertRespDTO recommendExpert;
    private List<RecommendExpertRespDTO> recommendExpertList;
    /**
     * A list despite the singular name; the getter returns the stored reference, which may be
     * null.
     */
    private List<RecommendCourseRespDTO> recommendCourse;
    private List<InformationRespDTO> infoList;

    public RecommendExpertRespDTO getZwDescr() {
        return zwDescr;
    }

    public void setZwDescr(RecommendExpertRespDTO zwDescr) {
        this.zwDescr = zwDescr;
    }

    public RecommendExpertRespDTO getRecommendExpert() {
        return recommendExpert;
    }

    public void setRecommendExpert(RecommendExpertRespDTO recommendExpert) {
        this.recommendExpert = recommendExpert;
    }

    public List<RecommendExpertRespDTO> getRecommendExpertList() {
        return recommendExpertList;
    }

    public void setRecommendExpertList(List<RecommendExpertRespDTO> recommendExpertList) {
        this.recommendExpertList = recommendExpertList;
    }

    public List<RecommendCourseRespDTO> getRecommendCourse() {
        return recommendCourse;
    }

    public void setRecommendCourse(List<RecommendCourseRespDTO> recommendCourse) {
        this.recommendCourse = recommendCourse;
    }

    public List<InformationRespDTO> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InformationRespDTO> infoList) {
        this.infoList = infoList;
    }
}
