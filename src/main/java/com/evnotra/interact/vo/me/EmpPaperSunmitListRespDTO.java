/*
 * Describes one submitted evaluation questionnaire in a list response. It links the public paper
 * to its instance, the sending and receiving students, the person rated, the hospital and a
 * validity window, plus int codes for status, submit method, paper mode and query mode. It is
 * serializable, has getters and setters only, and does no checking. The numeric codes are plain
 * ints rather than enums, so every consumer must map them itself and handle values outside the
 * listed sets.
 */
package com.evnotra.interact.vo.me;

import java.io.Serializable;

public class EmpPaperSunmitListRespDTO implements Serializable {

    /**
     * Kept apart from paperId so that many instances can point back to the same public
     * questionnaire.
     */
    private long publicPaperId; //公开测评问卷ID

    private long paperId; //公开测评问卷实例ID

    private long receiveStudentId; //接收学生ID

    private String receiveStudentName; //接收学生名称

    private long ratedId; //被测评人ID

    private String ratedName; //被测评人名称

    /**
     * Both bounds are raw longs; nothing here checks that startTime is before endTime or says what
     * unit they use, so any window test belongs to the caller.
     */
    private long startTime; //有效测评开始时间

    private long endTime; //有效测评结束时间

    /**
     * This int is separate from the ValidFlag enum used by other models, so values from the two
     * cannot be compared directly.
     */
    private int validFlag; //问卷状态：1:开启,0:无效

    private long hospitalId; //hospital ID

    /**
     * Kept as one String in the form its comment shows; this class neither parses it nor checks
     * it.
     */
    private String queryTime; //时间点（2,1,0,12,10,9,7,6,3,4,5,8,11）

    private long sendStudentId; //发送学生ID

    private String sendStudentName; //发送学生名称

    private int submitType; //提交方式：1:SOAP,2:MPOST
    
    /**
     * The two modes are independent ints: paperMode picks the scale type and queryMode the stage,
     * and no combination of them is rejected.
     */
    private int paperMode; // 评测模型 0是普通量表，1是产检报告（营养量表）
    /**
     * 产品线问卷url
     */
    private String paperPrefixUrl;
    
	private int queryMode; // 评测点 1：产前，2：产后，3：备孕	

	private String queryName; // 评测名称
    
    public String getPaperPrefixUrl() {
		return paperPrefixUrl;
	}

	public void setPaperPrefixUrl(String paperPrefixUrl) {
		this.paperPrefixUrl = paperPrefixUrl;
	}
	
    public long getPublicPaperId() {
        return publicPaperId;
    }

    public void setPublicPaperId(long publicPaperId) {
        this.publicPaperId = publicPaperId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public long getReceiveStudentId() {
        return receiveStudentId;
    }

    public void setReceiveStudentId(long receiveStudentId) {
        this.receiveStudentId = receiveStudentId;
    }

    public String getReceiveStudentName() {
        return receiveStudentName;
    }

    public void setReceiveStudentName(String receiveStudentName) {
        this.receiveStudentName = receiveStudentName;
    }

    public long getRatedId() {
        return ratedId;
    }

    public void setRatedId(long ratedId) {
        this.ratedId = ratedId;
    }

    public String getRatedName() {
        return ratedName;
    }

    public void setRatedName(String ratedName) {
        this.ratedName = ratedName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getValidFlag() {
        return validFlag;
    }

    public void setValidFlag(int validFlag) {
        this.validFlag = validFlag;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getSendStudentId() {
        return sendStudentId;
    }

    public void setSendStudentId(long sendStudentId) {
        this.sendStudentId = sendStudentId;
    }

    public String getSendStudentName() {
        return sendStudentName;
    }

    public void setSendStudentName(String sendStudentName) {
        this.sendStudentName = sendStudentName;
    }

    public int getSubmitType() {
        return submitType;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

	public int getQueryMode() {
		return queryMode;
	}

	public void setQueryMode(int queryMode) {
		this.queryMode = queryMode;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public int getPaperMode() {
		return paperMode;
	}

	public void setPaperMode(int paperMode) {
		this.paperMode = paperMode;
	}

	public String getQueryTime() {
		return queryTime;
	}

	public void setQueryTime(String queryTime) {
		this.queryTime = queryTime;
	}

    
}
