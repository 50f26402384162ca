/*
 * Describes one answered exercise question: its number, text, int type, a correct flag and its
 * options as ExerciseItemRespVO objects.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class ExerciseAnswerRespVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String no;
    private String name;
    private int type;
    private boolean correct;
    /**
     * Bean tools expose this under the getter's name, exerciseItemRespDTOList. The getter returns
     * the stored list, which is null until set, and correct is not derived from the options'
     * selected flags.
     */
    private List<ExerciseItemRespVO> exerciseItemRespDTOList;
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean isCorrect() { return correct; }
    public void setCorrect(boolean correct) { this.correct = correct; }
    public List<ExerciseItemRespVO> getExerciseItemRespDTOList() { return exerciseItemRespDTOList; }
    public void setExerciseItemRespDTOList(List<ExerciseItemRespVO> exerciseItemRespDTOList) { this.exerciseItemRespDTOList = exerciseItemRespDTOList; }
}
