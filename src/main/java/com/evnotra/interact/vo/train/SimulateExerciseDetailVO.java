/*
 * Extends PracticeExamRespDTO with sub-type, question bank and numbering fields for one simulated
 * exercise question, and judges the answer locally. isCorrect calls haveAnswered first, then
 * compares the items from getExamQuestionItemRespList with the key from getAnswer by type or
 * sub-type. The overridden item getter creates empty items for types 4 and 5 on first access, and
 * both checks index into the list it returns.
 */
package com.evnotra.interact.vo.train;

import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimulateExerciseDetailVO extends PracticeExamRespDTO {
	private int subType;    //子题型
	private long ctId;    //题库id
	private String ctImageUrl; //题库图片
	private String ctName;   //题库名称
	/**
	 * Defaults to empty so getCompoundNo never appends null for type 6.
	 */
	private String subNo = "";  //子题号
	private String compoundNo = ""; //复合题题号 如1-1
	private int currentPosition;  //当前位置
	private List<String> answerSymbol = new ArrayList<>();  //答案符号集合（A B C ...)

	/**
	 * Types 1 to 3 count as answered once any item is selected. Type 4 counts only when no blank
	 * is empty and there are at least getFillBlankNum items. Type 5 counts when the first item has
	 * text, and any other type gives false. Type and sub-type are both tested, so the first branch
	 * that either one matches wins.
	 */
	public boolean haveAnswered() {
		boolean haveAnswered = false;
		if (getType() == 1 || getType() == 2 || getType() == 3 || getSubType() == 1 || getSubType() == 2 || getSubType() == 3) {
			for (ExamQuestionItemRespVO answer : getExamQuestionItemRespList()) {
				if (answer.isSelected()) {
					haveAnswered = true;
					break;
				}
			}
		} else if (getType() == 4 || getSubType() == 4) {
			haveAnswered = true;
			for (ExamQuestionItemRespVO answer : getExamQuestionItemRespList()) {
				if (StringUtils.isEmpty(answer.getBlankAnswerStr())) {
					haveAnswered = false;
					break;
				}
			}
			//答案长度与填空不匹配
			if (getFillBlankNum() > getExamQuestionItemRespList().size()) {
				haveAnswered = false;
			}
		} else if (getType() == 5 || getSubType() == 5) {
			// The overridden getter adds one item to an empty list, so index 0 exists.
			if (!StringUtils.isEmpty(getExamQuestionItemRespList().get(0).getBlankAnswerStr())) {
				haveAnswered = true;
			}
		}
		return haveAnswered;
	}

	/**
	 * Gives false whenever haveAnswered does, and an answered type 5 question always counts as
	 * correct.
	 */
	public boolean isCorrect() {
		boolean result = true;

		if (!haveAnswered()) {
			result = false;
		} else {
			if (getType() == 5 || getSubType() == 5) {
				result = haveAnswered();
			} else if (getType() == 1 || getType() == 2 || getType() == 3 || getSubType() == 1 || getSubType() == 2 || getSubType() == 3) {
				// Correct when the hidden numbers of the selected items add up to the sum of the
				// numeric key entries. For example, hidden numbers 1, 2 and 4 with key ["1","4"]
				// match selecting the first and third items, since 5 = 5. Non-numeric entries are
				// skipped, and an exception stops the summing at the total so far.
				int selectSum = 0;
				for (ExamQuestionItemRespVO item : getExamQuestionItemRespList()) {
					if (item.isSelected())
						selectSum += item.getHiddenNo();
				}

				int answerSum = 0;
				try {
					if (null != getAnswer()) {
						for (String answer : getAnswer()) {
							if (StringUtils.isNumber(answer))
								answerSum += Integer.valueOf(answer);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				result = selectSum == answerSum;


			} else if (getType() == 4 || getSubType() == 4) {
				// Match type 2 accepts blanks in any order. Each key entry is split on ASCII or
				// full-width semicolons into its alternatives, and each blank removes the first
				// alternative list that holds it; any list left over gives false. For example, key
				// ["a;b","c"] with blanks "c","a" removes both lists, so it is correct.
				if (getAnswerMatchType() == 2) {
					List<List<String>> answerList = new ArrayList<>();
					for (int i = 0; i < getFillBlankNum(); i++) {
						try {
							List<String> blankAnswerList = Arrays.asList(getAnswer().get(i).replace("；", ";").split(";"));
							answerList.add(blankAnswerList);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					for (int i = 0; i < getFillBlankNum(); i++) {
						for (List<String> blankAnswerList : answerList) {
							if (blankAnswerList.contains(getExamQuestionItemRespList().get(i).getBlankAnswerStr())) {
								answerList.remove(blankAnswerList);
								break;
							}
						}
					}
					if (answerList.size() > 0) {
						result = false;
					}
				} else {
					// Otherwise blank i must be among the alternatives of key entry i, so key
					// "a;b" accepts "b" but not "c", and the first miss gives false.
					for (int i = 0; i < getFillBlankNum(); i++) {
						try {
							List<String> blankAnswerList = Arrays.asList(getAnswer().get(i).replace("；", ";").split(";"));
							if (!blankAnswerList.contains(getExamQuestionItemRespList().get(i).getBlankAnswerStr())) {
								result = false;
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		}
		return result;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public long getCtId() {
		return ctId;
	}

	public void setCtId(long ctId) {
		this.ctId = ctId;
	}

	public String getCtImageUrl() {
		return ctImageUrl;
	}

	public void setCtImageUrl(String ctImageUrl) {
		this.ctImageUrl = ctImageUrl;
	}

	public String getCtName() {
		return ctName;
	}

	public void setCtName(String ctName) {
		this.ctName = ctName;
	}

	public String getSubNo() {
		return subNo;
	}

	public void setSubNo(String subNo) {
		this.subNo = subNo;
	}

	/**
	 * Recomputed and stored on each call, so the next get replaces a value given to setCompoundNo.
	 * For type 6, no "3" and subNo "2" give "3-2"; other types return getNo() alone.
	 */
	public String getCompoundNo() {
		if (getType() == 6)
			compoundNo = getNo() + "-" + subNo;
		else
			compoundNo = getNo();
		return compoundNo;
	}

	public void setCompoundNo(String compoundNo) {
		this.compoundNo = compoundNo;
	}

	/**
	 * A non-empty parent list is returned unchanged. An empty one gets getFillBlankNum items
	 * numbered "1" upward for type 4, or one blank item for type 5.
	 */
	@Override
	public List<ExamQuestionItemRespVO> getExamQuestionItemRespList() {
		if (!BaseUtil.isEmpty(super.getExamQuestionItemRespList())) {
		} else {
			if (getType() == 4 || getSubType() == 4) {
				for (int i = 0; i < getFillBlankNum(); i++) {
					ExamQuestionItemRespVO item = new ExamQuestionItemRespVO();
					item.setNo(String.valueOf(i + 1));
					super.getExamQuestionItemRespList().add(item);
				}
			} else if (getType() == 5 || getSubType() == 5) {
				ExamQuestionItemRespVO item = new ExamQuestionItemRespVO();
				super.getExamQuestionItemRespList().add(item);
			}
		}
		return super.getExamQuestionItemRespList();
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * Filled only while the list is empty: for each key entry and item, the item's number is added
	 * when its hidden number shares a bit with the parsed entry. For example, hidden numbers 1, 2
	 * and 4 numbered A, B and C with key ["5"] give [A, C]. An unparsable entry is printed and
	 * skipped.
	 */
	public List<String> getAnswerSymbol() {
		if (BaseUtil.isEmpty(answerSymbol)) {
			for (String answer : getAnswer()) {
				for (ExamQuestionItemRespVO item : getExamQuestionItemRespList()) {
					try {
						if ((item.getHiddenNo() & Integer.valueOf(answer)) > 0)
							answerSymbol.add(item.getNo());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return answerSymbol;
	}

	public void setAnswerSymbol(List<String> answerSymbol) {
		this.answerSymbol = answerSymbol;
	}
}
