/*
 * Serializable row in a plan list. It holds a plan id, an int type, a content id and name, a
 * department id and a homework flag. It also holds string fields naming the professional training,
 * model, project, teacher and type, and two nested ReleaseForPlanReqDTO objects, exam and
 * offlineRelease. Accessors pass every value through unchanged.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class AdminSTPlanListDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private long id;
    /**
     * type is an int whose values this class does not interpret; it reads 0 until set, as do the
     * three long ids.
     */
    private int type;
    private long contentId;
    private String contentName;
    private long deptId;
    /**
     * Held as an int, not a boolean, so callers decide what each value means.
     */
    private int homeWorkFlag;
    private String professionalTrainName;
    private String professionalTrainType;
    /**
     * Each code field is paired with a name field, such as trainModel with trainModelName. The two
     * are set separately, and setting one never fills the other.
     */
    private String trainModel;
    private String trainModelName;
    private String trainProjectCode;
    private String trainProjectName;
    private String trainTeacherName;
    private String trainType;
    private String trainTypeName;
    /**
     * exam and offlineRelease share the ReleaseForPlanReqDTO type but are separate references,
     * each null until set. The getters return the stored objects themselves, so edits made through
     * them change this row.
     */
    private ReleaseForPlanReqDTO exam;
    private ReleaseForPlanReqDTO offlineRelease;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public long getContentId() { return contentId; }
    public void setContentId(long contentId) { this.contentId = contentId; }
    public String getContentName() { return contentName; }
    public void setContentName(String contentName) { this.contentName = contentName; }
    public long getDeptId() { return deptId; }
    public void setDeptId(long deptId) { this.deptId = deptId; }
    public int getHomeWorkFlag() { return homeWorkFlag; }
    public void setHomeWorkFlag(int homeWorkFlag) { this.homeWorkFlag = homeWorkFlag; }
    public String getProfessionalTrainName() { return professionalTrainName; }
    public void setProfessionalTrainName(String professionalTrainName) { this.professionalTrainName = professionalTrainName; }
    public String getProfessionalTrainType() { return professionalTrainType; }
    public void setProfessionalTrainType(String professionalTrainType) { this.professionalTrainType = professionalTrainType; }
    public String getTrainModel() { return trainModel; }
    public void setTrainModel(String trainModel) { this.trainModel = trainModel; }
    public String getTrainModelName() { return trainModelName; }
    public void setTrainModelName(String trainModelName) { this.trainModelName = trainModelName; }
    public String getTrainProjectCode() { return trainProjectCode; }
    public void setTrainProjectCode(String trainProjectCode) { this.trainProjectCode = trainProjectCode; }
    public String getTrainProjectName() { return trainProjectName; }
    public void setTrainProjectName(String trainProjectName) { this.trainProjectName = trainProjectName; }
    public String getTrainTeacherName() { return trainTeacherName; }
    public void setTrainTeacherName(String trainTeacherName) { this.trainTeacherName = trainTeacherName; }
    public String getTrainType() { return trainType; }
    public void setTrainType(String trainType) { this.trainType = trainType; }
    public String getTrainTypeName() { return trainTypeName; }
    public void setTrainTypeName(String trainTypeName) { this.trainTypeName = trainTypeName; }
    public ReleaseForPlanReqDTO getExam() { return exam; }
    public void setExam(ReleaseForPlanReqDTO exam) { this.exam = exam; }
    public ReleaseForPlanReqDTO getOfflineRelease() { return offlineRelease; }
    public void setOfflineRelease(ReleaseForPlanReqDTO offlineRelease) { this.offlineRelease = offlineRelease; }
}
