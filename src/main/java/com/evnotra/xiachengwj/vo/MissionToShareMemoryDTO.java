/*
 * Empty subclass that exposes the parent DTO in this package.
 */
package com.evnotra.xiachengwj.vo;

public class MissionToShareMemoryDTO extends com.evnotra.interact.vo.explore.MissionToShareMemoryDTO {
}
