/*
 * Describes one question of a paper as sent for answering: its text, score, category fields, type
 * and sub-type, its answer items and, for compound questions, its child questions.
 * getExamQuestionItemRespList fills in placeholder items for fill-in and essay questions that
 * arrive without items, so the client has input slots to render. For fill-in questions,
 * fillBlankNum must therefore be set before the first call. getCompoundNo derives the displayed
 * number from no and subNo. A question that never sets its type keeps type 1, the single-choice
 * code in the field comment.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.nurse.utils.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamQuestionRespVO implements Serializable{
	private long id;
	private long paperId;
	private String no;
	//题目当前顺序
	private int hiddenNo;
	private int score;
	private String name;
	private long ctId;
	private String ctName;
	private String ctImageUrl;
	private String imageUrl;
	private String answer;
	//1单选题,2多选题,3判断题,4填空题,5问答题,6组合题
	private int type=1;
	//组合题下可能的题型
	private int subType=0;
	private String validFlag;
	private int difficulty;
	private String level;
	private String explain;
	private String subNo="";
	/**
	 * Starts empty; the getter may add generated items to this same list.
	 */
	private List<ExamQuestionItemRespVO> examQuestionItemRespList =new ArrayList<ExamQuestionItemRespVO>();
	/**
	 * Number of blanks; it is read only when the item list is empty and the type or subType is 4.
	 */
	private int fillBlankNum;
	private List<ExamQuestionRespVO> childList =new ArrayList<ExamQuestionRespVO>();
	private boolean isAnswered=false;
	//组合题的完整编号
	private String compoundNo="";
	private int publicFlag;
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getPaperId() {
		return paperId;
	}

	public void setPaperId(long paperId) {
		this.paperId = paperId;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public int getHiddenNo() {
		return hiddenNo;
	}

	public void setHiddenNo(int hiddenNo) {
		this.hiddenNo = hiddenNo;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCtId() {
		return ctId;
	}

	public void setCtId(long ctId) {
		this.ctId = ctId;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValidFlag() {
		return validFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	/**
	 * A non-empty list is returned untouched. Otherwise items are generated into the field's own
	 * list, so they persist and later calls return them directly. Type or subType 4 gets one item
	 * per blank, numbered from "1": fillBlankNum 3 gives "1", "2", "3". Type or subType 5 gets a
	 * single unnumbered item. The fill-in check comes first, so a question matching both branches
	 * gets blanks. Checking subType lets a compound question's fill-in or essay part get slots.
	 * With fillBlankNum 0, or any other type, the list stays empty and the check repeats on each
	 * call.
	 */
	public List<ExamQuestionItemRespVO> getExamQuestionItemRespList() {
		if (!BaseUtil.isEmpty(examQuestionItemRespList)) {
			return examQuestionItemRespList;
		}
		if (type == 4 || subType == 4) {
			for (int i=0;i<fillBlankNum;i++) {
				ExamQuestionItemRespVO itemRespVO = new ExamQuestionItemRespVO();
				itemRespVO.setNo(String.valueOf(i+1));
				examQuestionItemRespList.add(itemRespVO);
			}
		} else if (type == 5 || subType == 5) {
			ExamQuestionItemRespVO itemRespVO = new ExamQuestionItemRespVO();
			examQuestionItemRespList.add(itemRespVO);
		}
		return examQuestionItemRespList;
	}

	public void setExamQuestionItemRespList(List<ExamQuestionItemRespVO> examQuestionItemRespList) {
		this.examQuestionItemRespList = examQuestionItemRespList;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public String getCtName() {
		return ctName;
	}

	public void setCtName(String ctName) {
		this.ctName = ctName;
	}


	public String getCtImageUrl() {
		return ctImageUrl;
	}

	public void setCtImageUrl(String ctImageUrl) {
		this.ctImageUrl = ctImageUrl;
	}

	public int getFillBlankNum() {
		return fillBlankNum;
	}

	public void setFillBlankNum(int fillBlankNum) {
		this.fillBlankNum = fillBlankNum;
	}

	public boolean isAnswered() {
		return isAnswered;
	}

	public void setAnswered(boolean isAnswered) {
		this.isAnswered = isAnswered;
	}

	public String getSubNo() {
		return subNo;
	}

	public void setSubNo(String subNo) {
		this.subNo = subNo;
	}

	/**
	 * Recomputed on every call, replacing any value given to setCompoundNo. Type 6 yields no + "-"
	 * + subNo, for example "5-1"; other types yield no alone.
	 */
	public String getCompoundNo() {
		if(type == 6){
			compoundNo = no + "-" + subNo;
        } else {
        	compoundNo = no;
        }
		return compoundNo;
	}

	public void setCompoundNo(String compoundNo) {
		this.compoundNo = compoundNo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public List<ExamQuestionRespVO> getChildList() {
		return childList;
	}

	public void setChildList(List<ExamQuestionRespVO> childList) {
		this.childList = childList;
	}

	public int getPublicFlag() {
		return publicFlag;
	}

	public void setPublicFlag(int publicFlag) {
		this.publicFlag = publicFlag;
	}
}
