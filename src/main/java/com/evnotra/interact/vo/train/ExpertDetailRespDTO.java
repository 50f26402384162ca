/*
 * Groups one expert with a list of courses and a list of questions for a single detail response.
 * All three fields start as empty objects rather than null, so a getter returns null only after a
 * setter has passed null.
 */
package com.evnotra.interact.vo.train;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetailRespDTO {
	private ExpertRespDTO expert = new ExpertRespDTO();
	private List<DiscoverCourseRespDTO> courseList = new ArrayList<DiscoverCourseRespDTO>();
	private List<QuestionRespDTO> questionList = new ArrayList<QuestionRespDTO>();
	
	public ExpertRespDTO getExpert() {
		return expert;
	}
	public void setExpert(ExpertRespDTO expert) {
		this.expert = expert;
	}
	public List<DiscoverCourseRespDTO> getCourseList() {
		return courseList;
	}
	public void setCourseList(List<DiscoverCourseRespDTO> courseList) {
		this.courseList = courseList;
	}
	public List<QuestionRespDTO> getQuestionList() {
		return questionList;
	}
	public void setQuestionList(List<QuestionRespDTO> questionList) {
		this.questionList = questionList;
	}
}
