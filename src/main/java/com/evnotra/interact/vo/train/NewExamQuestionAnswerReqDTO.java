/*
 * Holds one question's submitted answer. examQuestionItem selects how the answer is read: the two
 * constants mark fill-blank and short-answer questions, whose text is a JSON array string in
 * fillBlankAnswer; any other value is a choice question that uses the numeric answer. childList
 * nests the sub-questions of a compound question.
 */
package com.evnotra.interact.vo.train;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class NewExamQuestionAnswerReqDTO {

    //填空题/简答题的选项标识
    public static final String DEFAULT_FILL_BLANK_ITEM = "-1";
    /**
     * NewExamPaperAnswerReqDTO.isAnswered compares examQuestionItem to these by string equality,
     * so the item must be exactly "-1" or "-2" to be treated as text.
     */
    public static final String DEFAULT_SIMPLE_ANSWER_ITEM = "-2";

    /**
     * 题目id
     */
    private long id;
    /**
     * 题号
     */
    private String no;

    /**
     * 选项
     */
    private String examQuestionItem;

    /**
     * 选择题答案
     */
    private long answer;

    /**
     * 填空题/简答题答案
     */
    private String fillBlankAnswer;

    /**
     * 填空数量
     */
    @JSONField(serialize=false)
    private int fillBlankNum;


    /**
     * 复合题，是否公共题： 1 -- 公共题,  0 -- 子题
     */
    private int publicFlag;

    /**
     * 子条目
     */
    private List<NewExamQuestionAnswerReqDTO> childList = new ArrayList<>();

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

    public String getExamQuestionItem() {
        return examQuestionItem;
    }

    public void setExamQuestionItem(String examQuestionItem) {
        this.examQuestionItem = examQuestionItem;
    }

    public long getAnswer() {
        return answer;
    }

    public void setAnswer(long answer) {
        this.answer = answer;
    }

    public String getFillBlankAnswer() {
        return fillBlankAnswer;
    }

    public void setFillBlankAnswer(String fillBlankAnswer) {
        this.fillBlankAnswer = fillBlankAnswer;
    }

    public int getFillBlankNum() {
        return fillBlankNum;
    }

    public void setFillBlankNum(int fillBlankNum) {
        this.fillBlankNum = fillBlankNum;
    }

    public int getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(int publicFlag) {
        this.publicFlag = publicFlag;
    }

    /**
     * Starts empty; a non-empty list makes the unanswered check skip this question and check its
     * children instead.
     */
    public List<NewExamQuestionAnswerReqDTO> getChildList() {
        return childList;
    }

    public void setChildList(List<NewExamQuestionAnswerReqDTO> childList) {
        this.childList = childList;
    }

}
