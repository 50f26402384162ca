/*
 * Pairs a content string with an int count, nums, which is 0 until set.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class EvaluationRespDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String content;
    private int nums;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getNums() { return nums; }
    public void setNums(int nums) { this.nums = nums; }
}
