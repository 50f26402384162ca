/*
 * Another exercise option shape. Besides the number, text and selected flag, it has a long id, an
 * int hiddenNo and a blank-answer string. It has the same fields as ExamQuestionItemRespVO minus
 * paperId, questionId and validFlag.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class ExerciseItemRspVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until set, and stored and returned unchanged.
     */
    private String blankAnswerStr;
    private long id;
    private String no;
    private int hiddenNo;
    private String name;
    private boolean selected;
    public String getBlankAnswerStr() { return blankAnswerStr; }
    public void setBlankAnswerStr(String blankAnswerStr) { this.blankAnswerStr = blankAnswerStr; }
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public int getHiddenNo() { return hiddenNo; }
    public void setHiddenNo(int hiddenNo) { this.hiddenNo = hiddenNo; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
