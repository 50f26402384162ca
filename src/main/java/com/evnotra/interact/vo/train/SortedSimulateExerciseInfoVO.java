/*
 * Holds counts of correct and incorrect answers for one release id and an integer type.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class SortedSimulateExerciseInfoVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long releaseId;
    private int type;
    /**
     * The two counts are stored separately, so any total or rate is derived outside this class;
     * for example, 7 correct and 3 incorrect give 10 answered and 70% correct.
     */
    private int correct;
    private int incorrect;
    public long getReleaseId() { return releaseId; }
    public void setReleaseId(long releaseId) { this.releaseId = releaseId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getCorrect() { return correct; }
    public void setCorrect(int correct) { this.correct = correct; }
    public int getIncorrect() { return incorrect; }
    public void setIncorrect(int incorrect) { this.incorrect = incorrect; }
}
