package com.evnotra.train.study

import com.evnotra.interact.vo.train.StudyRuleRespDTO

import java.util.Comparator

/**
 * Orders study rules by descending weight, then by ascending key.
 */
object StudyRuleOrderComparator : Comparator<StudyRuleRespDTO> {
    /**
     * Returns 0 only for equal weight and key; e.g. weights 5 and 3 give 5 first, equal
     * weights with keys 2 and 7 give 2 first.
     */
    override fun compare(lhs: StudyRuleRespDTO, rhs: StudyRuleRespDTO): Int {
        if (lhs.weight > rhs.weight)
            return -1
        if (lhs.weight < rhs.weight)
            return 1
        if (lhs.key > rhs.key)
            return 1
        if (lhs.key < rhs.key)
            return -1
        return 0
    }


}
