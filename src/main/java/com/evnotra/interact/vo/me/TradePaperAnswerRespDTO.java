/*
 * Holds a record id and three int codes, answerFlag, type and levelType. Their meanings are not
 * defined here; each defaults to 0, so a 0 cannot be told apart from a value never set.
 */
package com.evnotra.interact.vo.me;

public class TradePaperAnswerRespDTO {
    private long recordId;
    private int answerFlag;
    private int type;
    private int levelType;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getAnswerFlag() {
        return answerFlag;
    }

    public void setAnswerFlag(int answerFlag) {
        this.answerFlag = answerFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }
}
