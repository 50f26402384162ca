/*
 * Serializable holder for one scheduled course push: the day of the push, month-day and
 * hour-minute strings, the pushed course names and the nurse's name. It declares no
 * serialVersionUID, so Java derives one from the class shape.
 */
package com.evnotra.interact.vo.care;

import java.io.Serializable;
import java.util.List;

public class CoursePushForDiseaseVO implements Serializable {
	 
	private String    theDays;//推送第几天
	private String    hourMinute;
	private String 	  monthDay;
	private List<String> courseNames;
	private String nurseName;
	/**
	 * Returns the stored list itself, so edits made by the caller change this object.
	 */
	public List<String> getCourseNames() {
		return courseNames;
	}
	public void setCourseNames(List<String> courseNames) {
		this.courseNames = courseNames;
	}
	public String getHourMinute() {
		return hourMinute;
	}
	public void setHourMinute(String hourMinute) {
		this.hourMinute = hourMinute;
	}
	public String getMonthDay() {
		return monthDay;
	}
	public void setMonthDay(String monthDay) {
		this.monthDay = monthDay;
	}
	public String getNurseName() {
		return nurseName;
	}
	public void setNurseName(String nurseName) {
		this.nurseName = nurseName;
	}
	public String getTheDays() {
		return theDays;
	}
	public void setTheDays(String theDays) {
		this.theDays = theDays;
	}
	
	 
}
