/*
 * Serializable pair of an action string and a ShareDataVO payload, reachable both as public fields
 * and through its getters and setters.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;

public class ShareModelVO implements Serializable{
	
	private static final long serialVersionUID = 801045282261341L;
	
	public String action;
	public ShareDataVO data;
	
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public ShareDataVO getData() {
		return data;
	}
	public void setData(ShareDataVO data) {
		this.data = data;
	}
	
}
