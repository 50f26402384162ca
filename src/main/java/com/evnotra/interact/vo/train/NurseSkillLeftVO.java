/*
 * Describes one left-hand entry (id, optScoreId, name and a check flag) owning a list of
 * NurseSkillRightVO children, as a serializable bean. It has the shape of GradeNurseSkillLeftVO
 * without the result score and layout type.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;

public class NurseSkillLeftVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    private long optScoreId;
    private String name;
    /**
     * Exposed as bean property check through isCheck and setCheck.
     */
    private boolean isCheck;
    /**
     * Declared as ArrayList, so the setter takes only that class; null until set.
     */
    private ArrayList<NurseSkillRightVO> rightList;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public long getOptScoreId() { return optScoreId; }
    public void setOptScoreId(long optScoreId) { this.optScoreId = optScoreId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isCheck() { return isCheck; }
    public void setCheck(boolean isCheck) { this.isCheck = isCheck; }
    public ArrayList<NurseSkillRightVO> getRightList() { return rightList; }
    public void setRightList(ArrayList<NurseSkillRightVO> rightList) { this.rightList = rightList; }
}
