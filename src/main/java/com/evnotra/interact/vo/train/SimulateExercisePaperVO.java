/*
 * Holds one page of a simulated exercise paper with its questions, page number, paper name and
 * position; getResults reads the questions from results, or from exerciseList when results is
 * empty.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.nurse.utils.BaseUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class SimulateExercisePaperVO implements Serializable {
	private ArrayList<SimulateExerciseDetailVO> results = new ArrayList<>();
	private int pageNum;
	private String exercisePaperName;
	private int currentPosition;

	//results为空时用作替代
	private ArrayList<SimulateExerciseDetailVO> exerciseList = new ArrayList<>();

	/**
	 * An empty results is replaced by the exerciseList reference itself, not a copy, so afterwards
	 * both fields share one list and edits through either show in both.
	 */
	public ArrayList<SimulateExerciseDetailVO> getResults() {
		if (BaseUtil.isEmpty(results))
			results = exerciseList;
		return results;
	}

	public void setResults(ArrayList<SimulateExerciseDetailVO> results) {
		this.results = results;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public String getExercisePaperName() {
		return exercisePaperName;
	}

	public void setExercisePaperName(String exercisePaperName) {
		this.exercisePaperName = exercisePaperName;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public ArrayList<SimulateExerciseDetailVO> getExerciseList() {
		return exerciseList;
	}

	public void setExerciseList(ArrayList<SimulateExerciseDetailVO> exerciseList) {
		this.exerciseList = exerciseList;
	}
}
