/*
 * Holds one day's sale price for a specific layout under a price plan, with its plan category,
 * weekday name, pricing mode code, min, max and regulated lower prices and a basic price. It
 * implements Parcelable so it can be passed between Android components.
 * PriceCalendar.convertToSpecificRoomPrice builds instances of this type. writeToParcel and the
 * Parcel constructor share one field order.
 */
package com.ixdarex.common.bean.realroom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 特定房型每日价格信息
 */
public class SpecificRoomPrice implements Parcelable {

    public String id;
    public String hotelId;
    public String hotelLayoutId;
    public String pricePlanId;
    public String pricePlanCategory;
    /**
     * 日期
     */
    public String date;
    /**
     * 售卖价
     */
    public double price;

    /**
     * 星期
     */
    public String dayOfWeekName;

    /**
     * 计价模式
     */
    public int pricePlanTypeCode;

    public long minPrice;
    public long maxPrice;
    public long regulatedLowerPrice;

    public double basicPrice;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is six strings, then price, the weekday name, the type code, three longs and
     * basicPrice last; the Parcel constructor reads in the same order, so any change must be made
     * in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.hotelId);
        dest.writeString(this.hotelLayoutId);
        dest.writeString(this.pricePlanId);
        dest.writeString(this.pricePlanCategory);
        dest.writeString(this.date);
        dest.writeDouble(this.price);
        dest.writeString(this.dayOfWeekName);
        dest.writeInt(this.pricePlanTypeCode);
        dest.writeLong(this.minPrice);
        dest.writeLong(this.maxPrice);
        dest.writeLong(this.regulatedLowerPrice);
        dest.writeDouble(this.basicPrice);
    }

    public SpecificRoomPrice() {
    }

    protected SpecificRoomPrice(Parcel in) {
        this.id = in.readString();
        this.hotelId = in.readString();
        this.hotelLayoutId = in.readString();
        this.pricePlanId = in.readString();
        this.pricePlanCategory = in.readString();
        this.date = in.readString();
        this.price = in.readDouble();
        this.dayOfWeekName = in.readString();
        this.pricePlanTypeCode = in.readInt();
        this.minPrice = in.readLong();
        this.maxPrice = in.readLong();
        this.regulatedLowerPrice = in.readLong();
        this.basicPrice = in.readDouble();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor and creates arrays of the
     * requested size.
     */
    public static final Creator<SpecificRoomPrice> CREATOR = new Creator<SpecificRoomPrice>() {
        @Override
        public SpecificRoomPrice createFromParcel(Parcel source) {
            return new SpecificRoomPrice(source);
        }

        @Override
        public SpecificRoomPrice[] newArray(int size) {
            return new SpecificRoomPrice[size];
        }
    };
}
