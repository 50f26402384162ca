/*
 * Carries one training plan entry: a content id and type, a training mode and place, the training
 * and sign windows, a homework deadline, sign switches, a sign code type and a list of rooms.
 * Every time field is a String, so the class does no parsing, range or order checking and producer
 * and consumer must agree on the text format. Accessors read and write fields directly.
 */
package com.evnotra.interact.vo.train;

import java.util.List;

public class STPlanPostDTO {

	/**
	 * Primitive long, so an unset content id reads 0.
	 */
	private long contentId;
	
	//培训模式
	private String trainModel;
	
	/**
	 * An int code with no values defined in this class; reads 0 when unset.
	 */
	private int type;

	//培训地点
	private String trainPlace;

	//培训开始时间
	private String planStartTime;

	//培训结束时间
	private String planEndTime;

	//是否开启签到  1、开启
	private int needSign;

	//是否开启签退  1、开启
	private int needSignOut;

	//签到开始时间
	private String signStartTime;

	//签到结束时间
	private String signEndTime;

	//签退开始时间
	private String signOutStartTime;

	//签退结束时间
	private String signOutEndTime;

	//学习任务结束时间
	private String homeWorkEndTime;

	//扫码签到 1
	private int scanSignIn;

	/**
	 * An int with no codes defined in this class; reads 0 when unset, unlike the roomList
	 * reference, which reads null.
	 */
	private int signCodeType;

	/**
	 * Holds the caller's list itself rather than a copy and is null until set, so loops over it
	 * need a null check.
	 */
	private List<OptRoomDTO> roomList;

	public int getScanSignIn() {
		return scanSignIn;
	}

	public void setScanSignIn(int scanSignIn) {
		this.scanSignIn = scanSignIn;
	}

	public int getType(){
		return type;
	}

	public int getSignCodeType() {
		return signCodeType;
	}

	public void setSignCodeType(int signCodeType) {
		this.signCodeType = signCodeType;
	}

	public void setType(int type){
		this.type = type;
	}

	public String getTrainModel() {
		return trainModel;
	}

	public void setTrainModel(String trainModel) {
		this.trainModel = trainModel;
	}

	public long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public String getPlanStartTime() {
		return planStartTime;
	}

	/**
	 * Stored as text exactly as given; it is not compared with planEndTime.
	 */
	public void setPlanStartTime(String planStartTime) {
		this.planStartTime = planStartTime;
	}

	public String getPlanEndTime() {
		return planEndTime;
	}

	public void setPlanEndTime(String planEndTime) {
		this.planEndTime = planEndTime;
	}

	public String getTrainPlace() {
		return trainPlace;
	}

	public void setTrainPlace(String trainPlace) {
		this.trainPlace = trainPlace;
	}

	public int getNeedSign() {
		return needSign;
	}

	public void setNeedSign(int needSign) {
		this.needSign = needSign;
	}

	public int getNeedSignOut() {
		return needSignOut;
	}

	public void setNeedSignOut(int needSignOut) {
		this.needSignOut = needSignOut;
	}

	public String getSignStartTime() {
		return signStartTime;
	}

	public void setSignStartTime(String signStartTime) {
		this.signStartTime = signStartTime;
	}

	public String getSignEndTime() {
		return signEndTime;
	}

	public void setSignEndTime(String signEndTime) {
		this.signEndTime = signEndTime;
	}

	public String getSignOutStartTime() {
		return signOutStartTime;
	}

	public void setSignOutStartTime(String signOutStartTime) {
		this.signOutStartTime = signOutStartTime;
	}

	public String getSignOutEndTime() {
		return signOutEndTime;
	}

	public void setSignOutEndTime(String signOutEndTime) {
		this.signOutEndTime = signOutEndTime;
	}

	public String getHomeWorkEndTime() {
		return homeWorkEndTime;
	}

	public void setHomeWorkEndTime(String homeWorkEndTime) {
		this.homeWorkEndTime = homeWorkEndTime;
	}

	public List<OptRoomDTO> getRoomList() {
		return roomList;
	}

	public void setRoomList(List<OptRoomDTO> roomList) {
		this.roomList = roomList;
	}
}
