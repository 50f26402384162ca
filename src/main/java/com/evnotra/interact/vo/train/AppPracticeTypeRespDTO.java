/*
 * Describes one entry in AppPracticeProcessRespDTO's list. It holds an int type with its display
 * name, an int total and a nested SortedSimulateExerciseInfoVO kept by reference.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AppPracticeTypeRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private String typeName;
    private int numTotal;
    /**
     * This field is null until set. Java serialization of this object also writes the nested
     * object, so it fails at runtime if that object is non-null and its type is not Serializable.
     */
    private SortedSimulateExerciseInfoVO sortedSimulateExerciseInfoVO;
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public int getNumTotal() { return numTotal; }
    public void setNumTotal(int numTotal) { this.numTotal = numTotal; }
    public SortedSimulateExerciseInfoVO getSortedSimulateExerciseInfoVO() { return sortedSimulateExerciseInfoVO; }
    public void setSortedSimulateExerciseInfoVO(SortedSimulateExerciseInfoVO sortedSimulateExerciseInfoVO) { this.sortedSimulateExerciseInfoVO = sortedSimulateExerciseInfoVO; }
}
