/*
 * Carries a fans count and an attention flag as a plain bean; the long count reads 0 and the
 * boolean flag reads false until their setters run.
 */
package com.evnotra.interact.vo.train;

public class AttentionRespDTO {

    /**
     * 粉丝数量
     */
    private long fansNum;

    /**
     * 关注状态 false:未关注 true:已关注
     */
    private boolean attentionState;

    public long getFansNum() {
        return fansNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isAttentionState() {
        return attentionState;
    }

    public void setAttentionState(boolean attentionState) {
        this.attentionState = attentionState;
    }
}
