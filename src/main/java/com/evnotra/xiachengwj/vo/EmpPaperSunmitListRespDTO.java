/*
 * Subclass adding nothing to the same-named parent type.
 */
package com.evnotra.xiachengwj.vo;

public class EmpPaperSunmitListRespDTO extends com.evnotra.interact.vo.me.EmpPaperSunmitListRespDTO {
}
