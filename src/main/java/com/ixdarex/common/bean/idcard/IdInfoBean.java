/*
 * Holds the fields read from an identity card, including the portrait as base64 text, and moves
 * them across Android process or component boundaries as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same eight strings in the same order, and CREATOR links them for the
 * framework.
 */
package com.ixdarex.common.bean.idcard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc : 证件识别数据结构
 */
public class IdInfoBean implements Parcelable  {

    /**
     * success	成功true，失败false	String
     */
    public  String success;

    /**
     * name	姓名	String
     */
    public  String name;

    /**
     * sex 性别	String
     */
    public  String sex;

    /**
     * nationality	民族	String
     */
    public  String nationality;

    /**
     * birth	出生日期	String
     */
    public  String birth;

    /**
     * address	住址	String
     */
    public  String address;

    /**
     * num	身份证号码	String
     */
    public  String num;

    /**
     * image	头像base64数据	String
     */
    public  String image;

    /**
     * This is the only constructor in the class, so inside this code an instance comes only from a
     * Parcel. It reads fields in exactly the order writeToParcel writes them. Any reordering on
     * one side shifts every later value into the wrong field.
     */
    protected IdInfoBean(Parcel in) {
        success = in.readString();
        name = in.readString();
        sex = in.readString();
        nationality = in.readString();
        birth = in.readString();
        address = in.readString();
        num = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // success is written as text like every other field, not as a boolean.
        dest.writeString(this.success);
        dest.writeString(this.name);
        dest.writeString(this.sex);
        dest.writeString(this.nationality);
        dest.writeString(this.birth);
        dest.writeString(this.address);
        dest.writeString(this.num);
        dest.writeString(this.image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework calls createFromParcel once per object it unparcels, and newArray when it
     * rebuilds typed arrays.
     */
    public static final Creator<IdInfoBean> CREATOR = new Creator<IdInfoBean>() {
        @Override
        public IdInfoBean createFromParcel(Parcel in) {
            return new IdInfoBean(in);
        }

        @Override
        public IdInfoBean[] newArray(int size) {
            return new IdInfoBean[size];
        }
    };
}
