/*
 * Collects one graduation report: absence figures, counts of late arrivals, early leaves,
 * complaints, praise and adverse events, six scores, written evaluations and a stored average.
 * Every member is a plain accessor except getTotalScore. It adds the six scores and hands the sum
 * to StringUtils.formatNumber. The total is never stored, so it always reflects the current score
 * fields.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.nurse.utils.StringUtils;

import java.io.Serializable;

public class GraduateReportRespDTO implements Serializable{
	private long id;
	/**
	 * The absence figures are doubles, so fractional amounts such as 1.5 can be held; the late,
	 * early-leave, complaint, praise and event counts are whole longs.
	 */
	private double accidentAbsent;
	private double illnessAbsent;
	private long late;
	private long leaveEarly;
	private long complaint;
	private long praise;
	private long nurseAdverseEvent;
	private double theoryKnowledgeMonthAverageScore;
	private double handleMonthAverageScore;
	private double stationCompetenceScore;
	private double graduateTheoryScore;
	private double graduateHandleScore;
	private double graduateNurseReportScore;
	private String comprehensiveEvaluation;
	private String teacherSummary;
	private String selfSummary;
	//平均分
	private double avgScore;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public double getAccidentAbsent() {
		return accidentAbsent;
	}
	public void setAccidentAbsent(double accidentAbsent) {
		this.accidentAbsent = accidentAbsent;
	}
	public double getIllnessAbsent() {
		return illnessAbsent;
	}
	public void setIllnessAbsent(double illnessAbsent) {
		this.illnessAbsent = illnessAbsent;
	}
	public long getLate() {
		return late;
	}
	public void setLate(long late) {
		this.late = late;
	}
	public long getLeaveEarly() {
		return leaveEarly;
	}
	public void setLeaveEarly(long leaveEarly) {
		this.leaveEarly = leaveEarly;
	}
	public long getComplaint() {
		return complaint;
	}
	public void setComplaint(long complaint) {
		this.complaint = complaint;
	}
	public long getPraise() {
		return praise;
	}
	public void setPraise(long praise) {
		this.praise = praise;
	}
	public long getNurseAdverseEvent() {
		return nurseAdverseEvent;
	}
	public void setNurseAdverseEvent(long nurseAdverseEvent) {
		this.nurseAdverseEvent = nurseAdverseEvent;
	}
	public double getTheoryKnowledgeMonthAverageScore() {
		return theoryKnowledgeMonthAverageScore;
	}
	public void setTheoryKnowledgeMonthAverageScore(double theoryKnowledgeMonthAverageScore) {
		this.theoryKnowledgeMonthAverageScore = theoryKnowledgeMonthAverageScore;
	}
	public double getHandleMonthAverageScore() {
		return handleMonthAverageScore;
	}
	public void setHandleMonthAverageScore(double handleMonthAverageScore) {
		this.handleMonthAverageScore = handleMonthAverageScore;
	}
	public double getStationCompetenceScore() {
		return stationCompetenceScore;
	}
	public void setStationCompetenceScore(double stationCompetenceScore) {
		this.stationCompetenceScore = stationCompetenceScore;
	}
	public double getGraduateTheoryScore() {
		return graduateTheoryScore;
	}
	public void setGraduateTheoryScore(double graduateTheoryScore) {
		this.graduateTheoryScore = graduateTheoryScore;
	}
	public double getGraduateHandleScore() {
		return graduateHandleScore;
	}
	public void setGraduateHandleScore(double graduateHandleScore) {
		this.graduateHandleScore = graduateHandleScore;
	}
	public double getGraduateNurseReportScore() {
		return graduateNurseReportScore;
	}
	public void setGraduateNurseReportScore(double graduateNurseReportScore) {
		this.graduateNurseReportScore = graduateNurseReportScore;
	}
	public String getComprehensiveEvaluation() {
		return comprehensiveEvaluation;
	}
	public void setComprehensiveEvaluation(String comprehensiveEvaluation) {
		this.comprehensiveEvaluation = comprehensiveEvaluation;
	}
	public String getTeacherSummary() {
		return teacherSummary;
	}
	public void setTeacherSummary(String teacherSummary) {
		this.teacherSummary = teacherSummary;
	}
	public String getSelfSummary() {
		return selfSummary;
	}
	public void setSelfSummary(String selfSummary) {
		this.selfSummary = selfSummary;
	}
	public double getAvgScore() {
		return avgScore;
	}
	public void setAvgScore(double avgScore) {
		this.avgScore = avgScore;
	}
	/**
	 * Sums the six score fields on each call and leaves out the attendance figures, the event
	 * counts and avgScore. With scores of 80, 85, 90, 88, 92 and 95, the sum 530.0 is passed to
	 * formatNumber, and its string is what callers receive. The method has no matching field or
	 * setter, so JavaBeans-based tools see totalScore as a read-only property.
	 */
	public String getTotalScore() {
		return StringUtils.formatNumber(
				theoryKnowledgeMonthAverageScore + 
                handleMonthAverageScore + 
                stationCompetenceScore+
                graduateTheoryScore+
                graduateHandleScore+
                graduateNurseReportScore);
	}
}
