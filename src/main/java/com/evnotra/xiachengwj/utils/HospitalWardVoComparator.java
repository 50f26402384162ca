/*
 * Orders HospitalWardVO entries by name letters: "@" first, "#" last, and everything else by
 * String.compareTo.
 */
package com.evnotra.xiachengwj.utils;

import com.evnotra.interact.vo.care.HospitalWardVO;

import java.util.Comparator;

public class HospitalWardVoComparator implements Comparator<HospitalWardVO> {


	@Override
	public int compare(HospitalWardVO o1, HospitalWardVO o2) {

		// Equal letters compare as 0, so two "@" (or "#") entries keep their relative order.
		if (o1.getNameLetters().equals(o2.getNameLetters())) {
			return 0;
		} else if (o1.getNameLetters().equals("@")
				|| o2.getNameLetters().equals("#")) {
			return -1;
		} else if (o1.getNameLetters().equals("#")
				|| o2.getNameLetters().equals("@")) {
			return 1;
		} else {
			// Ordinary letters compare by code unit, e.g. "A" before "B", with uppercase ahead of
			// lowercase.
			return o1.getNameLetters().compareTo(o2.getNameLetters());
		}
	}
}
