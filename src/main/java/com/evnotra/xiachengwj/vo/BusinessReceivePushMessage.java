/*
 * Represents one pushed business message plus the list UI state around it: edit mode, checked row
 * and clickable flag. Besides accessors it turns the content into displayable text, where "|||"
 * separates segments. getFormatContent renders the segments with the second in bold, and
 * getDecorateContent builds an HTML block of title, date, sender and content. Title, type name,
 * content and sender start as empty strings, and createTime and uploadTime start at construction
 * time.
 */
package com.evnotra.xiachengwj.vo;

import android.text.Html;
import android.text.Spanned;

import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.HtmlUtil;
import com.evnotra.nurse.vo.enums.ValidFlag;

import java.io.Serializable;
import java.util.Date;

public class BusinessReceivePushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String title = "";
	private long resource;
	private String type;
	private String typeName = "";
	private String content = "";
	/**
	 * 解码内容
	 */
	private String decorateContent = "";
	/**
	 * 是否可点击
	 * true : 可点击，跳转 , false : 不可点击，不跳转
	 */
	private boolean clickable = false;
	/**
	 * 外链URL
	 */
	private String url;
	/**
	 * 是否在编辑模式 true: 在编辑模式 false:不在编辑状态
	 */
	private boolean inEdit = false;
	/**
	 * 多选状态下是否选中该行 true：该行被选中 false：该行没被选中
	 */
	private boolean checked = false;
	/**
	 * The setter may replace this with null; getDecorateContent then falls back to the current
	 * time.
	 */
	private Date createTime = new Date();
	private String releaseId;
	private String bookImage;
	private String sendName = "";
	private String msgFromName = "";

	private long msgFrom;
	private long msgTo;
	private long hospitalId;

	private Date updateTime;
	private ValidFlag validFlag;

	private Date uploadTime = new Date();
	private int readStatus;
	/**
	 * 区分是否是系统消息
	 */
	private int systemMsgFlag;

	public int getSystemMsgFlag() {
		return systemMsgFlag;
	}

	public void setSystemMsgFlag(int systemMsgFlag) {
		this.systemMsgFlag = systemMsgFlag;
	}

	public String getBookImage() {
		return bookImage;
	}

	public void setBookImage(String bookImage) {
		this.bookImage = bookImage;
	}

	/**
	 * setId, setMsgFrom and setMsgTo unbox their Long argument into a primitive field, so they
	 * must not be given null; the getters never return null.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setMsgFrom(Long msgFrom) {
		this.msgFrom = msgFrom;
	}

	public Long getMsgFrom() {
		return msgFrom;
	}

	public void setMsgTo(Long msgTo) {
		this.msgTo = msgTo;
	}

	public Long getMsgTo() {
		return msgTo;
	}

	public void setResource(long resource) {
		this.resource = resource;
	}

	public long getResource() {
		return resource;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setValidFlag(ValidFlag validFlag) {
		this.validFlag = validFlag;
	}

	public ValidFlag getValidFlag() {
		return validFlag;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Requires content to be non-null, as does every formatting method below.
	 */
	public boolean containsRegex() {
		return this.content.contains("|||");
	}

	/**
	 * Trace: "A|||B|||C" splits into A, B, C and yields "A<br/><b>B</b></br>C<br/>"; only the
	 * segment at index 1 is bolded.
	 */
	public Spanned getFormatContent() {
		String regex = "JohnDoeIsAHandsomeBoy";

		// "|||" is first swapped for a plain literal marker because split takes a regex and "|" is
		// a regex metacharacter; content that already contains the marker literal is split there
		// too.
		String filterContent = content.replace("|||", regex);
		String[] arr = filterContent.split(regex);

		String formatText = "";
		// split drops trailing empty strings, so "A|||" gives one element and is handled by the
		// else branch.
		if (arr.length > 1) {//说明包含特殊的分隔符
			for (int i = 0; i < arr.length; i++) {
				if (i == 1) {
					formatText += "<b>" + HtmlUtil.getTextFromHtml(arr[i]) + "</b></br>";
				} else {
					formatText += (HtmlUtil.getTextFromHtml(arr[i]) + "<br/>");
				}
			}
			return Html.fromHtml(formatText);
		} else {
			// Content that BaseUtil.isEmpty reports as empty yields an empty Spanned.
			if (BaseUtil.isEmpty(content)) {
				return Html.fromHtml("");
			} else {
				String content2 = HtmlUtil.getTextFromHtml(filterContent);
				// Leftover markers become line breaks, and one trailing break is always added.
				formatText = content2.replace(regex, "<br/>") + "<br/>";
			}
		}

		return Html.fromHtml(formatText);
	}

	public String getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(String releaseId) {
		this.releaseId = releaseId;
	}

	public boolean isInEdit() {
		return inEdit;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getMsgFromName() {
		return msgFromName;
	}

	public void setMsgFromName(String msgFromName) {
		this.msgFromName = msgFromName;
	}

	public Date getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(Date uploadTime) {
		this.uploadTime = uploadTime;
	}

	/**
	 * Rebuilt and stored into decorateContent on every call, so a setter change shows up on the
	 * next call; "|||" in content becomes "<br>".
	 */
	public String getDecorateContent() {
		decorateContent = "<big>" +
				"<div style='margin-top:10px;'>" +
				this.getTitle() +
				"</div>" +
				"</big>" +
				"<small>" +
				"<div style='display:inline-block;margin-top:8px;'>" +
				"<span>" + DateUtil.formatDate(null, this.getCreateTime() == null ? new Date() : this.getCreateTime()) + "</span>" +
				"<span style='color:#87d8fd;margin-left:10px;'>" + this.getSendName() + "</span>" +
				"</div>" +
				"</small>" +
				"<br/>" +
				"<br/>" +
				this.getContent().replace("|||", "<br>");
		return decorateContent;
	}

	public long getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(long hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
