/*
 * Models one exercise placed in a video at insertTime, with its options held in exerciseItem.
 * Answer state is derived from those options rather than stored. getNurseAnswer builds the string
 * of selected hiddenNo values, isAnswerCorrect compares that string with exerciseAnswer, and
 * isHasAnswered looks for any selected option.
 */
package com.evnotra.interact.vo.train;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoInsertTitleRespVO implements Serializable {
    private long id;
    private long resourceId;
    private long exerciseId;
    private long insertTime;
    /**
     * These strings start as "" rather than null, so they can be compared and shown without a null
     * check.
     */
    private String exerciseName = "";
    private String exerciseAnswer = "";
    private int exerciseType;
    private String exerciseExplainStr = "";
    private int exerciseNo;

    private List<ExerciseItemRspVO> exerciseItem = new ArrayList<>();

    private boolean hasAnswered = false;
    private boolean answerCorrect = false;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(long exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public String getExerciseAnswer() {
        return exerciseAnswer;
    }

    public void setExerciseAnswer(String exerciseAnswer) {
        this.exerciseAnswer = exerciseAnswer;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public String getExerciseExplainStr() {
        return exerciseExplainStr;
    }

    public void setExerciseExplainStr(String exerciseExplainStr) {
        this.exerciseExplainStr = exerciseExplainStr;
    }

    public List<ExerciseItemRspVO> getExerciseItem() {
        return exerciseItem;
    }

    public void setExerciseItem(List<ExerciseItemRspVO> exerciseItem) {
        this.exerciseItem = exerciseItem;
    }

    /**
     * Only ever sets the flag to true. With no option selected it returns whatever was last
     * stored: false at first, or the value from setHasAnswered.
     */
    public boolean isHasAnswered() {
        for (ExerciseItemRspVO exerciseItemRspVO : exerciseItem) {
            if (exerciseItemRspVO.isSelected()) {
                hasAnswered = true;
                break;
            }
        }
        return hasAnswered;
    }

    public void setHasAnswered(boolean hasAnswered) {
        this.hasAnswered = hasAnswered;
    }

    /**
     * Joins the hiddenNo of each selected option with commas, in list order. Selecting hiddenNo 1
     * then 3 gives "1,3", and no selection gives "".
     */
    public String getNurseAnswer() {
        String nurseAnswer = "";
        for (ExerciseItemRspVO exerciseItemRspVO : exerciseItem) {
            if (exerciseItemRspVO.isSelected()) {
                if (TextUtils.isEmpty(nurseAnswer)) {
                    nurseAnswer = String.valueOf(exerciseItemRspVO.getHiddenNo());
                } else {
                    nurseAnswer = nurseAnswer + "," + exerciseItemRspVO.getHiddenNo();
                }
            }
        }
        return nurseAnswer;
    }

    /**
     * Recomputes on each call and overwrites any value from setAnswerCorrect. The match is exact
     * text, so exerciseAnswer "1,3" is correct for the selection above, but "3,1" or "1, 3" is
     * not.
     */
    public boolean isAnswerCorrect() {
        if (TextUtils.equals(getNurseAnswer(), exerciseAnswer)) {
            answerCorrect = true;
        } else {
            answerCorrect = false;
        }

        return answerCorrect;
    }

    public void setAnswerCorrect(boolean answerCorrect) {
        this.answerCorrect = answerCorrect;
    }

    public int getExerciseNo() {
        return exerciseNo;
    }

    public void setExerciseNo(int exerciseNo) {
        this.exerciseNo = exerciseNo;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
