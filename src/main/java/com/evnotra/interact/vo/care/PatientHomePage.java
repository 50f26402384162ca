/*
 * Serializable summary of one patient for a home page. It holds identity and names, bed and ward,
 * account id, record number, admission and expected discharge dates as strings, reading counts and
 * status codes. All fields are primitives or Strings with plain accessors, and no serialVersionUID
 * is declared.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;

public class PatientHomePage implements Serializable {
	
	/**
	 * Primitive long ids, here and in bedId and wardId, read 0 rather than null when never set.
	 */
	private long id;//被绑定的id 
	private long bedId;//床位id
	private String imgId;
	private String name;
	private String nickName;
	 
	private int inorout;
	private String patientType;
	private String medicalRecordNumber;//病案号
	/**
	 * Dates are kept as plain strings; nothing in this class parses or checks their format.
	 */
	private String inhospitalDate;//入院时间
	private String outhospitalDate;//预计出院时间
	private String bedName;//病床号
	/**
	 * The account id is a String, while the other ids are long.
	 */
	private String accountId;//账户id
	private long  wardId;//病区id
	private int status;
	/**
	 * readCount and totalClassCount are stored independently; this class does not check that one
	 * stays within the other.
	 */
	private int readCount;//建议阅读数量
	private int totalClassCount;//课程总数
	/**
	 * Per the comment, only 0, 2 and 4 are used (awaiting admission, inpatient, discharged); an
	 * unset bean reads 0, the same as awaiting admission.
	 */
	private int inpatientStatus;//住院状态 0 待接入  2 住院  4 出院
	/**
	 * 1 allows readmission and 0 does not, so the default 0 reads as not allowed.
	 */
	private int reinHospitalStatus; // 是否可以再次入院  1 是，  0  否
	
	public int getReinHospitalStatus() {
		return reinHospitalStatus;
	}
	public void setReinHospitalStatus(int reinHospitalStatus) {
		this.reinHospitalStatus = reinHospitalStatus;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getBedId() {
		return bedId;
	}
	public void setBedId(long bedId) {
		this.bedId = bedId;
	}
	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	 
	
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	
	public int getInorout() {
		return inorout;
	}
	public void setInorout(int inorout) {
		this.inorout = inorout;
	}
	public String getPatientType() {
		return patientType;
	}
	public void setPatientType(String patientType) {
		this.patientType = patientType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMedicalRecordNumber() {
		return medicalRecordNumber;
	}
	public void setMedicalRecordNumber(String medicalRecordNumber) {
		this.medicalRecordNumber = medicalRecordNumber;
	}
	public String getInhospitalDate() {
		return inhospitalDate;
	}
	public void setInhospitalDate(String inhospitalDate) {
		this.inhospitalDate = inhospitalDate;
	}
	public String getBedName() {
		return bedName;
	}
	public void setBedName(String bedName) {
		this.bedName = bedName;
	}
	public String getAccountId() {
		return accountId;
	}
	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
	public long getWardId() {
		return wardId;
	}
	public void setWardId(long wardId) {
		this.wardId = wardId;
	}
	public int getInpatientStatus() {
		return inpatientStatus;
	}
	public void setInpatientStatus(int inpatientStatus) {
		this.inpatientStatus = inpatientStatus;
	}
	public int getReadCount() {
		return readCount;
	}
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}
	public int getTotalClassCount() {
		return totalClassCount;
	}
	public void setTotalClassCount(int totalClassCount) {
		this.totalClassCount = totalClassCount;
	}
	public String getOuthospitalDate() {
		return outhospitalDate;
	}
	public void setOuthospitalDate(String outhospitalDate) {
		this.outhospitalDate = outhospitalDate;
	}
	 
}
