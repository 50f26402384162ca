/*
 * Holds one web user account as a plain mutable bean: login credentials, contact details,
 * placement in hospital, branch, ward and department, professional attributes kept as code and
 * label pairs, login statistics, and dictionary lists that go with those codes. Every field is
 * read and written only through its own getter and setter. No method derives one field from
 * another or checks input, so callers must keep codes, labels and dictionaries in step. Most
 * fields start as empty strings or empty nested objects rather than null, while several dates and
 * the valid flag start as null.
 */
package com.evnotra.nurse.vo;

import com.alibaba.fastjson.annotation.JSONField;
import com.evnotra.nurse.vo.enums.ValidFlag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WebAccount implements Serializable{
	/**
	 * A fixed serialVersionUID lets Java deserialization read instances written before a later
	 * edit to this class, as long as field types stay compatible. Without it, the runtime computes
	 * a value from the class shape, and any member change would break reading stored data.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	/**
	 * String fields start as "", so their getters return an empty string rather than null until a
	 * caller passes null to a setter.
	 */
	private String login = "";
	/**
	 * fastjson leaves this field out when it writes JSON, so account JSON never carries the
	 * password. The annotation does not stop fastjson from reading a password into the bean, and
	 * it does not affect Java serialization.
	 */
	@JSONField(serialize = false)private String password = "";
	private String name = "";
	private String avatarFileId = "";
	private String mobile = "";
	private String email = "";
	private String accountType ="";
	/**
	 * Defaults to 4 for a new account; setLevel stores any int with no range check.
	 */
	private int level = 4;
	/**
	 * The hospital, ward and department objects are created here with the account. getHospital,
	 * getWard and getDept therefore return an empty object, not null, until a setter replaces
	 * them, and a setter can replace them with null.
	 */
	private Hospital hospital = new Hospital();
	/**
	 * Branch and organisational ward are each stored as a separate name and id; the ids default to
	 * 0, and nothing links an id to its name.
	 */
	private String branchCourtsName = "";
	private long branchCourtsId;
	private String orgWardName = "";
	private long orgWardId;
	private String departmentName = "";
	private HospitalWard ward = new HospitalWard();
	private Department dept = new Department();
	/**
	 * Stays 0 until setUserTypeId is called.
	 */
	private long userTypeId = 0l;
	private String groupName = "";
	private long trainRoleId;
	
	/**
	 * Title, position, profession, education and sex are each held as a code plus a display name,
	 * and tier as a key, value and name. Setting a code never updates its name or the other way
	 * round.
	 */
	private String title = "";
	private String titleName = "";
	private String position = "";
	private String positionName = "";
	private String profession = "";
	private String professionName = "";
	private String foreignGradeKey = "";
	private String foreignGradeValue = "";
	private String professionalLicense = "";
	/**
	 * Unlike most fields, this starts as null, so callers must check it before comparing or
	 * switching on it.
	 */
	private ValidFlag validFlag;
	private String educateExperice = "";
	private String workExprice = "";
	/**
	 * Defaults to the moment the account object is built, so an account whose start date was never
	 * set still reports a date rather than null.
	 */
	private Date startWorkDate = new Date();
	private String educationKey = "";
	private String educationName = "";
	private String tierKey = "";
	private String tierValue = "";
	private String tierName = "";
	private String sexKey = "";
	private String sexName = "";
	private int loginCount;
	/**
	 * These dates have no initializer and stay null until they are set.
	 */
	private Date lastLoginTime;
	private Date createTime;
	private Date birthday;
	/**
	 * Not computed from firstWorkDay or startWorkDate; it holds whatever setWorkYear last stored,
	 * or 0.
	 */
	private int workYear = 0;
	private Date firstWorkDay;
	private int buttFlag;
	private String cadetCardNumber = "";
	private String skill = "";
	private long expertTypeId;
	private boolean canFollowUp;
	private Date standardTrainDate;
	
	/**
	 * Each dictionary list starts empty and can be changed. The setters keep the caller's list
	 * reference and the getters return that same list, so adding to a returned list changes this
	 * account.
	 */
	private List<DataDictionary> titleDict = new ArrayList<DataDictionary>();
	private List<DataDictionary> positionDict= new ArrayList<DataDictionary>();
	private List<DataDictionary> tierDict = new ArrayList<DataDictionary>();
	private List<DataDictionary> educationDict = new ArrayList<DataDictionary>();
	private List<DataDictionary> professionDict = new ArrayList<DataDictionary>();
	private List<DataDictionary> foreignGradeDict = new ArrayList<DataDictionary>();
	private List<DataDictionary> professionalLicenseDict = new ArrayList<DataDictionary>();


	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public Department getDept() {
		return dept;
	}

	/**
	 * Stores the given reference, so later changes to that Department object show through getDept.
	 */
	public void setDept(Department dept) {
		this.dept = dept;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public long getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(long userTypeId) {
		this.userTypeId = userTypeId;
	}

	public HospitalWard getWard() {
		return ward;
	}

	public void setWard(HospitalWard ward) {
		this.ward = ward;
	}

	public Hospital getHospital() {
		return hospital;
	}

	public void setHospital(Hospital hospital) {
		this.hospital = hospital;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}



	public void setId(long id){
		this.id = id;
	}
	public long getId(){
		return this.id;
	}
	public void setLogin(String login){
		this.login = login;
	}
	public String getLogin(){
		return this.login;
	}
	/**
	 * Stores the value exactly as given; this class does no hashing or checking.
	 */
	public void setPassword(String password){
		this.password = password;
	}
	/**
	 * Returns the stored password even though JSON output omits it, so code that copies or prints
	 * the bean through its getters still sees the password.
	 */
	public String getPassword(){
		return this.password;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public String getTierKey() {
		return tierKey;
	}

	public void setTierKey(String tierKey) {
		this.tierKey = tierKey;
	}

	public String getTierValue() {
		return tierValue;
	}

	public void setTierValue(String tierValue) {
		this.tierValue = tierValue;
	}

	public String getName(){
		return this.name;
	}
	public void setAvatarFileId(String avatarFileId){
		this.avatarFileId = avatarFileId;
	}
	public String getAvatarFileId(){
		return this.avatarFileId;
	}
	public void setMobile(String mobile){
		this.mobile = mobile;
	}
	public String getMobile(){
		return this.mobile;
	}
	public void setEmail(String email){
		this.email = email;
	}
	public String getEmail(){
		return this.email;
	}
	public void setValidFlag(ValidFlag validFlag){
		this.validFlag = validFlag;
	}
	public ValidFlag getValidFlag(){
		return this.validFlag;
	}
	public void setCreateTime(Date createTime){
		this.createTime = createTime;
	}
	public Date getCreateTime(){
		return this.createTime;
	}
	/**
	 * The count changes only through this setter; nothing in this class increments it on login.
	 */
	public void setLoginCount(int loginCount){
		this.loginCount = loginCount;
	}
	public int getLoginCount(){
		return this.loginCount;
	}
	public void setLastLoginTime(Date lastLoginTime){
		this.lastLoginTime = lastLoginTime;
	}
	public Date getLastLoginTime(){
		return this.lastLoginTime;
	}

	public long getExpertTypeId() {
		return expertTypeId;
	}

	public void setExpertTypeId(long expertTypeId) {
		this.expertTypeId = expertTypeId;
	}

	/**
	 * isCanFollowUp and getCanFollowUp both read the same field.
	 */
	public boolean isCanFollowUp() {
		return canFollowUp;
	}

	public void setCanFollowUp(boolean canFollowUp) {
		this.canFollowUp = canFollowUp;
	}

	/**
	 * Static, so it belongs to the class rather than to any account, and it returns the constant
	 * 1.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Returns the same field as isCanFollowUp; if either method changes, keep the two in step so
	 * bean readers agree.
	 */
	public boolean getCanFollowUp() {
		return canFollowUp;
	}

	public Date getStandardTrainDate() {
		return standardTrainDate;
	}

	public void setStandardTrainDate(Date standardTrainDate) {
		this.standardTrainDate = standardTrainDate;
	}

	public String getForeignGradeKey() {
		return foreignGradeKey;
	}

	public void setForeignGradeKey(String foreignGradeKey) {
		this.foreignGradeKey = foreignGradeKey;
	}

	public String getForeignGradeValue() {
		return foreignGradeValue;
	}

	public void setForeignGradeValue(String foreignGradeValue) {
		this.foreignGradeValue = foreignGradeValue;
	}

	public String getProfessionalLicense() {
		return professionalLicense;
	}

	public void setProfessionalLicense(String professionalLicense) {
		this.professionalLicense = professionalLicense;
	}

	public String getEducateExperice() {
		return educateExperice;
	}

	public void setEducateExperice(String educateExperice) {
		this.educateExperice = educateExperice;
	}

	public String getWorkExprice() {
		return workExprice;
	}

	public void setWorkExprice(String workExprice) {
		this.workExprice = workExprice;
	}

	/**
	 * Returns the construction time if no start date was ever set.
	 */
	public Date getStartWorkDate() {
		return startWorkDate;
	}

	public void setStartWorkDate(Date startWorkDate) {
		this.startWorkDate = startWorkDate;
	}

	public String getEducationKey() {
		return educationKey;
	}

	public void setEducationKey(String educationKey) {
		this.educationKey = educationKey;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getSexKey() {
		return sexKey;
	}

	public void setSexKey(String sexKey) {
		this.sexKey = sexKey;
	}

	public String getSexName() {
		return sexName;
	}

	public void setSexName(String sexName) {
		this.sexName = sexName;
	}

	public long getTrainRoleId() {
		return trainRoleId;
	}

	public void setTrainRoleId(long trainRoleId) {
		this.trainRoleId = trainRoleId;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	/**
	 * Returns the stored count with no check against the work dates.
	 */
	public int getWorkYear() {
		return workYear;
	}

	public void setWorkYear(int workYear) {
		this.workYear = workYear;
	}

	public Date getFirstWorkDay() {
		return firstWorkDay;
	}

	public void setFirstWorkDay(Date firstWorkDay) {
		this.firstWorkDay = firstWorkDay;
	}

	public String getBranchCourtsName() {
		return branchCourtsName;
	}

	public void setBranchCourtsName(String branchCourtsName) {
		this.branchCourtsName = branchCourtsName;
	}

	public long getBranchCourtsId() {
		return branchCourtsId;
	}

	public void setBranchCourtsId(long branchCourtsId) {
		this.branchCourtsId = branchCourtsId;
	}

	public String getOrgWardName() {
		return orgWardName;
	}

	public void setOrgWardName(String orgWardName) {
		this.orgWardName = orgWardName;
	}

	public long getOrgWardId() {
		return orgWardId;
	}

	public void setOrgWardId(long orgWardId) {
		this.orgWardId = orgWardId;
	}

	public String getCadetCardNumber() {
		return cadetCardNumber;
	}

	public void setCadetCardNumber(String cadetCardNumber) {
		this.cadetCardNumber = cadetCardNumber;
	}

	public int getButtFlag() {
		return buttFlag;
	}

	public void setButtFlag(int buttFlag) {
		this.buttFlag = buttFlag;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<DataDictionary> getTitleDict() {
		return titleDict;
	}

	public void setTitleDict(List<DataDictionary> titleDict) {
		this.titleDict = titleDict;
	}

	public List<DataDictionary> getPositionDict() {
		return positionDict;
	}

	public void setPositionDict(List<DataDictionary> positionDict) {
		this.positionDict = positionDict;
	}

	public List<DataDictionary> getTierDict() {
		return tierDict;
	}

	public void setTierDict(List<DataDictionary> tierDict) {
		this.tierDict = tierDict;
	}

	public List<DataDictionary> getEducationDict() {
		return educationDict;
	}

	public void setEducationDict(List<DataDictionary> educationDict) {
		this.educationDict = educationDict;
	}

	public List<DataDictionary> getProfessionDict() {
		return professionDict;
	}

	public void setProfessionDict(List<DataDictionary> professionDict) {
		this.professionDict = professionDict;
	}

	public List<DataDictionary> getForeignGradeDict() {
		return foreignGradeDict;
	}

	public void setForeignGradeDict(List<DataDictionary> foreignGradeDict) {
		this.foreignGradeDict = foreignGradeDict;
	}

	public List<DataDictionary> getProfessionalLicenseDict() {
		return professionalLicenseDict;
	}

	/**
	 * Like the other dictionary setters, this accepts null, and the matching getter then returns
	 * null.
	 */
	public void setProfessionalLicenseDict(
			List<DataDictionary> professionalLicenseDict) {
		this.professionalLicenseDict = professionalLicenseDict;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getProfessionName() {
		return professionName;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

	/**
	 * titleName is independent of title, so changing an account's title needs both setters.
	 */
	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getTierName() {
		return tierName;
	}

	public void setTierName(String tierName) {
		this.tierName = tierName;
	}

	/**
	 * departmentName is a separate string from dept, so replacing dept through setDept leaves this
	 * name unchanged.
	 */
	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

}
