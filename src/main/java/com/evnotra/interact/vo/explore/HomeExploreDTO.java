package com.evnotra.interact.vo.explore;

import com.evnotra.interact.vo.explore.enums.ItemType;
import com.evnotra.interact.vo.train.DiscoverCourseRespDTO;

import java.io.Serializable;
import java.util.List;

/**
 * One home explore entry; which of the fields below carry data is up to the caller and may vary
 * with itemType, since nothing here checks them.
 */
public class HomeExploreDTO implements Serializable{
	
	private ItemType itemType;
	
	private List<AdInfo> adList;
	
	//子标题
	private String  tagTitle;
	
	/**
	 * Plain int, so an unset value reads as 0 rather than null.
	 */
	private int tagType;
	//一噶特定课程
	private RecommendCourseRespDTO recommendCourse;
	
	private List<ClassifyRespDTO>  classifyRespList;
	
	private List<InformationRespDTO> infoList;
	
	/**
	 * Holds a single expert object, the same type as recommendExpert, with no link between the two
	 * fields.
	 */
	private RecommendExpertRespDTO zwDescr;
	
	/**
	 * The list and the single recommendExpert below are separate fields; setting one leaves the
	 * other unchanged.
	 */
	private List<RecommendExpertRespDTO> recommendExpertList; //导师推荐里的专家
	
	private RecommendExpertRespDTO recommendExpert;  // 导师推荐里的专家
	
	private List<DiscoverCourseRespDTO> newCourseList;

	/**
	 * @return the itemType
	 */
	public ItemType getItemType() {
		return itemType;
	}

	/**
	 * @param itemType the itemType to set
	 */
	public void setItemType(ItemType itemType) {
		this.itemType = itemType;
	}

	/**
	 * @return the zwDescr
	 */
	public RecommendExpertRespDTO getZwDescr() {
		return zwDescr;
	}

	/**
	 * @param zwDescr the zwDescr to set
	 */
	public void setZwDescr(RecommendExpertRespDTO zwDescr) {
		this.zwDescr = zwDescr;
	}

	/**
	 * @return the recommendExpert
	 */
	public RecommendExpertRespDTO getRecommendExpert() {
		return recommendExpert;
	}

	/**
	 * @param recommendExpert the recommendExpert to set
	 */
	public void setRecommendExpert(RecommendExpertRespDTO recommendExpert) {
		this.recommendExpert = recommendExpert;
	}



	/**
	 * @return the adList
	 */
	public List<AdInfo> getAdList() {
		// Returns the stored list itself, so callers can change this object's contents through it.
		return adList;
	}

	/**
	 * @param adList the adList to set
	 */
	public void setAdList(List<AdInfo> adList) {
		// Stores the caller's list by reference; a null here stays null for readers.
		this.adList = adList;
	}

	/**
	 * @return the tagTitle
	 */
	public String getTagTitle() {
		return tagTitle;
	}

	/**
	 * @param tagTitle the tagTitle to set
	 */
	public void setTagTitle(String tagTitle) {
		this.tagTitle = tagTitle;
	}

	/**
	 * @return the tagType
	 */
	public int getTagType() {
		return tagType;
	}

	/**
	 * @param tagType the tagType to set
	 */
	public void setTagType(int tagType) {
		this.tagType = tagType;
	}

	/**
	 * @return the recommendCourse
	 */
	public RecommendCourseRespDTO getRecommendCourse() {
		return recommendCourse;
	}

	/**
	 * @param recommendCourse the recommendCourse to set
	 */
	public void setRecommendCourse(RecommendCourseRespDTO recommendCourse) {
		this.recommendCourse = recommendCourse;
	}

	/**
	 * @return the classifyRespList
	 */
	public List<ClassifyRespDTO> getClassifyRespList() {
		return classifyRespList;
	}

	/**
	 * @param classifyRespList the classifyRespList to set
	 */
	public void setClassifyRespList(List<ClassifyRespDTO> classifyRespList) {
		this.classifyRespList = classifyRespList;
	}

	/**
	 * @return the infoList
	 */
	public List<InformationRespDTO> getInfoList() {
		return infoList;
	}

	/**
	 * @param infoList the infoList to set
	 */
	public void setInfoList(List<InformationRespDTO> infoList) {
		this.infoList = infoList;
	}

	/**
	 * @return the recommendExpertList
	 */
	public List<RecommendExpertRespDTO> getRecommendExpertList() {
		return recommendExpertList;
	}

	/**
	 * @param recommendExpertList the recommendExpertList to set
	 */
	public void setRecommendExpertList(List<RecommendExpertRespDTO> recommendExpertList) {
		this.recommendExpertList = recommendExpertList;
	}

	/**
	 * @return the newCourseList
	 */
	public List<DiscoverCourseRespDTO> getNewCourseList() {
		// The course type comes from the train package, not from this one.
		return newCourseList;
	}

	/**
	 * @param newCourseList the newCourseList to set
	 */
	public void setNewCourseList(List<DiscoverCourseRespDTO> newCourseList) {
		this.newCourseList = newCourseList;
	}
	
	
	

}
