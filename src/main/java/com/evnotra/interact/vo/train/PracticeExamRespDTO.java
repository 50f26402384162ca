/*
 * Represents one practice question of a paper. It holds the question number in both text and
 * integer form, its wording, integer type and matching codes, blank count, image, explanation,
 * accepted answers, option items and nested sub-questions. Questions form a tree through
 * childList, whose elements are this same type, and the class itself only stores values.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PracticeExamRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long paperId;
    private String no;
    /**
     * Kept separately from the text number no, and never derived from it here.
     */
    private int hiddenNo;
    private String name;
    private int type;
    private int answerMatchType;
    private int fillBlankNum;
    private String imageUrl;
    private String explainStr;
    /**
     * Null until set, unlike the item list below, so callers check it before iterating.
     */
    private List<String> answer;
    /**
     * Starts as an empty list, so a question with no items can be iterated without a null check,
     * unless the setter is handed null.
     */
    private List<ExamQuestionItemRespVO> examQuestionItemRespList = new ArrayList<>();
    /**
     * Sub-questions of the same type, allowing any nesting depth; null when none have been set.
     */
    private List<PracticeExamRespDTO> childList;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getPaperId() { return paperId; }
    public void setPaperId(long paperId) { this.paperId = paperId; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public int getHiddenNo() { return hiddenNo; }
    public void setHiddenNo(int hiddenNo) { this.hiddenNo = hiddenNo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAnswerMatchType() { return answerMatchType; }
    public void setAnswerMatchType(int answerMatchType) { this.answerMatchType = answerMatchType; }
    public int getFillBlankNum() { return fillBlankNum; }
    public void setFillBlankNum(int fillBlankNum) { this.fillBlankNum = fillBlankNum; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getExplainStr() { return explainStr; }
    public void setExplainStr(String explainStr) { this.explainStr = explainStr; }
    public List<String> getAnswer() { return answer; }
    public void setAnswer(List<String> answer) { this.answer = answer; }
    public List<ExamQuestionItemRespVO> getExamQuestionItemRespList() { return examQuestionItemRespList; }
    public void setExamQuestionItemRespList(List<ExamQuestionItemRespVO> examQuestionItemRespList) { this.examQuestionItemRespList = examQuestionItemRespList; }
    public List<PracticeExamRespDTO> getChildList() { return childList; }
    public void setChildList(List<PracticeExamRespDTO> childList) { this.childList = childList; }
}
