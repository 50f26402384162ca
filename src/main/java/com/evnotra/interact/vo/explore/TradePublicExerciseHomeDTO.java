package com.evnotra.interact.vo.explore;

import java.io.Serializable;
import java.util.List;

/**
 * First-level group on the public exercise home page; it holds its second-level entries in
 * secondLayerList.
 */
public class TradePublicExerciseHomeDTO implements Serializable {

	/**
	 * Plain int, so a missing level reads as 0.
	 */
	private int levelType;
	
	private int createId;
	
	//一级层次名称
	private String levelName;
	
	//二级层次
	private List<TradePublicExerciseHomePageRespDTO> secondLayerList;

	/**
	 * @return the levelType
	 */
	public int getLevelType() {
		return levelType;
	}

	/**
	 * @param levelType the levelType to set
	 */
	public void setLevelType(int levelType) {
		this.levelType = levelType;
	}

	/**
	 * @return the createId
	 */
	public int getCreateId() {
		return createId;
	}

	/**
	 * @param createId the createId to set
	 */
	public void setCreateId(int createId) {
		this.createId = createId;
	}

	/**
	 * @return the levelName
	 */
	public String getLevelName() {
		return levelName;
	}

	/**
	 * @param levelName the levelName to set
	 */
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	/**
	 * @return the secondLayerList
	 */
	public List<TradePublicExerciseHomePageRespDTO> getSecondLayerList() {
		return secondLayerList;
	}

	/**
	 * @param secondLayerList the secondLayerList to set
	 */
	public void setSecondLayerList(List<TradePublicExerciseHomePageRespDTO> secondLayerList) {
		// Stores the list by reference; a null list is kept as null.
		this.secondLayerList = secondLayerList;
	}

}
