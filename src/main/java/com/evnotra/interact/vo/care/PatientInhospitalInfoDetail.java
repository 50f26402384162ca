/*
 * Extends PatientInhospitalInfo with display fields: a show-date flag, weekday text, bed name, two
 * questionnaire statuses, a discharge flag and the first-visit date.
 */
package com.evnotra.interact.vo.care;

public class PatientInhospitalInfoDetail  extends PatientInhospitalInfo{
	private static final long serialVersionUID = 1L;
    /**
     * Primitive, so it is false until set.
     */
    private boolean showDate;
    private String  name;
    private String weekStr;
    private String bedName;
    private Integer srvPaperStatus;
    private Integer fuPaperStatus;
    /**
     * Boxed Integer: per the comment, 1 shows discharged and 0 shows inpatient, and it is null
     * until set.
     */
    private Integer	 reinHospitalStatus;  // 出院标志  1 -> '出  院', 0 ->'住  院'
    /**
     * First-visit date kept as a plain string with no parsing.
     */
    private String firstVisit;//初诊日期
    
    
	public boolean isShowDate() {
		return showDate;
	}
	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}
	/**
	 * getName and setName are overridden to read and write this class's own name field instead of
	 * calling super.
	 */
	@Override
	public String getName() {
		return name;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	public String getWeekStr() {
		return weekStr;
	}
	public void setWeekStr(String weekStr) {
		this.weekStr = weekStr;
	}
	public String getBedName() {
		return bedName;
	}
	public void setBedName(String bedName) {
		this.bedName = bedName;
	}
    
	public Integer getSrvPaperStatus() {
		return srvPaperStatus;
	}
	public void setSrvPaperStatus(Integer srvPaperStatus) {
		this.srvPaperStatus = srvPaperStatus;
	}
	
	public Integer getFuPaperStatus() {
		return fuPaperStatus;
	}
	public void setFuPaperStatus(Integer fuPaperStatus) {
		this.fuPaperStatus = fuPaperStatus;
	}
	
	public Integer getReinHospitalStatus() {
		return reinHospitalStatus;
	}
	public void setReinHospitalStatus(Integer reinHospitalStatus) {
		this.reinHospitalStatus = reinHospitalStatus;
	}
	public String getFirstVisit() {
		return firstVisit;
	}
	public void setFirstVisit(String firstVisit) {
		this.firstVisit = firstVisit;
	}
    
	
	
}
