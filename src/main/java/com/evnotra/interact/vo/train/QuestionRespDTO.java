/*
 * Holds one question and its answer for display: the question id, text and time, the asker's name
 * and icon, the answering expert's id and name, and the answer with its time.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class QuestionRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long questionId;
    private String questionName;
    /**
     * Times are plain strings here, so their format is whatever the setter received; nothing
     * parses or checks them.
     */
    private String questionTime;
    private String askUserName;
    private String askIcon;
    /**
     * A primitive long, so an unset expert reads as 0 rather than null.
     */
    private long expertId;
    private String expertName;
    /**
     * The answer is a single string, unlike the list of answers held by PracticeExamRespDTO.
     */
    private String answer;
    private String answerTime;
    public long getQuestionId() { return questionId; }
    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public String getQuestionName() { return questionName; }
    public void setQuestionName(String questionName) { this.questionName = questionName; }
    public String getQuestionTime() { return questionTime; }
    public void setQuestionTime(String questionTime) { this.questionTime = questionTime; }
    public String getAskUserName() { return askUserName; }
    public void setAskUserName(String askUserName) { this.askUserName = askUserName; }
    public String getAskIcon() { return askIcon; }
    public void setAskIcon(String askIcon) { this.askIcon = askIcon; }
    public long getExpertId() { return expertId; }
    public void setExpertId(long expertId) { this.expertId = expertId; }
    public String getExpertName() { return expertName; }
    public void setExpertName(String expertName) { this.expertName = expertName; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
    public String getAnswerTime() { return answerTime; }
    public void setAnswerTime(String answerTime) { this.answerTime = answerTime; }
}
