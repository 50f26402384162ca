/*
 * Groups what one discovered course detail view needs: the course, its expert, FAQs, courses of
 * the same classification, and evaluations. Every field is created at construction, so a new
 * instance returns a non-null course and expert plus empty lists. Setters replace each of these by
 * reference.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.List;

public class DiscoverCourseDetailRespDTO {
	private CourseInfoRespDTO course = new CourseInfoRespDTO();

	private ExpertDetailRespDTO expert = new ExpertDetailRespDTO();
	
	private List<CourseFAQRespDTO> courseFAQList = new ArrayList<CourseFAQRespDTO>();
	
	/**
	 * Uses CourseInfoRespDTO, the same type as the main course field, for the related-course
	 * entries.
	 */
	private List<CourseInfoRespDTO> classifyCourseList = new ArrayList<CourseInfoRespDTO>();
	
	private List<EvaluationRespDTO> evaluationList = new ArrayList<EvaluationRespDTO>();

	public List<EvaluationRespDTO> getEvaluationList() {
		return evaluationList;
	}

	public void setEvaluationList(List<EvaluationRespDTO> evaluationList) {
		this.evaluationList = evaluationList;
	}

	public List<CourseFAQRespDTO> getCourseFAQList() {
		return courseFAQList;
	}

	public void setCourseFAQList(List<CourseFAQRespDTO> courseFAQList) {
		this.courseFAQList = courseFAQList;
	}

	public List<CourseInfoRespDTO> getClassifyCourseList() {
		return classifyCourseList;
	}

	public void setClassifyCourseList(List<CourseInfoRespDTO> classifyCourseList) {
		this.classifyCourseList = classifyCourseList;
	}

	public CourseInfoRespDTO getCourse() {
		return course;
	}

	public void setCourse(CourseInfoRespDTO course) {
		this.course = course;
	}

	public ExpertDetailRespDTO getExpert() {
		return expert;
	}

	public void setExpert(ExpertDetailRespDTO expert) {
		this.expert = expert;
	}
	
}
