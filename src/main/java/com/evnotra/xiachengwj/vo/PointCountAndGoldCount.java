/*
 * Empty subclass that exposes the parent point-and-gold count class here.
 */
package com.evnotra.xiachengwj.vo;

public class PointCountAndGoldCount extends com.evnotra.interact.vo.me.PointCountAndGoldCount {
}
