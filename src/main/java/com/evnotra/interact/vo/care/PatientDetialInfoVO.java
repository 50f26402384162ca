/*
 * Serializable bean for one item in a patient's course and follow-up feed. It holds the course or
 * checklist, its read status and push time, the pushing nurse, follow-up fields, return-visit
 * questionnaire fields, the education category and a layout type. getLayoutType derives the layout
 * from type; every other accessor just stores or returns its field. No serialVersionUID is
 * declared, so Java computes one from the class shape.
 */
package com.evnotra.interact.vo.care;

import com.evnotra.interact.vo.care.enums.PushClassReadStatus;

import java.io.Serializable;
import java.util.Date;

public class PatientDetialInfoVO implements Serializable{
	/**
	 * Primitive long, so it reads 0 rather than null before setClassId runs.
	 */
	private long                classId;                  // 课程/清单id
	private String              className;                // 课程名称
	private PushClassReadStatus readStatus;               // 课程阅读状态
	/**
	 * Text form of the time, kept separately from the Date in time; nothing here keeps the two in
	 * sync.
	 */
	private String              timeStr;                  // 时间(时)
	private Date                time;                     // 课程推送时间
	private String              nurseName;                // 推送人姓名
	/**
	 * Drives getLayoutType; only 1, 2 and 3 have a mapped layout.
	 */
	private int                 type;                     // 类型
	/**
	 * Starts as "0", which per the comment means completed, so an item that was never set reads as
	 * completed rather than null.
	 */
	private String              followupStatus = "0";     // 随访状态  0已完成，1待随访
	private String              followupName;             // 随访姓名
	private String              followupExp;              // 随访经验
	/**
	 * followupStatusStr and followupStatusStrNew are independent strings, and neither is computed
	 * from followupStatus here.
	 */
	private String              followupStatusStr;        // 随访状态文本提示
	private String              followupStatusStrNew;
	private String              followupUrl;              // 专业医护号
	private String              followupPhone;            // 随访手机号
	private String              isDeadline;               //随访类课程否已过期
	private String              srvPaperStatus;           //回访类问卷状态
	private String              classImage;               // 课程图片
	private String              srvPaperStatusString;     //回访类问卷文本
	private String              srvPaperName;             //回访类问卷标题
	private String              srvPaperUrl;              //回访类问卷地址
	/**
	 * Has no setter; it is written only inside getLayoutType and keeps its default 0 until then.
	 */
	private int 				layoutType;				  //布局类型
	/**
	 * Boxed Integer fields such as this one, pushClassId and srvIsInValidDay stay null until set,
	 * so check them before unboxing.
	 */
	private Integer				pushStatus;				  //推送状态
	private Long				pushClassId;
	/**
	 * monthDay and hourMinute are further separate strings; this class derives none of the time
	 * fields from each other.
	 */
	private String 				monthDay;				  //时间
	private String 				hourMinute;  			
	private String				afterInHospital;		 //住院多久后学习
	private String				educateCategoryId;		 //宣教分类id
	private String				educateCategoryName;	 //宣教分类名称
	private Integer 			srvIsInValidDay;			 //是否在有效期
	/**
	 * Starts as an empty string, so getUrl is non-null unless setUrl is passed null.
	 */
	private String url = "";
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getFollowupStatusStrNew() {
		return followupStatusStrNew;
	}
	public void setFollowupStatusStrNew(String followupStatusStrNew) {
		this.followupStatusStrNew = followupStatusStrNew;
	}
	public long getClassId() {
		return classId;
	}
	public void setClassId(long classId) {
		this.classId = classId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public PushClassReadStatus getReadStatus() {
		return readStatus;
	}
	/**
	 * Stores the PushClassReadStatus constant as given, including null.
	 */
	public void setReadStatus(PushClassReadStatus readStatus) {
		this.readStatus = readStatus;
	}
	public String getTimeStr() {
		return timeStr;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	/**
	 * Returns the stored Date object itself, so changing it changes this bean's push time.
	 */
	public Date getTime() {
		return time;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public String getNurseName() {
		return nurseName;
	}
	public void setNurseName(String nurseName) {
		this.nurseName = nurseName;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getFollowupName() {
		return followupName;
	}
	public void setFollowupName(String followupName) {
		this.followupName = followupName;
	}
	public String getFollowupExp() {
		return followupExp;
	}
	public void setFollowupExp(String followupExp) {
		this.followupExp = followupExp;
	}
	public String getFollowupStatusStr() {
		return followupStatusStr;
	}
	public void setFollowupStatusStr(String followupStatusStr) {
		this.followupStatusStr = followupStatusStr;
	}
	public String getFollowupStatus() {
		return followupStatus;
	}
	public void setFollowupStatus(String followupStatus) {
		this.followupStatus = followupStatus;
	}
	public String getFollowupUrl() {
		return followupUrl;
	}
	public void setFollowupUrl(String followupUrl) {
		this.followupUrl = followupUrl;
	}
	public String getFollowupPhone() {
		return followupPhone;
	}
	public void setFollowupPhone(String followupPhone) {
		this.followupPhone = followupPhone;
	}
	public String getIsDeadline() {
		return isDeadline;
	}
	public void setIsDeadline(String isDeadline) {
		this.isDeadline = isDeadline;
	}
	public String getClassImage() {
		return classImage;
	}
	public void setClassImage(String classImage) {
		this.classImage = classImage;
	}
	public String getSrvPaperStatus() {
		return srvPaperStatus;
	}
	public void setSrvPaperStatus(String srvPaperStatus) {
		this.srvPaperStatus = srvPaperStatus;
	}
	public String getSrvPaperStatusString() {
		return srvPaperStatusString;
	}
	public void setSrvPaperStatusString(String srvPaperStatusString) {
		this.srvPaperStatusString = srvPaperStatusString;
	}
	public String getSrvPaperName() {
		return srvPaperName;
	}
	public void setSrvPaperName(String srvPaperName) {
		this.srvPaperName = srvPaperName;
	}
	public String getSrvPaperUrl() {
		return srvPaperUrl;
	}
	public void setSrvPaperUrl(String srvPaperUrl) {
		this.srvPaperUrl = srvPaperUrl;
	}
	public Integer getPushStatus() {
		return pushStatus;
	}
	public void setPushStatus(Integer pushStatus) {
		this.pushStatus = pushStatus;
	}
	public Long getPushClassId() {
		return pushClassId;
	}
	public void setPushClassId(Long pushClassId) {
		this.pushClassId = pushClassId;
	}
	public String getMonthDay() {
		return monthDay;
	}
	public void setMonthDay(String monthDay) {
		this.monthDay = monthDay;
	}
	public String getHourMinute() {
		return hourMinute;
	}
	public void setHourMinute(String hourMinute) {
		this.hourMinute = hourMinute;
	}
	public String getAfterInHospital() {
		return afterInHospital;
	}
	public void setAfterInHospital(String afterInHospital) {
		this.afterInHospital = afterInHospital;
	}
	public String getEducateCategoryId() {
		return educateCategoryId;
	}
	public void setEducateCategoryId(String educateCategoryId) {
		this.educateCategoryId = educateCategoryId;
	}
	public String getEducateCategoryName() {
		return educateCategoryName;
	}
	public void setEducateCategoryName(String educateCategoryName) {
		this.educateCategoryName = educateCategoryName;
	}
	public Integer getSrvIsInValidDay() {
		return srvIsInValidDay;
	}
	public void setSrvIsInValidDay(Integer srvIsInValidDay) {
		this.srvIsInValidDay = srvIsInValidDay;
	}
	/**
	 * Maps type to a zero-based layout index and saves it in layoutType before returning it: type
	 * 1 gives 0, 2 gives 1, and 3 gives 2. Any other type leaves the field untouched, so the
	 * result is the last mapped value, or 0 if there was none. For example, after type 2 and then
	 * setType(7), it still returns 1.
	 */
	public int getLayoutType() {
		if(type == 1) {
			layoutType = 0;
		}else if(type == 2){
			layoutType = 1;
		}else if(type == 3) {
			layoutType = 2;
		}
		return layoutType;
	}
}
