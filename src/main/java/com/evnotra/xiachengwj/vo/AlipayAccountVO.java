/*
 * Holds an Alipay account's mobile number and name as two string fields with a no-argument
 * constructor and plain accessors; both start null.
 */
package com.evnotra.xiachengwj.vo;

import java.io.Serializable;

public class AlipayAccountVO implements Serializable{

	private String alipayMobile;
	private String alipayName;
	
	 public  AlipayAccountVO() {
		
	}


	public String getAlipayMobile() {
		return alipayMobile;
	}


	public void setAlipayMobile(String alipayMobile) {
		this.alipayMobile = alipayMobile;
	}


	public String getAlipayName() {
		return alipayName;
	}



	public void setAlipayName(String alipayName) {
		this.alipayName = alipayName;
	}
	
}
