/*
 * Subclass adding nothing; it shares its simple name with its parent.
 */
package com.evnotra.xiachengwj.vo;

public class Duiba extends com.evnotra.interact.vo.me.Duiba {
}
