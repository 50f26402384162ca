/*
 * Wraps a list of ExamNumberOfTimes records in a Serializable holder. The list starts empty, and
 * the setter swaps in the caller's list by reference.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamNumberList implements Serializable {

	private List<ExamNumberOfTimes> examNumberOfTimesList = new ArrayList<ExamNumberOfTimes>();

	public List<ExamNumberOfTimes> getExamNumberOfTimesList() {
		return examNumberOfTimesList;
	}

	public void setExamNumberOfTimesList(List<ExamNumberOfTimes> examNumberOfTimesList) {
		this.examNumberOfTimesList = examNumberOfTimesList;
	}
	
}
