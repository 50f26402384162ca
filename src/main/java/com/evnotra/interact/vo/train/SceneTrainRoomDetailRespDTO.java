/*
 * Describes one scene training room: its id and type, sign-up start and end times and a system
 * time as raw longs, and a list of per-room entries, in a Serializable bean with no logic.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.List;

public class SceneTrainRoomDetailRespDTO implements Serializable {

	private long roomId;

	private int roomType;  //房间类型

	/**
	 * No unit or order is checked here, so nothing makes the start come before the end.
	 */
	private long signUpStartTime;

	private long signUpEndTime;

	private long sysTime;

	/**
	 * Starts null, unlike the lists that other beans here create empty, so readers must null-check
	 * before iterating.
	 */
	private List<SceneTrainRoomRespDTO> sceneTrainRoomRespDTOList;

	public List<SceneTrainRoomRespDTO> getSceneTrainRoomRespDTOList() {
		return sceneTrainRoomRespDTOList;
	}

	public void setSceneTrainRoomRespDTOList(List<SceneTrainRoomRespDTO> sceneTrainRoomRespDTOList) {
		this.sceneTrainRoomRespDTOList = sceneTrainRoomRespDTOList;
	}


	public long getRoomId() {
		return roomId;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public long getSignUpEndTime() {
		return signUpEndTime;
	}

	public void setSignUpEndTime(long signUpEndTime) {
		this.signUpEndTime = signUpEndTime;
	}

	public long getSignUpStartTime() {
		return signUpStartTime;
	}

	public void setSignUpStartTime(long signUpStartTime) {
		this.signUpStartTime = signUpStartTime;
	}

	public long getSysTime() {
		return sysTime;
	}

	public void setSysTime(long sysTime) {
		this.sysTime = sysTime;
	}
}
