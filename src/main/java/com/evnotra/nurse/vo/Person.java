/*
 * Serializable bean for one entry of PersonList.persons, holding the strings id, name, imgId and
 * letter, an int tagStatus and the check and selfDef flags, all behind plain accessors.
 */
package com.evnotra.nurse.vo;

import java.io.Serializable;

public class Person implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is a String here, unlike the long ids of Department and Hospital, so comparisons must
     * use equals rather than ==.
     */
    private String id;
    private String name;
    private String imgId;
    private String letter;
    private int tagStatus;
    private boolean check;
    private boolean selfDef;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImgId() { return imgId; }
    public void setImgId(String imgId) { this.imgId = imgId; }
    public String getLetter() { return letter; }
    public void setLetter(String letter) { this.letter = letter; }
    public int getTagStatus() { return tagStatus; }
    public void setTagStatus(int tagStatus) { this.tagStatus = tagStatus; }
    public boolean isCheck() { return check; }
    public void setCheck(boolean check) { this.check = check; }
    public boolean isSelfDef() { return selfDef; }
    public void setSelfDef(boolean selfDef) { this.selfDef = selfDef; }
}
