/*
 * Describes one answered option of a question: its string number and text, an int type, and three
 * boolean flags, selected, result and hint.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class ExamQuestionItemAnswerRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String no;
    private String name;
    private int type;
    /**
     * All three booleans default to false, so an option built without the setters looks
     * unselected, with result and hint false.
     */
    private boolean selected;
    private boolean result;
    private boolean hint;
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isResult() { return result; }
    public void setResult(boolean result) { this.result = result; }
    public boolean isHint() { return hint; }
    public void setHint(boolean hint) { this.hint = hint; }
}
