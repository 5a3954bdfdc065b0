/*
 * Groups three lists, payment types, channel sources and layouts, and moves them between Android
 * components as Parcelables. The outer bean writes each list with writeList and reads it back with
 * readList, which parcels every element as a typed value and rebuilds it through that element
 * class's CREATOR, so each nested class carries its own fixed-order writeToParcel and Parcel
 * constructor pair. ChannelSetting follows the same pattern for a hotel's monthly total and
 * remainder.
 */
package com.ixdarex.common.bean.bookroom;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelTypeBean implements Parcelable {

    /**
     * Lists start empty rather than null, so a bean built with the no-argument constructor parcels
     * three empty lists.
     */
    public List<PaymentTypeList> paymentTypeList = new ArrayList<>();
    public List<ChannelSources> channelSources = new ArrayList<>();
    public List<LayoutList> layoutList = new ArrayList<>();

    public ChannelTypeBean() {
    }

    protected ChannelTypeBean(Parcel in) {
        // Each assignment swaps in a fresh list before readList fills it, and the class loader
        // lets the parcel locate the element class and its CREATOR; the three reads must follow
        // writeToParcel's order of payment types, channel sources, layouts.
        in.readList(paymentTypeList = new ArrayList<PaymentTypeList>(),PaymentTypeList.class.getClassLoader());
        in.readList(channelSources = new ArrayList<ChannelSources>(),ChannelSources.class.getClassLoader());
        in.readList(layoutList = new ArrayList<LayoutList>(),LayoutList.class.getClassLoader());
    }

    public static final Creator<ChannelTypeBean> CREATOR = new Creator<ChannelTypeBean>() {
        @Override
        public ChannelTypeBean createFromParcel(Parcel in) {
            return new ChannelTypeBean(in);
        }

        @Override
        public ChannelTypeBean[] newArray(int size) {
            return new ChannelTypeBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so zero is returned; the nested classes do the same.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This list order is the format the Parcel constructor expects.
        dest.writeList(paymentTypeList);
        dest.writeList(channelSources);
        dest.writeList(layoutList);
    }

    /**
     * One payment type as an int id and a name; id defaults to 0.
     */
    public static class PaymentTypeList implements Parcelable{
        public int id = 0;
        public String name;


        public PaymentTypeList() {
        }

        protected PaymentTypeList(Parcel in) {
            id = in.readInt();
            name = in.readString();
        }

        public static final Creator<PaymentTypeList> CREATOR = new Creator<PaymentTypeList>() {
            @Override
            public PaymentTypeList createFromParcel(Parcel in) {
                return new PaymentTypeList(in);
            }

            @Override
            public PaymentTypeList[] newArray(int size) {
                return new PaymentTypeList[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * The only constructor takes a Parcel and is protected, so code outside this package and its
     * subclasses obtains instances through CREATOR.
     */
    public static class ChannelSources implements Parcelable{

        public long id = 0;
        public long hotelId = 0;
        public String nameCn = null;
        public int system = 0;
        public int connectionStatus = 0;
        public int type = 0;
        public String code;
        public String nameEn;
        public String nameKr;
        public String nameJp;
        public String name;
        public int status = 0;


        /**
         * Mirrors writeToParcel field by field; id and hotelId are longs, system,
         * connectionStatus, type and status are ints, and the rest are strings.
         */
        protected ChannelSources(Parcel in) {
            id = in.readLong();
            hotelId = in.readLong();
            nameCn = in.readString();
            system = in.readInt();
            connectionStatus = in.readInt();
            type = in.readInt();
            code = in.readString();
            nameEn = in.readString();
            nameKr = in.readString();
            nameJp = in.readString();
            name = in.readString();
            status = in.readInt();
        }

        public static final Creator<ChannelSources> CREATOR = new Creator<ChannelSources>() {
            @Override
            public ChannelSources createFromParcel(Parcel in) {
                return new ChannelSources(in);
            }

            @Override
            public ChannelSources[] newArray(int size) {
                return new ChannelSources[size];
            }
        };

        /**
         * Returns false for a null or empty code; otherwise true only for an exact, case-sensitive
         * match, so "HouseUse" gives true while "houseuse" gives false.
         */
        public boolean isFree(){
            if (TextUtils.isEmpty(code)){
                return false;
            }
            return "Complimentary".equals(code)||"HouseUse".equals(code);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeLong(hotelId);
            dest.writeString(nameCn);
            dest.writeInt(system);
            dest.writeInt(connectionStatus);
            dest.writeInt(type);
            dest.writeString(code);
            dest.writeString(nameEn);
            dest.writeString(nameKr);
            dest.writeString(nameJp);
            dest.writeString(name);
            dest.writeInt(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One layout entry; unlike the other nested types its id is a String, written with
     * writeString.
     */
    public static class LayoutList implements Parcelable{

        public String id = null;
        public long createTime = 0;
        public int weight = 0;
        public String name = null;
        public long updateTime = 0;
        public long hotelId = 0;

        public LayoutList() {
        }

        /**
         * Must match writeToParcel's order exactly; weight is the only int among the longs and
         * strings.
         */
        protected LayoutList(Parcel in) {
            id = in.readString();
            createTime = in.readLong();
            weight = in.readInt();
            name = in.readString();
            updateTime = in.readLong();
            hotelId = in.readLong();
        }

        public static final Creator<LayoutList> CREATOR = new Creator<LayoutList>() {
            @Override
            public LayoutList createFromParcel(Parcel in) {
                return new LayoutList(in);
            }

            @Override
            public LayoutList[] newArray(int size) {
                return new LayoutList[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeLong(createTime);
            dest.writeInt(weight);
            dest.writeString(name);
            dest.writeLong(updateTime);
            dest.writeLong(hotelId);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Holds a hotel id, a month string and two doubles, total and remainder; like ChannelSources
     * it can only be built from a Parcel outside its package and subclasses.
     */
    public static class ChannelSetting implements Parcelable{

        public long hotelId;
        public String month;
        public double total;
        public double remainder;

        /**
         * Reads hotelId, month, total and remainder in the order writeToParcel writes them;
         * doubles travel at full precision.
         */
        protected ChannelSetting(Parcel in) {
            hotelId = in.readLong();
            month = in.readString();
            total = in.readDouble();
            remainder = in.readDouble();
        }

        public static final Creator<ChannelSetting> CREATOR = new Creator<ChannelSetting>() {
            @Override
            public ChannelSetting createFromParcel(Parcel in) {
                return new ChannelSetting(in);
            }

            @Override
            public ChannelSetting[] newArray(int size) {
                return new ChannelSetting[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(hotelId);
            dest.writeString(month);
            dest.writeDouble(total);
            dest.writeDouble(remainder);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }


}
