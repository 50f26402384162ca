/*
 * Carries one student's submitted answer sheet: the release and paper ids, account, timing, submit
 * details and the per-question answers in examQuestion. getNotAnsweredNumber walks examQuestion
 * and goes one level into childList when it is non-empty. It passes each leaf question to
 * isAnswered, which appends that question's id when its answer counts as empty. The returned ids
 * follow examQuestion order, with children taking the place of their parent.
 */
package com.evnotra.interact.vo.train;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交
 */
public class NewExamPaperAnswerReqDTO {

    /**
     * 发布学员id
     */
    private long releaseStudentId;

    //发布试卷id
    private long releasePaperId;

    /**
     * 使用时间
     */
    private int useTime;

    private long accountId;

    private String accountName;

    /**
     * 试卷标题
     */
    private String examName;

    //试卷id
    private long paperId;
    private String token;


    /**
     * Starts as an empty list so getNotAnsweredNumber can loop when no answers arrive; if
     * setExamQuestion is given null, that loop throws NullPointerException.
     */
    private List<NewExamQuestionAnswerReqDTO> examQuestion = new ArrayList<>();

    /**
     * 流水号
     */
    private long serialNum;

    private int commitType;

    /**
     * 手机提交时间
     */
    private String mobileSubmitTime;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getReleaseStudentId() {
        return releaseStudentId;
    }

    public void setReleaseStudentId(long releaseStudentId) {
        this.releaseStudentId = releaseStudentId;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public long getReleasePaperId() {
        return releasePaperId;
    }

    public void setReleasePaperId(long releasePaperId) {
        this.releasePaperId = releasePaperId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public List<NewExamQuestionAnswerReqDTO> getExamQuestion() {
        return examQuestion;
    }

    public void setExamQuestion(List<NewExamQuestionAnswerReqDTO> examQuestion) {
        this.examQuestion = examQuestion;
    }

    public long getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(long serialNum) {
        this.serialNum = serialNum;
    }

    public int getCommitType() {
        return commitType;
    }

    public void setCommitType(int commitType) {
        this.commitType = commitType;
    }

    public String getMobileSubmitTime() {
        return mobileSubmitTime;
    }

    public void setMobileSubmitTime(String mobileSubmitTime) {
        this.mobileSubmitTime = mobileSubmitTime;
    }

    /**
     * A question with a non-empty childList is never checked itself, only its direct children;
     * grandchildren are not visited. Example: [A with children B, C; D] checks B, C and D, and
     * returns the ids of any that are unanswered.
     */
    public List<Long> getNotAnsweredNumber() {
        List<Long> notAnsweredList = new ArrayList<>();
        for (NewExamQuestionAnswerReqDTO dto : examQuestion) {
            if (!BaseUtil.isEmpty(dto.getChildList())) {
                for (NewExamQuestionAnswerReqDTO child : dto.getChildList()) {
                    isAnswered(notAnsweredList, child);
                }
            } else {
                isAnswered(notAnsweredList, dto);
            }
        }
        return notAnsweredList;
    }

    /**
     * Returns nothing despite its name; it adds dto's id to notAnsweredList when the answer is
     * judged empty. Calling equals on the constant means a null examQuestionItem falls through to
     * the choice branch instead of throwing.
     */
    private void isAnswered(List<Long> notAnsweredList, NewExamQuestionAnswerReqDTO dto) {
        if (NewExamQuestionAnswerReqDTO.DEFAULT_SIMPLE_ANSWER_ITEM.equals(dto.getExamQuestionItem())) {
            //简答
            if (StringUtils.isJsonArrayStr(dto.getFillBlankAnswer())) {
                JSONArray jsonArray = JSON.parseArray(dto.getFillBlankAnswer());
                // Only the first element is checked, after trimming: ["", "x"] counts as
                // unanswered, while ["x", ""] counts as answered. A value that is not a JSON
                // array, including null, is unanswered.
                if (jsonArray.size() < 1 || StringUtils.isEmptyTrim(jsonArray.getString(0))) {
                    notAnsweredList.add(dto.getId());
                }
            } else {
                notAnsweredList.add(dto.getId());
            }
        } else if (NewExamQuestionAnswerReqDTO.DEFAULT_FILL_BLANK_ITEM.equals(dto.getExamQuestionItem())) {
            //填空
            if (StringUtils.isJsonArrayStr(dto.getFillBlankAnswer())) {
                JSONArray jsonArray = JSON.parseArray(dto.getFillBlankAnswer());
                boolean answerAll = true;
                // Every blank must be present and non-empty. Example with fillBlankNum 3:
                // ["a","b"] has size 2 < 3, so it is unanswered; ["a","","c"] hits the empty
                // string, so it is unanswered. ["a"," ","c"] passes, because only an exact empty
                // string fails, not whitespace.
                if (jsonArray.size() >= dto.getFillBlankNum()) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // The cast expects each element to be a JSON string; a number or object
                        // element throws ClassCastException.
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
                    notAnsweredList.add(dto.getId());
                }
            } else {
                notAnsweredList.add(dto.getId());
            }
        } else {
            // For choice questions, an answer of 0 or less means nothing was selected.
            if (dto.getAnswer() <= 0) {
                notAnsweredList.add(dto.getId());
            }
        }
    }
}
