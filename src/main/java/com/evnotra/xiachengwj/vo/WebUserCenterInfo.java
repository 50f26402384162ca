/*
 * Same-named subclass that adds nothing, so the parent type can be used from this package.
 */
package com.evnotra.xiachengwj.vo;

public class WebUserCenterInfo extends com.evnotra.interact.vo.me.WebUserCenterInfo {
}
