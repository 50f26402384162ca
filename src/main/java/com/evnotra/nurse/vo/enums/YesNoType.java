/*
 * A two-value yes or no choice; YES has ordinal 0.
 */
package com.evnotra.nurse.vo.enums;

public enum YesNoType {
	YES,
	NO
}
