/*
 * Bundles the data behind one QR code: an integer type, code, key, url and content strings, the id
 * of a related record and a sign code type. It only stores and returns these values.
 */
package com.evnotra.interact.vo.train;

import java.io.Serializable;

public class QrcodeVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private String code;
    private String key;
    private String url;
    private String content;
    /**
     * A primitive long, so it reads 0 until set, and an unset relation cannot be told apart from a
     * real id of 0.
     */
    private long relationId;
    private int signCodeType;
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getRelationId() { return relationId; }
    public void setRelationId(long relationId) { this.relationId = relationId; }
    public int getSignCodeType() { return signCodeType; }
    public void setSignCodeType(int signCodeType) { this.signCodeType = signCodeType; }
}
