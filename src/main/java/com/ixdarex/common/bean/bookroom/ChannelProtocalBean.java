/*
 * Carries one flat record of client, channel, price-code and salesman fields between Android
 * components as a Parcelable. writeToParcel flattens every field in a fixed sequence, and the
 * protected constructor, reached through CREATOR, reads them back in that same sequence, so the
 * two methods together form one wire format that must stay in step.
 */
package com.ixdarex.common.bean.bookroom;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelProtocalBean implements Parcelable {

    public int clientType;
    public String clientName;
    public String clientCode;
    public String channelCode;
    public String validStartDate;
    public String validEndDate;
    public String groupClientId;
    public String clientSource;
    public int dispatchFlag;
    public String updateTime;
    public String priceCodeName;
    public String contact;
    public String salesmanName;
    public int isSystem;
    public String priceCodeId;
    public String channelType;
    public long id;
    public String contactTelNo;
    public String salesmanId;
    public long createTime;
    public String remark;
    public String channelName;
    public String address;
    public String keyword;
    public String name;
    public String code;
    public int clientLevel;
    public double clientDiscount;
    public String promotionMethod;

    /**
     * Reads fields strictly in the order writeToParcel wrote them; a Parcel carries no field
     * names, so swapping two lines, or reading an int where a long was written, shifts every later
     * value and corrupts the object.
     */
    protected ChannelProtocalBean(Parcel in) {
        clientType = in.readInt();
        clientName = in.readString();
        clientCode = in.readString();
        channelCode = in.readString();
        validStartDate = in.readString();
        validEndDate = in.readString();
        groupClientId = in.readString();
        clientSource = in.readString();
        dispatchFlag = in.readInt();
        updateTime = in.readString();
        priceCodeName = in.readString();
        contact = in.readString();
        salesmanName = in.readString();
        isSystem = in.readInt();
        priceCodeId = in.readString();
        channelType = in.readString();
        // id and createTime are longs, so they pair writeLong with readLong, while int fields such
        // as clientType and isSystem pair writeInt with readInt.
        id = in.readLong();
        contactTelNo = in.readString();
        salesmanId = in.readString();
        createTime = in.readLong();
        remark = in.readString();
        channelName = in.readString();
        address = in.readString();
        keyword = in.readString();
        name = in.readString();
        code = in.readString();
        clientLevel = in.readInt();
        clientDiscount = in.readDouble();
        promotionMethod = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate typed arrays
     * when unparcelling arrays of this bean.
     */
    public static final Creator<ChannelProtocalBean> CREATOR = new Creator<ChannelProtocalBean>() {
        @Override
        public ChannelProtocalBean createFromParcel(Parcel in) {
            return new ChannelProtocalBean(in);
        }

        @Override
        public ChannelProtocalBean[] newArray(int size) {
            return new ChannelProtocalBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added here and in the Parcel constructor at the same position;
        // String fields may be null, since Parcel encodes null strings and readString returns them
        // as null.
        dest.writeInt(clientType);
        dest.writeString(clientName);
        dest.writeString(clientCode);
        dest.writeString(channelCode);
        dest.writeString(validStartDate);
        dest.writeString(validEndDate);
        dest.writeString(groupClientId);
        dest.writeString(clientSource);
        dest.writeInt(dispatchFlag);
        dest.writeString(updateTime);
        dest.writeString(priceCodeName);
        dest.writeString(contact);
        dest.writeString(salesmanName);
        dest.writeInt(isSystem);
        dest.writeString(priceCodeId);
        dest.writeString(channelType);
        dest.writeLong(id);
        dest.writeString(contactTelNo);
        dest.writeString(salesmanId);
        dest.writeLong(createTime);
        dest.writeString(remark);
        dest.writeString(channelName);
        dest.writeString(address);
        dest.writeString(keyword);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(clientLevel);
        dest.writeDouble(clientDiscount);
        dest.writeString(promotionMethod);
    }
}
