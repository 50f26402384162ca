/*
 * Describes one left-hand scoring entry (id, optScoreId, name, result score, layout type and a
 * check flag) that owns a list of GradeNurseSkillRightVO children. It is a serializable bean; the
 * parent-child link is the list itself, as children also carry their own parentId.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;

public class GradeNurseSkillLeftVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long optScoreId;
    private String name;
    /**
     * Stored as given; it is not summed from the children's result scores.
     */
    private double resultScore;
    private int layoutType;
    /**
     * The accessors isCheck and setCheck expose this as the bean property check.
     */
    private boolean isCheck;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that class; it is null
     * until set.
     */
    private ArrayList<GradeNurseSkillRightVO> rightList;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getOptScoreId() { return optScoreId; }
    public void setOptScoreId(long optScoreId) { this.optScoreId = optScoreId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public double getResultScore() { return resultScore; }
    public void setResultScore(double resultScore) { this.resultScore = resultScore; }
    public int getLayoutType() { return layoutType; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
    public boolean isCheck() { return isCheck; }
    public void setCheck(boolean isCheck) { this.isCheck = isCheck; }
    public ArrayList<GradeNurseSkillRightVO> getRightList() { return rightList; }
    public void setRightList(ArrayList<GradeNurseSkillRightVO> rightList) { this.rightList = rightList; }
}
