/*
 * Carries one training plan's data as a serializable bean: numeric ids, several code strings with
 * matching name strings, content references, int flags and counters, and four nested release or
 * exam objects. Every field is private and reached only through a getter and setter pair. Each
 * pair reads or stores the field directly, with no checks, copying or derived values, so the
 * object holds whatever its last writer put in. Primitive fields start at 0 and object fields
 * start at null until they are set.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;
import java.util.Date;

public class TrainPlanLibRespDTO implements Serializable {
    /**
     * Fixed serialization id that Java serialization compares on read, so changing it makes bytes
     * written with the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5734109120697321514L;
    /**
     * The long ids are primitives, so an unset id reads as 0 and the type offers no null to mark
     * it as absent.
     */
    private long id;
    private long hospitalId;
    private long deptId;
    private long wardId;
    /**
     * Int fields such as this one accept any int value, because no setter restricts them to a
     * range or a set of codes.
     */
    private int trainBusiness;
    private int type;
    /**
     * String fields start as null, not empty, so readers must handle null before calling methods
     * on them.
     */
    private String place;
    /**
     * Codes and names come in pairs (project, model, type, teaching, professional type, and each
     * teacher's id and name) that are set independently, and nothing here keeps a code and its
     * name consistent.
     */
    private String trainProjectCode;
    private String trainProjectName;
    private String trainModel;
    private String trainModelName;
    private String trainType;
    private String trainTypeName;
    private long trainTeacherId;
    private String trainTeacherName;
    private long checkTeacherId;
    private String checkTeacherName;
    private String teachingCode;
    private String teachingName;
    /**
     * contentId and newContentId are independent longs, and the class neither relates nor syncs
     * them.
     */
    private long contentId;
    private String contentName;
    private String contentOriName;
    private int resultType;
    private String professionalTrainType;
    private String professionalTrainName;
    /**
     * homeWorkFlag, hadExercise and hadVideoResource are ints rather than booleans, so any int can
     * be stored and is read back unchanged.
     */
    private int homeWorkFlag;
    private int hadExercise;
    private int hadVideoResource;
    private long newContentId;
    private int randomStatus;
    private int randomVersion;
    /**
     * The explicit 0 equals Java's default for an int field, so this initializer only documents
     * the starting value.
     */
    private int subjectiveItemNum = 0;
    private String deptName;
    private String createName;
    /**
     * Date is mutable and both accessors pass the same instance through, so changing the Date a
     * caller holds also changes what this object reports.
     */
    private Date updateTime;
    /**
     * The three release-type fields share ReleaseForPlanReqDTO, while optExam uses
     * ReleaseOptExamAddReqDTO. When a field is non-null, its class must be Serializable for Java
     * serialization of this bean to succeed, otherwise writeObject throws
     * NotSerializableException.
     */
    private ReleaseForPlanReqDTO release;
    private ReleaseForPlanReqDTO offlineRelease;
    private ReleaseForPlanReqDTO exam;
    private ReleaseOptExamAddReqDTO optExam;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public long getDeptId() {
        return deptId;
    }

    public void setDeptId(long deptId) {
        this.deptId = deptId;
    }

    public long getWardId() {
        return wardId;
    }

    public void setWardId(long wardId) {
        this.wardId = wardId;
    }

    public int getTrainBusiness() {
        return trainBusiness;
    }

    public void setTrainBusiness(int trainBusiness) {
        this.trainBusiness = trainBusiness;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTrainProjectCode() {
        return trainProjectCode;
    }

    public void setTrainProjectCode(String trainProjectCode) {
        this.trainProjectCode = trainProjectCode;
    }

    public String getTrainProjectName() {
        return trainProjectName;
    }

    public void setTrainProjectName(String trainProjectName) {
        this.trainProjectName = trainProjectName;
    }

    public String getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(String trainModel) {
        this.trainModel = trainModel;
    }

    public String getTrainModelName() {
        return trainModelName;
    }

    public void setTrainModelName(String trainModelName) {
        this.trainModelName = trainModelName;
    }

    public String getTrainType() {
        return trainType;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public String getTrainTypeName() {
        return trainTypeName;
    }

    public void setTrainTypeName(String trainTypeName) {
        this.trainTypeName = trainTypeName;
    }

    public long getTrainTeacherId() {
        return trainTeacherId;
    }

    public void setTrainTeacherId(long trainTeacherId) {
        this.trainTeacherId = trainTeacherId;
    }

    public String getTrainTeacherName() {
        return trainTeacherName;
    }

    public void setTrainTeacherName(String trainTeacherName) {
        this.trainTeacherName = trainTeacherName;
    }

    public long getCheckTeacherId() {
        return checkTeacherId;
    }

    public void setCheckTeacherId(long checkTeacherId) {
        this.checkTeacherId = checkTeacherId;
    }

    public String getCheckTeacherName() {
        return checkTeacherName;
    }

    public void setCheckTeacherName(String checkTeacherName) {
        this.checkTeacherName = checkTeacherName;
    }

    public String getTeachingCode() {
        return teachingCode;
    }

    public void setTeachingCode(String teachingCode) {
        this.teachingCode = teachingCode;
    }

    public String getTeachingName() {
        return teachingName;
    }

    public void setTeachingName(String teachingName) {
        this.teachingName = teachingName;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getContentOriName() {
        return contentOriName;
    }

    public void setContentOriName(String contentOriName) {
        this.contentOriName = contentOriName;
    }

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public String getProfessionalTrainType() {
        return professionalTrainType;
    }

    public void setProfessionalTrainType(String professionalTrainType) {
        this.professionalTrainType = professionalTrainType;
    }

    public String getProfessionalTrainName() {
        return professionalTrainName;
    }

    public void setProfessionalTrainName(String professionalTrainName) {
        this.professionalTrainName = professionalTrainName;
    }

    public int getHomeWorkFlag() {
        return homeWorkFlag;
    }

    public void setHomeWorkFlag(int homeWorkFlag) {
        this.homeWorkFlag = homeWorkFlag;
    }

    public int getHadExercise() {
        return hadExercise;
    }

    public void setHadExercise(int hadExercise) {
        this.hadExercise = hadExercise;
    }

    public int getHadVideoResource() {
        return hadVideoResource;
    }

    public void setHadVideoResource(int hadVideoResource) {
        this.hadVideoResource = hadVideoResource;
    }

    public long getNewContentId() {
        return newContentId;
    }

    public void setNewContentId(long newContentId) {
        this.newContentId = newContentId;
    }

    public int getRandomStatus() {
        return randomStatus;
    }

    public void setRandomStatus(int randomStatus) {
        this.randomStatus = randomStatus;
    }

    public int getRandomVersion() {
        return randomVersion;
    }

    public void setRandomVersion(int randomVersion) {
        this.randomVersion = randomVersion;
    }

    public int getSubjectiveItemNum() {
        return subjectiveItemNum;
    }

    public void setSubjectiveItemNum(int subjectiveItemNum) {
        this.subjectiveItemNum = subjectiveItemNum;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    /**
     * Returns the stored Date reference itself, not a copy.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returns the nested object by reference, so edits made through it are seen by every holder of
     * this bean.
     */
    public ReleaseForPlanReqDTO getRelease() {
        return release;
    }

    public void setRelease(ReleaseForPlanReqDTO release) {
        this.release = release;
    }

    public ReleaseForPlanReqDTO getOfflineRelease() {
        return offlineRelease;
    }

    public void setOfflineRelease(ReleaseForPlanReqDTO offlineRelease) {
        this.offlineRelease = offlineRelease;
    }

    public ReleaseForPlanReqDTO getExam() {
        return exam;
    }

    public void setExam(ReleaseForPlanReqDTO exam) {
        this.exam = exam;
    }

    public ReleaseOptExamAddReqDTO getOptExam() {
        return optExam;
    }

    public void setOptExam(ReleaseOptExamAddReqDTO optExam) {
        this.optExam = optExam;
    }
}
