package com.evnotra.interact.vo.explore;

import com.evnotra.nurse.utils.StringUtils;

import java.io.Serializable;

/**
 * Paper summary; getSubName builds its display name from levelType, type and subType.
 */
public class TradePaperRespDTO implements Serializable{

	private long id;
	
	private String name;
	
	private int price;
	
	private int freeFlag;
	
	private int type;
	
	private int levelType;
	
	private int subType;
	
	private int buyCount; // 已购 卷子购买的数量
	
	private int buyFlag;
	
	/**
	 * Never read; getSubName always builds its value from the other fields.
	 */
	private String subName;

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the price
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * @return the freeFlag
	 */
	public int getFreeFlag() {
		return freeFlag;
	}

	/**
	 * @param freeFlag the freeFlag to set
	 */
	public void setFreeFlag(int freeFlag) {
		this.freeFlag = freeFlag;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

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
	 * @return the subType
	 */
	public int getSubType() {
		return subType;
	}

	/**
	 * @param subType the subType to set
	 */
	public void setSubType(int subType) {
		this.subType = subType;
	}

	/**
	 * @return the buyCount
	 */
	public int getBuyCount() {
		return buyCount;
	}

	/**
	 * @param buyCount the buyCount to set
	 */
	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	/**
	 * @return the buyFlag
	 */
	public int getBuyFlag() {
		return buyFlag;
	}

	/**
	 * @param buyFlag the buyFlag to set
	 */
	public void setBuyFlag(int buyFlag) {
		this.buyFlag = buyFlag;
	}
	
	
	/**
	 * Builds level-mode-subtype-name. Example: levelType 2, type 1, subType 1, name "A" gives
	 * "执业护士-顺序练习-单选题-A". An unknown level or mode leaves an empty segment between the dashes.
	 */
	public String getSubName(){
    	
    	String subName1 = "";  // 收费类别
    	String subName2 = "";  // 练习模式
    	String subName3 = "";  // 练卷  
    	if(levelType == 1){
    		subName1 = "三基题库";
    	}else if(levelType == 2){
    		subName1 = "执业护士";
    	}else if(levelType == 3){
    		subName1 = "初级护师";
    	}
    	
    	if(type == 1){
    		subName2 = "顺序练习";
    	}else if(type == 2){
    		subName2 = "模拟考试";
    	}else if(type == 3){
    		subName2 = "高频错题";
    	}
    	
    	// Codes 1 to 4 and 11 to 15 are mapped; any other code leaves subName3 empty.
    	if(subType == 1){
    		subName3 = "单选题";
    	}else if(subType == 2){
    		subName3 = "多选题";
    	}else if(subType == 3){
    		subName3 = "判断题";
    	}else if(subType == 4){
    		subName3 = "填空题";
    	}else if(subType == 11){
    		subName3 = "基础知识";
    	}else if(subType == 12){
    		subName3 = "相关专业知识";
    	}else if(subType == 13){
    		subName3 = "专业知识";
    	}else if(subType == 14){
    		subName3 = "专业实务";
    	}else if(subType == 15){
    		subName3 = "实践能力";
    	}
    	
    	// With no subtype text the subtype segment is dropped, giving three parts; a null name
    	// shows as "null".
    	return StringUtils.isEmpty(subName3) ? subName1+"-"+subName2+"-"+this.name : subName1+"-"+subName2+"-"+subName3+"-"+this.name;
    	
            
    }
	
	/**
	 * Has no effect on getSubName, which ignores the stored field.
	 */
	public void setSubName(String subName){
		this.subName = subName;
	}
	
	
}
