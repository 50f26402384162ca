/*
 * Serializable link between a favorites folder and one course or checklist, with its name, url,
 * push count, creation time, a selection flag, and a VIP-expiry flag and message.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;
import java.util.Date;

public class NurseClassFavoriteMapper implements Serializable{
	private static final long serialVersionUID = 1L;

	//id
	private long id;
	
	//收藏夹id
	private long favoriteId;
	
	//课程、清单id
	private long classId;
	
	//课程、清单创建时间
	private Date createTime;
	
	//课程、清单的推送次数
	private int isPushed;
	
	private String name;
	
	private String url;

	//VIP服务是否过期
	private boolean vipServerInvalidFlag;

	//VIP 服务是否过期消息
	private String vipServerInvalidMsg = "";

	/**
	 * 是否被选中
	 */
	private Boolean isCheck = false;

	/**
	 * Takes a boxed Long but stores a primitive long, so passing null throws NullPointerException
	 * on unboxing; setFavoriteId behaves the same way.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * 获取主键
	 */
	public long getId() {
		return id;
	}
	

	/**
	 * 设置收藏夹id
	 */
	public void setFavoriteId(Long favoriteId) {
		this.favoriteId = favoriteId;
	}
	
	/**
	 * 获取收藏夹id
	 */
	public long getFavoriteId() {
		return favoriteId;
	}
	
	/**
	 * 设置课程、清单id
	 */
	public void setClassId(long classId) {
		this.classId = classId;
	}

	public Boolean getCheck() {
		return isCheck;
	}

	/**
	 * Accepts null even though the field starts false, so getCheck can return null after this
	 * call.
	 */
	public void setCheck(Boolean check) {
		isCheck = check;
	}

	/**
	 * 获取课程、清单id
	 */
	public long getClassId() {
		return classId;
	}

	/**
	 * 获取课程、清单创建时间
	 */
	public Date getCreateTime() {
		return createTime;
	}

	/**
	 * 设置课程、清单创建时间
	 */
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * 获取课程、清单的推送次数
	 */
	public int getIsPushed() {
		// Per the field's comment this is a push count, not a yes/no flag.
		return isPushed;
	}

	/**
	 * 设置课程、清单的推送次数
	 */
	public void setIsPushed(int isPushed) {
		this.isPushed = isPushed;
	}


	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	

	 

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isVipServerInvalidFlag() {
		return vipServerInvalidFlag;
	}

	public void setVipServerInvalidFlag(boolean vipServerInvalidFlag) {
		this.vipServerInvalidFlag = vipServerInvalidFlag;
	}

	/**
	 * Starts as an empty string rather than null, so callers can read it before any setter runs.
	 */
	public String getVipServerInvalidMsg() {
		return vipServerInvalidMsg;
	}

	public void setVipServerInvalidMsg(String vipServerInvalidMsg) {
		this.vipServerInvalidMsg = vipServerInvalidMsg;
	}
}
