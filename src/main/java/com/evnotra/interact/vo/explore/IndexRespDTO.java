package com.evnotra.interact.vo.explore;

import com.evnotra.interact.vo.train.DiscoverCourseRespDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Index response that holds lists for courses, news, experts and new courses, plus two single
 * expert fields.
 */
public class IndexRespDTO implements Serializable {
	private RecommendExpertRespDTO zwDescr;
	
	private RecommendExpertRespDTO recommendExpert;
	
	/**
	 * Unlike HomeExploreDTO, this field is a list of courses, not a single course; code that
	 * copies between the two types must convert it.
	 */
	private List<RecommendCourseRespDTO> recommendCourse;
	
	private List<InformationRespDTO> infoList;
	
	private List<RecommendExpertRespDTO> recommendExpertList;
	
	private List<DiscoverCourseRespDTO> newCourseList;
	
	/**
	 * @return the recommendCourse
	 */
	public List<RecommendCourseRespDTO> getRecommendCourse() {
		// The list is returned as stored, with no copy and no null check.
		return recommendCourse;
	}

	/**
	 * @param recommendCourse the recommendCourse to set
	 */
	public void setRecommendCourse(List<RecommendCourseRespDTO> recommendCourse) {
		// Stores the given list by reference; null is accepted and passed on.
		this.recommendCourse = recommendCourse;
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
	 * @return the zwDescr
	 */
	public RecommendExpertRespDTO getZwDescr() {
		// Shares its type with recommendExpert, but the two are set on their own.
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
		return newCourseList;
	}

	/**
	 * @param newCourseList the newCourseList to set
	 */
	public void setNewCourseList(List<DiscoverCourseRespDTO> newCourseList) {
		this.newCourseList = newCourseList;
	}

	
  
	
	
	
	
	
	
	

	 
}
