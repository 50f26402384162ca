/*
 * Describes one option of an exam question. It holds its own id, the paper and question ids it
 * belongs to, a string number, an int hiddenNo, its text, a blank-answer string, an int validFlag
 * and a selected flag.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class ExamQuestionItemRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    /**
     * paperId and questionId are stored independently of id, and nothing checks that they refer to
     * existing records.
     */
    private long paperId;
    private long questionId;
    private String no;
    /**
     * hiddenNo is an int kept next to the string no, and the class does not derive one from the
     * other.
     */
    private int hiddenNo;
    private String name;
    /**
     * A plain string, stored and returned as is, and null until set.
     */
    private String blankAnswerStr;
    /**
     * An int rather than a boolean, defaulting to 0.
     */
    private int validFlag;
    private boolean selected;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getPaperId() { return paperId; }
    public void setPaperId(long paperId) { this.paperId = paperId; }
    public long getQuestionId() { return questionId; }
    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public int getHiddenNo() { return hiddenNo; }
    public void setHiddenNo(int hiddenNo) { this.hiddenNo = hiddenNo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBlankAnswerStr() { return blankAnswerStr; }
    public void setBlankAnswerStr(String blankAnswerStr) { this.blankAnswerStr = blankAnswerStr; }
    public int getValidFlag() { return validFlag; }
    public void setValidFlag(int validFlag) { this.validFlag = validFlag; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
