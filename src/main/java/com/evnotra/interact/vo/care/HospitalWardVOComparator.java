package com.evnotra.interact.vo.care;

import java.util.Comparator;

public class HospitalWardVOComparator  implements Comparator<HospitalWardVO> {
    @Override
    public int compare(HospitalWardVO lhs, HospitalWardVO rhs) {
        // Same ordering rule as HospitalWardComparator, applied to HospitalWardVO; entries with
        // equal letters compare as 0.
        return lhs.getNameLetters().equals(rhs.getNameLetters()) ? 0 : lhs.getNameLetters().equals("@")
                || rhs.getNameLetters().equals("#") ? -1 : lhs.getNameLetters().equals("#")
                || rhs.getNameLetters().equals("@") ? 1 : lhs.getNameLetters().compareTo(
                rhs.getNameLetters());
    }

}
