/*
 * One entry of a home explore feed: itemType names the kind of entry, and the payload fields hold
 * expert entries (single or list), a recommended course, information items, ads and classification
 * items. Only plain accessors exist, so nothing ties the populated fields to itemType; any
 * combination can be set, and fields an entry does not use stay null.
 */
package com.evnotra.xiachengwj.vo;

import com.evnotra.xiachengwj.vo.enums.ItemType;
import java.util.List;

public class HomeExploreDTO {
    private ItemType itemType;
    private String tagTitle;
    /**
     * Plain int with no range check; an unset value reads as 0.
     */
    private int tagType;
    /**
     * Same type as recommendExpert but a separate reference; setting one leaves the other
     * untouched.
     */
    private RecommendExpertRespDTO zwDescr;
    private RecommendExpertRespDTO recommendExpert;
    /**
     * The setter keeps the caller's list, so later changes to that list show through the getter.
     */
    private List<RecommendExpertRespDTO> recommendExpertList;
    private RecommendCourseRespDTO recommendCourse;
    private List<InformationRespDTO> infoList;
    private List<AdInfo> adList;
    private List<ClassifyRespDTO> classifyRespList;

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public String getTagTitle() {
        return tagTitle;
    }

    public void setTagTitle(String tagTitle) {
        this.tagTitle = tagTitle;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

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

    public RecommendCourseRespDTO getRecommendCourse() {
        return recommendCourse;
    }

    public void setRecommendCourse(RecommendCourseRespDTO recommendCourse) {
        this.recommendCourse = recommendCourse;
    }

    public List<InformationRespDTO> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<InformationRespDTO> infoList) {
        this.infoList = infoList;
    }

    public List<AdInfo> getAdList() {
        return adList;
    }

    public void setAdList(List<AdInfo> adList) {
        this.adList = adList;
    }

    public List<ClassifyRespDTO> getClassifyRespList() {
        return classifyRespList;
    }

    public void setClassifyRespList(List<ClassifyRespDTO> classifyRespList) {
        this.classifyRespList = classifyRespList;
    }
}
