/*
 * Serializable bean for one bed. It holds the hospital, department, ward and bed names with their
 * numeric ids, a flag for whether the ward is in the common-ward list, and create and update
 * times. Every field is a boxed or reference type, so any of them reads as null until its setter
 * runs.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;
import java.util.Date;

public class BedInfo implements Serializable {

	/**
	 * Fixed at 1, so the serialized form's version check does not depend on the hash the JVM would
	 * otherwise compute from the class.
	 */
	private static final long serialVersionUID = 1L;

	//主键
	private Long id;
	
	//医院名称
	private String hospitalName;
	
	//科室名称
	private String deptName;
	
	//病区名称
	private String wardName;
	
	//床位名
	private String bedName;
	
	//医院id
	private Long hospitalId;
	
	//科室id
	private Long deptId;
	
	//病区id
	private Long wardId;
	
	//是否已添加到常用病区
	private Boolean isAdd;
	
	//创建时间
	private Date createTime;

	//更新时间
	private Date updateTime;

	/**
	 * 设置主键
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * 获取主键
	 */
	public Long getId() {
		return id;
	}
	

	/**
	 * 设置医院名称
	 */
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}
	
	/**
	 * 获取医院名称
	 */
	public String getHospitalName() {
		return hospitalName;
	}
	

	/**
	 * 设置科室名称
	 */
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	
	/**
	 * 获取科室名称
	 */
	public String getDeptName() {
		return deptName;
	}
	

	/**
	 * 设置病区名称
	 */
	public void setWardName(String wardName) {
		this.wardName = wardName;
	}
	
	/**
	 * 获取病区名称
	 */
	public String getWardName() {
		return wardName;
	}
	

	/**
	 * 设置床位名
	 */
	public void setBedName(String bedName) {
		this.bedName = bedName;
	}
	
	/**
	 * 获取床位名
	 */
	public String getBedName() {
		return bedName;
	}
	

	/**
	 * 设置医院id
	 */
	public void setHospitalId(Long hospitalId) {
		this.hospitalId = hospitalId;
	}
	
	/**
	 * 获取医院id
	 */
	public Long getHospitalId() {
		return hospitalId;
	}
	

	/**
	 * 设置科室id
	 */
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	
	/**
	 * 获取科室id
	 */
	public Long getDeptId() {
		return deptId;
	}
	

	/**
	 * 设置病区id
	 */
	public void setWardId(Long wardId) {
		this.wardId = wardId;
	}
	
	/**
	 * 获取病区id
	 */
	public Long getWardId() {
		return wardId;
	}
	

	/**
	 * 设置是否已添加到常用病区
	 */
	public void setIsAdd(Boolean isAdd) {
		// Stores the Boolean as given, and null is kept, so getIsAdd can return null; callers that
		// unbox it must check first.
		this.isAdd = isAdd;
	}
	
	/**
	 * 获取是否已添加到常用病区
	 */
	public Boolean getIsAdd() {
		return isAdd;
	}
	

	/**
	 * 设置创建时间
	 */
	public void setCreateTime(Date createTime) {
		// Keeps the caller's Date object itself, not a copy, so later changes to that object show
		// up here, and getCreateTime hands the same object back.
		this.createTime = createTime;
	}
	
	/**
	 * 获取创建时间
	 */
	public Date getCreateTime() {
		return createTime;
	}
	

	/**
	 * 设置更新时间
	 */
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	
	/**
	 * 获取更新时间
	 */
	public Date getUpdateTime() {
		return updateTime;
	}

}
