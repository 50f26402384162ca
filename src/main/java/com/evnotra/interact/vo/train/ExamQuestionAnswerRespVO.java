/*
 * Holds one answered question for result review: its text, the stored answer and explanation, the
 * per-option answer items and, for compound questions, the sub-question number and type. Three
 * getters derive state. getExamQuestionItemAnswerRespList stamps the question's effective type
 * onto every item, isCorrect grades choice-style questions by comparing each item's result with
 * its selected flag, and getCompoundNo builds the displayed number. For type 6, subType supplies
 * the type that items and grading use.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.nurse.utils.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamQuestionAnswerRespVO implements Serializable {
	private long id;
	private String no;
	private String name;
	private boolean result;
	private int type ;		//1单选题,2多选题,3判断题,4填空题,5问答题,6组合题
	private String explain = "";
	private List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespList =new ArrayList<ExamQuestionItemAnswerRespVO>();
	private String answer;
	private int subType;  //组合题下可能的题型
	private String ctName;
	private String ctImageUrl;
	/**
	 * Caches a positive grade once isCorrect has found one; a false value is worked out again on
	 * each call.
	 */
	private boolean isCorrect=false; 
	private String subNo="";
	private String imageUrl;
	//组合题的完整编号
	private String compoundNo="";
	private List<ExamQuestionAnswerRespVO> childList =new ArrayList<ExamQuestionAnswerRespVO>();
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	/**
	 * Each call overwrites the type of every item. A compound question (type 6) passes down its
	 * subType and any other question passes its own type, so each item carries the type it is
	 * graded as.
	 */
	public List<ExamQuestionItemAnswerRespVO> getExamQuestionItemAnswerRespList() {
		if (!BaseUtil.isEmpty(examQuestionItemAnswerRespList)) {
			for (ExamQuestionItemAnswerRespVO vo : examQuestionItemAnswerRespList) {
				if (type == 6) {
					vo.setType(subType);
				} else {
					vo.setType(type);
				}
			}
		}
		return examQuestionItemAnswerRespList;
	}

	public void setExamQuestionItemAnswerRespList(List<ExamQuestionItemAnswerRespVO> examQuestionItemAnswerRespList) {
		this.examQuestionItemAnswerRespList = examQuestionItemAnswerRespList;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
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

	public void setCorrect(boolean isCorrect) {
		this.isCorrect = isCorrect;
	}

	public String getSubNo() {
		return subNo;
	}

	public void setSubNo(String subNo) {
		this.subNo = subNo;
	}

	/**
	 * Types 4, 5 and 6 return the stored result unchanged. Other types are graded item by item and
	 * are correct only when every item's result equals its selected flag. One option that is
	 * correct but not chosen, or chosen but not correct, makes the answer false. An empty item
	 * list counts as correct. Once the value is true, from grading or from setCorrect, it is
	 * returned without rechecking, even if the items change.
	 */
	public boolean isCorrect() {
		if (type == 4 || type == 5 || type == 6) {
			return result;
		}
		if (!isCorrect) {
			boolean correct = true;
			for (ExamQuestionItemAnswerRespVO itemVo : examQuestionItemAnswerRespList) {
				if (itemVo.isResult() != itemVo.isSelected()) {
					correct=false;
					break;
				}
			}
			this.isCorrect = correct;
		}
		return this.isCorrect;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Recomputed on every call, so any value given to setCompoundNo is replaced. A compound
	 * question with no "3" and subNo "2" yields "3-2"; any other type yields no alone.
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

	public List<ExamQuestionAnswerRespVO> getChildList() {
		return childList;
	}

	public void setChildList(List<ExamQuestionAnswerRespVO> childList) {
		this.childList = childList;
	}
	
}
