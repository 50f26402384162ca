/*
 * Holds what a home page jump into a B-side exam or scene simulation reads: two ids and two int
 * flags, in a Serializable bean with no logic whose fields stay 0 until set.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

/**
 * 首页跳转B端考试或场景模拟所需其参数
 */
public class SceneTrainHomePageJumpRespDTO implements Serializable {

	/**
	 * Primitive longs, so an unset id reads as 0, never null.
	 */
	private long releaseId;
	private long csrId;
	private int signUpFlag; //报名状态
	private int needSignUp;  //跳转类型

	public long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(long releaseId) {
		this.releaseId = releaseId;
	}

	public long getCsrId() {
		return csrId;
	}

	public void setCsrId(long csrId) {
		this.csrId = csrId;
	}

	public int getSignUpFlag() {
		return signUpFlag;
	}

	public void setSignUpFlag(int signUpFlag) {
		this.signUpFlag = signUpFlag;
	}

	public int getNeedSignUp() {
		return needSignUp;
	}

	public void setNeedSignUp(int needSignUp) {
		this.needSignUp = needSignUp;
	}
}
