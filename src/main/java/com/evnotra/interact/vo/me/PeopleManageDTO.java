/*
 * Carries a person's id, avatar file id, display name and the nameLetters key that
 * PeopleComparator sorts on, and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, a long
 * followed by three strings, because a Parcel is read back by position.
 */
package com.evnotra.interact.vo.me;

import android.os.Parcel;
import android.os.Parcelable;

public class PeopleManageDTO implements Parcelable{
    private long userId;
    private String avatarFileId;
    private String userName;
    private String nameLetters;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAvatarFileId() {
        return avatarFileId;
    }

    public void setAvatarFileId(String avatarFileId) {
        this.avatarFileId = avatarFileId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNameLetters() {
        return nameLetters;
    }

    public void setNameLetters(String nameLetters) {
        this.nameLetters = nameLetters;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.avatarFileId);
        dest.writeString(this.userName);
        dest.writeString(this.nameLetters);
    }

    public PeopleManageDTO() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; reordering either side shifts every later
     * field.
     */
    protected PeopleManageDTO(Parcel in) {
        this.userId = in.readLong();
        this.avatarFileId = in.readString();
        this.userName = in.readString();
        this.nameLetters = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<PeopleManageDTO> CREATOR = new Parcelable.Creator<PeopleManageDTO>() {
        @Override
        public PeopleManageDTO createFromParcel(Parcel source) {
            return new PeopleManageDTO(source);
        }

        @Override
        public PeopleManageDTO[] newArray(int size) {
            return new PeopleManageDTO[size];
        }
    };
}
