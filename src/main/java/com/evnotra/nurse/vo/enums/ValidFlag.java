/*
 * Two states, enabled or disabled, used by WebAccount's valid flag.
 */
package com.evnotra.nurse.vo.enums;

public enum ValidFlag {
	ENABLE,
	DISABLE
}
