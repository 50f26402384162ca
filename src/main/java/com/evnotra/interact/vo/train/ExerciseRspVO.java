/*
 * Holds one exercise question (id, number, name, an int type, a blank count and an answered flag)
 * together with its list of item responses, and can be serialized. The item list is the one piece
 * of behaviour here: for type 4 its getter builds it from fillBlankNum the first time it is read
 * while still empty.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.nurse.utils.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExerciseRspVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String no;
    private String name;
    private int type;
    private int fillBlankNum;
    private boolean answered;
    /**
     * Starts as an empty list, not null, so a fresh object reports no items until the setter or
     * the type-4 branch of the getter supplies some.
     */
    private List<ExerciseItemRspVO> examQuestionItemRespList = new ArrayList<>();
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getFillBlankNum() { return fillBlankNum; }
    public void setFillBlankNum(int fillBlankNum) { this.fillBlankNum = fillBlankNum; }
    public boolean isAnswered() { return answered; }
    public void setAnswered(boolean answered) { this.answered = answered; }
    /** A fill-in question (type 4) without items gets one blank place per blank, numbered from 1, as ExamQuestionRespVO does. */
    public List<ExerciseItemRspVO> getExamQuestionItemRespList() {
        if (BaseUtil.isEmpty(examQuestionItemRespList) && type == 4) {
            // The getter assigns a new list to the field here, so a list handed out by an earlier
            // call is no longer the stored one after this branch runs.
            examQuestionItemRespList = new ArrayList<>();
            // With fillBlankNum 0 or negative the loop adds nothing and the list stays empty, so
            // every later call rebuilds an empty list again.
            for (int i = 0; i < fillBlankNum; i++) {
                ExerciseItemRspVO item = new ExerciseItemRspVO();
                // Item numbers are 1-based strings: fillBlankNum 3 yields items numbered "1", "2"
                // and "3", each otherwise left at its defaults.
                item.setNo(String.valueOf(i + 1));
                examQuestionItemRespList.add(item);
            }
        }
        return examQuestionItemRespList;
    }
    public void setExamQuestionItemRespList(List<ExerciseItemRspVO> examQuestionItemRespList) { this.examQuestionItemRespList = examQuestionItemRespList; }
}
