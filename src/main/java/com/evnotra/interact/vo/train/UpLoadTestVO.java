/*
 * Collects one answer-sheet submission: ids, token, account and course details, the answered
 * questions and start and end times. getNotAnsweredNumber walks examQuestion to list the ids of
 * questions left blank. getUseTime turns the two timestamps into elapsed seconds. The list and
 * both Dates should therefore be set before these two getters are read.
 */
package com.evnotra.interact.vo.train;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.nurse.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpLoadTestVO {
    private long releaseId;
    private long paperId;
    private String token;
    private String accountId;
    private long courseId;
    private long contentId;
    private String courseName;
    private String accountName;
    /**
     * Starts empty, so getNotAnsweredNumber returns an empty list until questions are added or
     * set. Setting null here makes that loop throw NullPointerException.
     */
    private List<NewExamQuestionAnswerReqDTO> examQuestion = new ArrayList<>();
    private Date doStartTime;
    private Date doEndTime;
    private int useTime;

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns the ids of unanswered questions in examQuestion order. An item whose
     * examQuestionItem equals "-1" is judged by its fill-blank answer: it counts as answered only
     * if that string passes isJsonArrayStr, the parsed array has at least getFillBlankNum()
     * entries, and none of them is "". Every other item counts as unanswered when getAnswer() is 0
     * or below.
     */
    public List<Long> getNotAnsweredNumber() {
        List<Long> notAnsweredList = new ArrayList<>();
        for (NewExamQuestionAnswerReqDTO newExamQuestionAnswerReqDTO : examQuestion) {
            if (newExamQuestionAnswerReqDTO.getExamQuestionItem().equals("-1")) {
                if (StringUtils.isJsonArrayStr(newExamQuestionAnswerReqDTO.getFillBlankAnswer())) {
                    JSONArray jsonArray = JSON.parseArray(newExamQuestionAnswerReqDTO.getFillBlankAnswer());
                    boolean answerAll = true;
                    // With fillBlankNum 3, ["a","","c"] fails on the empty second entry and
                    // ["a","b"] fails because its size of 2 is under 3, while ["a","b","c"]
                    // passes. Each entry is cast to String, so the array must hold JSON strings.
                    if (jsonArray.size() >= newExamQuestionAnswerReqDTO.getFillBlankNum()) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            String str = (String) jsonArray.get(i);
                            if ("".equals(str)) {
                                answerAll = false;
                                break;
                            }
                        }
                    } else {
                        answerAll = false;
                    }

                    if (!answerAll) {
                        notAnsweredList.add(newExamQuestionAnswerReqDTO.getId());
                    }
                } else {
                    notAnsweredList.add(newExamQuestionAnswerReqDTO.getId());
                }
            } else {
                if (newExamQuestionAnswerReqDTO.getAnswer() <= 0) {
                    notAnsweredList.add(newExamQuestionAnswerReqDTO.getId());
                }
            }
        }
        return notAnsweredList;
    }

    public Date getDoStartTime() {
        return doStartTime;
    }

    public void setDoStartTime(Date doStartTime) {
        this.doStartTime = doStartTime;
    }

    public Date getDoEndTime() {
        return doEndTime;
    }

    public void setDoEndTime(Date doEndTime) {
        this.doEndTime = doEndTime;
    }

    public List<NewExamQuestionAnswerReqDTO> getExamQuestion() {
        return examQuestion;
    }

    public void setExamQuestion(List<NewExamQuestionAnswerReqDTO> examQuestion) {
        this.examQuestion = examQuestion;
    }

    /**
     * Recomputes and stores elapsed whole seconds whenever both Dates are set, overwriting any
     * value given to setUseTime. For example, a start and end 150000 ms apart give 150.
     */
    public int getUseTime() {
        if (doStartTime != null && doEndTime != null) {
            useTime = (int) (doEndTime.getTime() - doStartTime.getTime()) / 1000;
        }
        // A zero result, from equal times or from unset Dates with nothing stored, is replaced by
        // 20, so the returned value is never 0.
        if (useTime == 0) {
            useTime = 20;
        }
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
