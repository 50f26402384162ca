/*
 * Forms a tree of collected exercises: each node carries its own ids, type codes and content
 * object, and childList holds nested nodes of the same class.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.List;

public class WrongExerciseCollectionRespDTO {

    private long id;
    private int exerciseType;
    private int type;
    private long ctId;
    private int subExerciseType;
    /**
     * Each new node gets a fresh content object and an empty child list, so both getters return
     * non-null values until a setter stores null.
     */
    private WrongExerciseCollectionContentRespDTO wrongExerciseCollectionContentRespDTO = new WrongExerciseCollectionContentRespDTO();
    /**
     * Returned as the live list, so adding to it changes the tree in place, and nothing here
     * limits the nesting depth.
     */
    private List<WrongExerciseCollectionRespDTO> childList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(int exerciseType) {
        this.exerciseType = exerciseType;
    }

    public WrongExerciseCollectionContentRespDTO getWrongExerciseCollectionContentRespDTO() {
        return wrongExerciseCollectionContentRespDTO;
    }

    public void setWrongExerciseCollectionContentRespDTO(WrongExerciseCollectionContentRespDTO wrongExerciseCollectionContentRespDTO) {
        this.wrongExerciseCollectionContentRespDTO = wrongExerciseCollectionContentRespDTO;
    }

    public List<WrongExerciseCollectionRespDTO> getChildList() {
        return childList;
    }

    public void setChildList(List<WrongExerciseCollectionRespDTO> childList) {
        this.childList = childList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubExerciseType() {
        return subExerciseType;
    }

    public void setSubExerciseType(int subExerciseType) {
        this.subExerciseType = subExerciseType;
    }

    public long getCtId() {
        return ctId;
    }

    public void setCtId(long ctId) {
        this.ctId = ctId;
    }
}
