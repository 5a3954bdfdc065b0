/*
 * Holds one day's price for a room layout under a price plan and can be passed between Android
 * components as a Parcelable. convertToSpecificRoomPrice copies it into a SpecificRoomPrice,
 * mapping layoutId to hotelLayoutId and weekName to dayOfWeekName. writeToParcel, readFromParcel
 * and the Parcel constructor all use one field order, and all three must be changed together
 * whenever a field is added or moved.
 */
package com.ixdarex.common.bean.realroom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 价格日历
 */
public class PriceCalendar implements Parcelable {
    public String hotelId;
    public String layoutId;
    public String pricePlanId;
    /* 日期 */
    public String date;
    /* OTA报价 */
    public double basicPrice;
    /* 酒店报价 */
    public double sellPrice;

    public double price;
    public long minPrice;
    public long maxPrice;
    public long regulatedLowerPrice;
    public String weekDay;
    public String weekName;

    /**
     * sellPrice and weekDay are not carried over, and the target's id, pricePlanCategory and
     * pricePlanTypeCode are left at their defaults.
     */
    public SpecificRoomPrice convertToSpecificRoomPrice() {
        SpecificRoomPrice roomPrice = new SpecificRoomPrice();
        roomPrice.hotelId = this.hotelId;
        roomPrice.hotelLayoutId = this.layoutId;
        roomPrice.pricePlanId = this.pricePlanId;
        roomPrice.date = this.date;
        roomPrice.basicPrice = this.basicPrice;
        roomPrice.price = this.price;
        roomPrice.minPrice = this.minPrice;
        roomPrice.maxPrice = this.maxPrice;
        roomPrice.dayOfWeekName = this.weekName;
        roomPrice.regulatedLowerPrice = this.regulatedLowerPrice;
        return roomPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four strings, three doubles, three longs and two strings, in that order; a reader
     * that differs in order or type would shift every field after the mismatch.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hotelId);
        dest.writeString(this.layoutId);
        dest.writeString(this.pricePlanId);
        dest.writeString(this.date);
        dest.writeDouble(this.basicPrice);
        dest.writeDouble(this.sellPrice);
        dest.writeDouble(this.price);
        dest.writeLong(this.minPrice);
        dest.writeLong(this.maxPrice);
        dest.writeLong(this.regulatedLowerPrice);
        dest.writeString(this.weekDay);
        dest.writeString(this.weekName);
    }

    /**
     * Refills an existing instance in the same order as writeToParcel, so a caller can reuse an
     * object instead of getting a new one from CREATOR.
     */
    public void readFromParcel(Parcel source) {
        this.hotelId = source.readString();
        this.layoutId = source.readString();
        this.pricePlanId = source.readString();
        this.date = source.readString();
        this.basicPrice = source.readDouble();
        this.sellPrice = source.readDouble();
        this.price = source.readDouble();
        this.minPrice = source.readLong();
        this.maxPrice = source.readLong();
        this.regulatedLowerPrice = source.readLong();
        this.weekDay = source.readString();
        this.weekName = source.readString();
    }

    public PriceCalendar() {
    }

    /**
     * Called through CREATOR; it repeats readFromParcel's read order and must change along with
     * it.
     */
    protected PriceCalendar(Parcel in) {
        this.hotelId = in.readString();
        this.layoutId = in.readString();
        this.pricePlanId = in.readString();
        this.date = in.readString();
        this.basicPrice = in.readDouble();
        this.sellPrice = in.readDouble();
        this.price = in.readDouble();
        this.minPrice = in.readLong();
        this.maxPrice = in.readLong();
        this.regulatedLowerPrice = in.readLong();
        this.weekDay = in.readString();
        this.weekName = in.readString();
    }

    /**
     * Lets Parcel and Bundle code rebuild single instances and arrays of this type.
     */
    public static final Creator<PriceCalendar> CREATOR = new Creator<PriceCalendar>() {
        @Override
        public PriceCalendar createFromParcel(Parcel source) {
            return new PriceCalendar(source);
        }

        @Override
        public PriceCalendar[] newArray(int size) {
            return new PriceCalendar[size];
        }
    };
}
