/*
 * Models a received push or system message and also builds its display text for Android. Most
 * fields are plain data, while getFormatContent splits the content on the "|||" marker into a
 * Spanned with the second piece in bold, and getDecorateContent wraps title, date, sender and
 * content in an HTML string. Both builders read content, title, createTime and sendName, so those
 * should be set before they are called.
 */
package com.evnotra.interact.vo.me;

import android.text.Html;
import android.text.Spanned;

import com.evnotra.nurse.utils.BaseUtil;
import com.evnotra.nurse.utils.DateUtil;
import com.evnotra.nurse.utils.HtmlUtil;
import com.evnotra.nurse.vo.enums.ValidFlag;

import java.io.Serializable;
import java.util.Date;

/**
 * 推送消息实体
 * 
 * 
 */
public class BusinessReceivePushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id, msgFrom and msgTo fields are primitive longs, but their accessors take and return
	 * Long, so passing null to those setters throws a NullPointerException when it is unboxed.
	 */
	private long id;
	/**
	 * The string fields start as "" so that contains, replace and concatenation in the builder
	 * methods work on a new object; a setter given null undoes this.
	 */
	private String title = "";
	private String type;
	private String typeName = "";
	private String content = "";
	private String decorateContent = "";
	private long msgFrom;
	private long msgTo;
	private long hospitalId;
	private String bookImage;
	/**
	 * 未读状态，0未读，1已读
	 */
	private int readStatus;

	private int replyFlag;
	public int getReplyFlag() {
		return replyFlag;
	}

	public void setReplyFlag(int replyFlag) {
		this.replyFlag = replyFlag;
	}

	/**
	 * releaseId系统公告ID
	 */
	private String releaseId;
	/**
	 * 1删除按钮
	 */
	private boolean inEdit = false;
	private boolean clickable = false;
	private boolean checked = false;
	/**
	 * openId：聊天会话openId
	 */
	private String openId;

	/**
	 * Defaults to construction time, yet getDecorateContent still falls back to new Date() because
	 * setCreateTime can store null.
	 */
	private Date createTime = new Date();

	private Date updateTime;
	private long resource;
	private ValidFlag validFlag;

	private String sendName = "";

	private String msgFromName = "";

	private Date uploadTime = new Date();

	private String url;
	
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
	 * String.contains matches "|||" literally, with no regex, and throws if content was set to
	 * null.
	 */
	public boolean containsRegex() {
		return content.contains("|||");
	}

	/**
	 * Splits content into marker-separated pieces, puts piece index 1 in bold and follows each
	 * piece with a line break. For example "A|||B|||C" becomes "A<br/><b>B</b></br>C<br/>". With
	 * no marker, or with only trailing empty pieces, it falls back to plain text.
	 */
	public Spanned getFormatContent() {
		String REGEX = "|||", REGEX2 = "YeQijiangIsAHandsomeBoy";
		StringBuilder sb = null;
		// The literal replace step comes first because split takes a regex, and "|||" as a regex
		// matches the empty string, which would split between every character. The plain letters
		// in REGEX2 have no regex meaning.
		String replaced = content.replace(REGEX, REGEX2);
		String[] array = replaced.split(REGEX2);
		// String.split drops trailing empty pieces, so "A|||" gives a single piece and goes to the
		// fallback below instead of this branch.
		if (array.length > 1) {
			sb = new StringBuilder();
			for (int i = 0; i < array.length; i++) {
				// Only the second piece is made bold and followed by "</br>"; every other piece
				// gets "<br/>".
				if (i == 1) {
					sb.append("<b>" + HtmlUtil.getTextFromHtml(array[i]) + "</b></br>");
				} else {
					sb.append(HtmlUtil.getTextFromHtml(array[i]) + "<br/>");
				}
			}
			return Html.fromHtml(sb.toString());
		}
		if (!BaseUtil.isEmpty(content)) {
			// Here any REGEX2 left after HtmlUtil.getTextFromHtml is turned back into a line
			// break, and one more break is added at the end.
			return Html.fromHtml(HtmlUtil.getTextFromHtml(replaced)
					.replace(REGEX2, "<br/>") + "<br/>");
		}
		// This is reached when BaseUtil.isEmpty reports the content empty, so an empty Spanned is
		// returned instead of null.
		return Html.fromHtml("");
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
	 * The string is rebuilt and the field overwritten on every call, so the stored decorateContent
	 * always follows the current fields. Title, sendName and content are put in without escaping,
	 * so a null title prints as "null" and a null content throws.
	 */
	public String getDecorateContent() {
		decorateContent = "<big><div style='margin-top:10px;'>"
				+ title
				+ "</div></big>"
				+ "<small><div style='display:inline-block;margin-top:8px;'>"
				+ "<span>"
				+ DateUtil.formatDate(null, createTime == null ? new Date()
						: createTime) + "</span>"
				+ "<span style='color:#87d8fd;margin-left:10px;'>" + sendName
				+ "</span>" + "</div></small>" + "<br/><br/>"
				+ content.replace("|||", "<br>");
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

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

}
