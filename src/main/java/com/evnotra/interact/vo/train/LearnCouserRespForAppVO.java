/*
 * Wraps a list of LearnCouserRespVO entries in a serializable bean; the list is null until set and
 * stored by reference.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class LearnCouserRespForAppVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<LearnCouserRespVO> learnCouserRespDTOList;
    public List<LearnCouserRespVO> getLearnCouserRespDTOList() { return learnCouserRespDTOList; }
    public void setLearnCouserRespDTOList(List<LearnCouserRespVO> learnCouserRespDTOList) { this.learnCouserRespDTOList = learnCouserRespDTOList; }
}
