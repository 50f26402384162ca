/*
 * Holds a course group's summary for display: its ids, title, description, cover picture and
 * manager text, counts of managers, members, trainings, exams and plans, and the see flag. Every
 * member is a plain accessor with no derived values, and any number that is never set reads as 0.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class GroupInfoRespDTO implements Serializable {
	/**
	 * id and tid are ints while hospitalId and hospitalCompoundId are longs, so a value coming
	 * from a long-typed source must fit in int range before it is set here.
	 */
	private int id;
	private long hospitalId;
	private int tid;
	private String title;
	private String info;
	private String coverPic;
	/**
	 * manager holds text, and the number of managers is kept separately in numManager; nothing
	 * here keeps the two in agreement.
	 */
	private String manager;
	private int numManager;
	private int numMember;
	private int numTrain;
	private int numExam;
	private int numPlan;
	private long hospitalCompoundId;
	//课程小组简介浏览权限
	private int see;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getHospitalId() {
		return hospitalId;
	}
	public void setHospitalId(long hospitalId) {
		this.hospitalId = hospitalId;
	}
	public int getTid() {
		return tid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getCoverPic() {
		return coverPic;
	}
	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}
	public String getManager() {
		return manager;
	}
	public void setManager(String manager) {
		this.manager = manager;
	}
	public int getNumManager() {
		return numManager;
	}
	public void setNumManager(int numManager) {
		this.numManager = numManager;
	}
	public int getNumMember() {
		return numMember;
	}
	public void setNumMember(int numMember) {
		this.numMember = numMember;
	}
	public int getNumTrain() {
		return numTrain;
	}
	public void setNumTrain(int numTrain) {
		this.numTrain = numTrain;
	}
	public int getNumExam() {
		return numExam;
	}
	public void setNumExam(int numExam) {
		this.numExam = numExam;
	}
	public int getNumPlan() {
		return numPlan;
	}
	public void setNumPlan(int numPlan) {
		this.numPlan = numPlan;
	}
	public long getHospitalCompoundId() {
		return hospitalCompoundId;
	}
	public void setHospitalCompoundId(long hospitalCompoundId) {
		this.hospitalCompoundId = hospitalCompoundId;
	}
	public int getSee() {
		return see;
	}
	public void setSee(int see) {
		this.see = see;
	}
	
}
