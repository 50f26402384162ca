/*
 * Extends GuidanceClassBaseRespDTO with the fields the app's My Course detail page needs: name,
 * hospital names, content, two review statuses, a public library submission flag and the expert's
 * overall review. It has getters and setters only and adds no logic.
 */
package com.evnotra.interact.vo.me;

import com.evnotra.interact.vo.care.course.GuidanceClassBaseRespDTO;

/**
 * APP-me-MyCourseDeatilRespDTO
 *
 */
public class MyCourseDetailContentInfoForAppRespDTO extends GuidanceClassBaseRespDTO {

    private String name;
    private String hospitalName;
    private String content;
    /**
     * The review statuses are Strings holding digit codes, so compare them with equals on "0" to
     * "3"; a missing status stays null.
     */
    private String hospitalReviewStatus; //机构内状态：0:未提交，1：机构内审核中，2：机构内审核通过，3：机构内审核不通过
    private String expertReviewStatus; //专家分状态：0:未提交，1：专家分审核中，2：专家分审核通过，3：专家分审核不通过
    /**
     * As a primitive boolean it defaults to false, so an unset flag reads as not submitted.
     */
    private boolean submitToPublicFlag; //是否提交到公开库：true：已提交，false:未提交
    /**
     * Kept apart from hospitalName, so the two names can differ; each getter returns its own
     * field.
     */
    private String originalHospitalName; //hospital name
    private String expertReview;//专家打分总评
    
    
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHospitalReviewStatus() {
        return hospitalReviewStatus;
    }

    public void setHospitalReviewStatus(String hospitalReviewStatus) {
        this.hospitalReviewStatus = hospitalReviewStatus;
    }

    public String getExpertReviewStatus() {
        return expertReviewStatus;
    }

    public void setExpertReviewStatus(String expertReviewStatus) {
        this.expertReviewStatus = expertReviewStatus;
    }

    public boolean isSubmitToPublicFlag() {
        return submitToPublicFlag;
    }

    public void setSubmitToPublicFlag(boolean submitToPublicFlag) {
        this.submitToPublicFlag = submitToPublicFlag;
    }

    public String getOriginalHospitalName() {
        return originalHospitalName;
    }

    public void setOriginalHospitalName(String originalHospitalName) {
        this.originalHospitalName = originalHospitalName;
    }

	public String getExpertReview() {
		return expertReview;
	}

	public void setExpertReview(String expertReview) {
		this.expertReview = expertReview;
	}

    
}
