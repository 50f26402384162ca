/*
 * Holds one graded question in a result: id, display number, type, correctness, the correct and
 * given answers for choice and text questions, the explanation, and children for compound
 * questions. The String fields no, explain, subNo and compoundNo start as "" rather than null. So
 * getCompoundNo joins "" instead of "null" unless a setter stores null.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewExamQuestionAnswerRespDTO implements Serializable {

    /**
     * 题号
     */
    private String no = "";
    private String explain = "";
    /**
     * 题目id, 如果是简答题则为问题序号ID
     */
    private long id;

    //对/错
    private boolean result;

    /**
     * 题型 1-单选 2-多选题、3-填空题，4-简答题，5-判断题，6-复合题
     */
    private int type;

    /**
     * 子题型
     * 只有复合题才有值， 1-单选 2-多选题、3-填空题，4-简答题，5-判断题
     */
    private int subType = 0;

    //题目选项
    private String itemSort;
    /**
     * 正确答案
     */
    private long rightAnswer;

    /**
     * 正确答案（填空题）
     */
    private String fillBlankRightAnswer;

    /**
     * 简答题和填空题的答案内容
     */
    private String fillBlankAnswer;

    //选择题答案
    private long choiceAnswer;

    /**
     * 复合题的子题
     */
    private List<NewExamQuestionAnswerRespDTO> childList = new ArrayList<>();

    /**
     * 复合题子题号
     */
    private String subNo = "";

    /**
     * 如果是复合题的子题目， 题号需要显示为 1-1 这样的形式
     */
    private String compoundNo = "";

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    /**
     * Stays 0 unless set; per the field doc it only carries a value for compound questions.
     */
    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getItemSort() {
        return itemSort;
    }

    public void setItemSort(String itemSort) {
        this.itemSort = itemSort;
    }

    public long getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(long rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getFillBlankRightAnswer() {
        return fillBlankRightAnswer;
    }

    public void setFillBlankRightAnswer(String fillBlankRightAnswer) {
        this.fillBlankRightAnswer = fillBlankRightAnswer;
    }

    public String getFillBlankAnswer() {
        return fillBlankAnswer;
    }

    public void setFillBlankAnswer(String fillBlankAnswer) {
        this.fillBlankAnswer = fillBlankAnswer;
    }

    /**
     * The choice answer and rightAnswer are longs compared elsewhere; result is set by the caller,
     * not derived from them here.
     */
    public long getChoiceAnswer() {
        return choiceAnswer;
    }

    public void setChoiceAnswer(long choiceAnswer) {
        this.choiceAnswer = choiceAnswer;
    }

    public String getSubNo() {
        return subNo;
    }

    public void setSubNo(String subNo) {
        this.subNo = subNo;
    }

    /**
     * Recomputes and overwrites compoundNo on every call from type, no and subNo. Example: type 6,
     * no "3", subNo "2" gives "3-2"; type 1, no "3" gives "3". It tests type, not subType.
     */
    public String getCompoundNo() {
        if(type == 6){
            compoundNo = no + "-" + subNo;
        }else{
            compoundNo = no;
        }
        return compoundNo;
    }

    /**
     * A value stored here is replaced the next time getCompoundNo runs, so callers always read the
     * value built from no and subNo.
     */
    public void setCompoundNo(String compoundNo) {
        this.compoundNo = compoundNo;
    }

    /**
     * Starts empty, so non-compound questions serialize an empty child list rather than null.
     */
    public List<NewExamQuestionAnswerRespDTO> getChildList() {
        return childList;
    }

    public void setChildList(List<NewExamQuestionAnswerRespDTO> childList) {
        this.childList = childList;
    }
}
