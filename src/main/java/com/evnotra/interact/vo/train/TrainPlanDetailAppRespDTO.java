/*
 * Carries one training plan entry to the app: name, timing, place and overdue state, the ids of
 * linked content, papers, course and release records, the two teachers, and code-and-name pairs
 * describing the training. It is a plain bean with no logic and does not implement Serializable;
 * numbers start at 0 and strings at null. Only trainTeacherId differs, with a boxed getter and
 * both a boxed and a primitive setter.
 */
package com.evnotra.interact.vo.train;

public class TrainPlanDetailAppRespDTO {
    private long id;    //主键
    private String name;  //名称
    /**
     * An int code kept as given; no value is checked.
     */
    private int childType;   //子类型
    /**
     * Start and end times are kept as strings, with no parsing or ordering check, so their format
     * is whatever the sender supplies.
     */
    private String startTime;
    /**
     * Stored as sent; nothing here derives it from the end time.
     */
    private int overdueFlag;  //过期标志
    private String endTime;
    private String place;

    private long contentId; //B端方案id
    /**
     * A stored flag, not computed from the times or the overdue flag.
     */
    private boolean canTakeExam; //能否考试
    private String contentName;

    /**
     * An int code kept as given; no value is checked.
     */
    private int contentType;
    /**
     * The paper record, release paper and paper ids are separate values, and none is derived from
     * another here.
     */
    private long paperRecordId;
    private long courseId; //实训id
    private long releasePaperId;
    private long paperId;
    /**
     * Primitive, so the boxed getter below never returns null and an unset teacher reads as 0.
     */
    private long trainTeacherId;  //训练老师id
    private String trainTeacherName;  //训练老师姓名

    /**
     * Unlike the training teacher, these have only primitive accessors.
     */
    private long checkTeacherId;  //测评老师id
    private String checkTeacherName;  //测评老师姓名
    private long releaseStudentId;

    private long releaseId;
    /**
     * Each code string has its own name string, and the two are set independently, so nothing
     * keeps a code and its name in step.
     */
    private String trainProjectCode;
    private String trainProjectName;
    private String trainModel;
    private String trainModelName;
    private String trainType;
    private String trainTypeName;
    private String teachingCode;
    private String teachingName;
    /**
     * Held as text, so any value is accepted and no arithmetic is done on it here.
     */
    private String score;   //成绩备注

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getOverdueFlag() {
        return overdueFlag;
    }

    public void setOverdueFlag(int overdueFlag) {
        this.overdueFlag = overdueFlag;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public boolean isCanTakeExam() {
        return canTakeExam;
    }

    public void setCanTakeExam(boolean canTakeExam) {
        this.canTakeExam = canTakeExam;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getPaperRecordId() {
        return paperRecordId;
    }

    public void setPaperRecordId(long paperRecordId) {
        this.paperRecordId = paperRecordId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getReleasePaperId() {
        return releasePaperId;
    }

    public void setReleasePaperId(long releasePaperId) {
        this.releasePaperId = releasePaperId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(long releaseId) {
        this.releaseId = releaseId;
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

    /**
     * Autoboxes the primitive field, so callers get a Long that is never null.
     */
    public Long getTrainTeacherId() {
        return trainTeacherId;
    }

    /**
     * Unboxes its argument, so a null Long throws NullPointerException; a primitive long or int
     * argument selects the primitive overload further down instead.
     */
    public void setTrainTeacherId(Long trainTeacherId) {
        this.trainTeacherId = trainTeacherId;
    }

    public String getTrainTeacherName() {
        return trainTeacherName;
    }

    public void setTrainTeacherName(String trainTeacherName) {
        this.trainTeacherName = trainTeacherName;
    }

    /**
     * Primitive overload of the Long setter above; both write the same field.
     */
    public void setTrainTeacherId(long trainTeacherId) {
        this.trainTeacherId = trainTeacherId;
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

    public long getReleaseStudentId() {
        return releaseStudentId;
    }

    public void setReleaseStudentId(long releaseStudentId) {
        this.releaseStudentId = releaseStudentId;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
