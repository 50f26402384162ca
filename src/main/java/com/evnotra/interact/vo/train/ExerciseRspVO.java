package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class ExerciseRspVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private String no;
    private String name;
    private int type;
    private int fillBlankNum;
    private boolean answered;
    private List<ExerciseItemRspVO> examQuestionItemRespList;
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
    public List<ExerciseItemRspVO> getExamQuestionItemRespList() { return examQuestionItemRespList; }
    public void setExamQuestionItemRespList(List<ExerciseItemRspVO> examQuestionItemRespList) { this.examQuestionItemRespList = examQuestionItemRespList; }
}
