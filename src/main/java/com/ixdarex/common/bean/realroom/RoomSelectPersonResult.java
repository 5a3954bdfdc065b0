/*
 * Carries a list of person records as Parcelables so the result can be handed between Android
 * components. Each record holds a person's id, nickname and real name, mobile, card id, level with
 * its name and icon, device type, keyword and channel names. The outer list is written with
 * writeTypedList and rebuilt through PersonRecord.CREATOR. The round trip therefore depends on
 * PersonRecord's writer and its Parcel constructor keeping one shared field order.
 */
package com.ixdarex.common.bean.realroom;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RoomSelectPersonResult implements Parcelable {
    public List<PersonRecord> records;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each record is written by its own writeToParcel; a null list round-trips as null.
        dest.writeTypedList(this.records);
    }

    public RoomSelectPersonResult() {
    }

    protected RoomSelectPersonResult(Parcel in) {
        // Each element comes from PersonRecord.CREATOR, which calls the protected Parcel
        // constructor.
        this.records = in.createTypedArrayList(PersonRecord.CREATOR);
    }

    public static final Creator<RoomSelectPersonResult> CREATOR = new Creator<RoomSelectPersonResult>() {
        @Override
        public RoomSelectPersonResult createFromParcel(Parcel source) {
            return new RoomSelectPersonResult(source);
        }

        @Override
        public RoomSelectPersonResult[] newArray(int size) {
            return new RoomSelectPersonResult[size];
        }
    };

    public static class PersonRecord implements Parcelable {
        public String appChannelId;
        /* 卡号 */
        public String cardId;
        public int deviceType;
        public long id;
        /* 关键字 */
        public String keyword;
        public int level;
        /* 等级图标 */
        public String levelIcon;
        public String levelName;
        /* 手机号 */
        public String mobile;
        public String nickName;
        public String popularizeChannelName;
        public String realName;
        public String realNavatarame;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order differs from the declaration order: id, nickName, realName,
         * realNavatarame, appChannelId, mobile, deviceType, popularizeChannelName, cardId, level,
         * keyword, levelName, levelIcon. The Parcel constructor must read exactly this sequence.
         * Swapping two adjacent strings would silently exchange their values, and moving an int or
         * a long would misalign every field after it.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.nickName);
            dest.writeString(this.realName);
            dest.writeString(this.realNavatarame);
            dest.writeString(this.appChannelId);
            dest.writeString(this.mobile);
            dest.writeInt(this.deviceType);
            dest.writeString(this.popularizeChannelName);
            dest.writeString(this.cardId);
            dest.writeInt(this.level);
            dest.writeString(this.keyword);
            dest.writeString(this.levelName);
            dest.writeString(this.levelIcon);
        }

        public PersonRecord() {
        }

        /**
         * Mirrors writeToParcel field by field, so any new field must be added at the same
         * position in both methods.
         */
        protected PersonRecord(Parcel in) {
            this.id = in.readLong();
            this.nickName = in.readString();
            this.realName = in.readString();
            this.realNavatarame = in.readString();
            this.appChannelId = in.readString();
            this.mobile = in.readString();
            this.deviceType = in.readInt();
            this.popularizeChannelName = in.readString();
            this.cardId = in.readString();
            this.level = in.readInt();
            this.keyword = in.readString();
            this.levelName = in.readString();
            this.levelIcon = in.readString();
        }

        /**
         * Used by RoomSelectPersonResult's Parcel constructor through createTypedArrayList.
         */
        public static final Creator<PersonRecord> CREATOR = new Creator<PersonRecord>() {
            @Override
            public PersonRecord createFromParcel(Parcel source) {
                return new PersonRecord(source);
            }

            @Override
            public PersonRecord[] newArray(int size) {
                return new PersonRecord[size];
            }
        };
    }
}
