/*
 * Groups many unrelated values in one flat mutable bean with a getter and setter per field and no
 * other logic. The fields fall into four groups: a course entry (name, cover, class hour, price,
 * discount, remaining time), its classification (id, key, name), usage counters and an expert with
 * one question and its answer. The class never links the groups, so a caller fills only the fields
 * its layout needs and leaves the rest at their defaults. Unlike most of the neighbouring types it
 * does not implement Serializable.
 */
package com.evnotra.interact.vo.train;

public class ExpertDetailDTO {
    private long id;
    /**
     * Plain int with no range check; whatever code builds the object decides what each value
     * selects.
     */
    private int layoutType;
    private String name;
    private String courseName;
    private String coverUrl;
    /**
     * Kept as text, so any number or unit in it is formatted by whoever sets it.
     */
    private String classHour;
    /**
     * Price and discount are independent doubles; nothing here applies one to the other or rounds
     * either.
     */
    private double price;
    private double discount;
    /**
     * A raw long with no unit fixed by this class; it is not counted down or recomputed here.
     */
    private long remainTime;
    /**
     * The classify id, key and name are stored separately and never checked for agreement.
     */
    private long classifyId;
    private String classifyKey;
    private String classifyName;
    /**
     * Both counters are plain ints, default to 0 and are never incremented by this class.
     */
    private int readNum;
    private int useNum;
    private int courseType;
    /**
     * A raw long stored as given, next to remainTime; the class does no arithmetic with it.
     */
    private long systemDate;
    private String expertCourseName;
    private long expertId;
    private String expertName;
    /**
     * The question and answer fields are filled independently, so an answer may be set with no
     * question or left null under one.
     */
    private long questionId;
    private String questionName;
    /**
     * Question and answer times are Strings, not dates, so their format is set by whoever fills
     * them.
     */
    private String questionTime;
    private String answer;
    private String answerTime;
    private String askIcon;
    private String askUserName;
    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getLayoutType() { return layoutType; }
    public void setLayoutType(int layoutType) { this.layoutType = layoutType; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getClassHour() { return classHour; }
    public void setClassHour(String classHour) { this.classHour = classHour; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getDiscount() { return discount; }
    public void setDiscount(double discount) { this.discount = discount; }
    public long getRemainTime() { return remainTime; }
    public void setRemainTime(long remainTime) { this.remainTime = remainTime; }
    public long getClassifyId() { return classifyId; }
    public void setClassifyId(long classifyId) { this.classifyId = classifyId; }
    public String getClassifyKey() { return classifyKey; }
    public void setClassifyKey(String classifyKey) { this.classifyKey = classifyKey; }
    public String getClassifyName() { return classifyName; }
    public void setClassifyName(String classifyName) { this.classifyName = classifyName; }
    public int getReadNum() { return readNum; }
    public void setReadNum(int readNum) { this.readNum = readNum; }
    public int getUseNum() { return useNum; }
    public void setUseNum(int useNum) { this.useNum = useNum; }
    public int getCourseType() { return courseType; }
    public void setCourseType(int courseType) { this.courseType = courseType; }
    public long getSystemDate() { return systemDate; }
    public void setSystemDate(long systemDate) { this.systemDate = systemDate; }
    public String getExpertCourseName() { return expertCourseName; }
    public void setExpertCourseName(String expertCourseName) { this.expertCourseName = expertCourseName; }
    public long getExpertId() { return expertId; }
    public void setExpertId(long expertId) { this.expertId = expertId; }
    public String getExpertName() { return expertName; }
    public void setExpertName(String expertName) { this.expertName = expertName; }
    public long getQuestionId() { return questionId; }
    public void setQuestionId(long questionId) { this.questionId = questionId; }
    public String getQuestionName() { return questionName; }
    public void setQuestionName(String questionName) { this.questionName = questionName; }
    public String getQuestionTime() { return questionTime; }
    public void setQuestionTime(String questionTime) { this.questionTime = questionTime; }
    public String getAnswer() { return answer; }
    public void setAnswer(String answer) { this.answer = answer; }
    public String getAnswerTime() { return answerTime; }
    public void setAnswerTime(String answerTime) { this.answerTime = answerTime; }
    public String getAskIcon() { return askIcon; }
    public void setAskIcon(String askIcon) { this.askIcon = askIcon; }
    public String getAskUserName() { return askUserName; }
    public void setAskUserName(String askUserName) { this.askUserName = askUserName; }
}
