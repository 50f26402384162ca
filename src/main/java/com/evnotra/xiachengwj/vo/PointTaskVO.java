/*
 * Empty subclass that exposes the parent point-task class in this package.
 */
package com.evnotra.xiachengwj.vo;

public class PointTaskVO extends com.evnotra.interact.vo.me.PointTaskVO {
}
