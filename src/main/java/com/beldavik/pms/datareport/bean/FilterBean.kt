/*
 * Holds one permission entry with its names, resource and redirect data, and decides from two
 * integer flags whether access is granted and, if not, how to react. hasPermission compares the
 * flag with 1, and needJump and needShowToast each build on it, so the two reactions can only be
 * true when access is denied. interactType picks between them, so at most one of them is true at a
 * time. The Parcelable part writes the nine fields in a fixed order that the Parcel constructor
 * reads back in the same order.
 */
package com.beldavik.pms.datareport.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * @desc 权限实体类
 */
class FilterBean() : Parcelable {
    var code:String? = null
    var name:String? = null
    var nameCn:String? = null
    var resUrl:String? = null
    var appRedirectUrl:String? = null// 跳转链接
    var appRedirectType:Int = 0// 跳转类型
    var id:Int = 0

    /**
     * 权限标记，1:有权限
     */
    var privilegeFLag:Int = 0
    /**
     * 无权限时的交互方式
     * 1 需要跳转
     * 2 toast提示
     */
    var interactType:Int = 0

    /**
     * 是否有权限
     */
    fun hasPermission():Boolean{
        return privilegeFLag == 1
    }

    /**
     * 没有权限，需要跳转
     */
    fun needJump():Boolean{
        // Example: with privilegeFLag 0 and interactType 1 this is true. With privilegeFLag 1 it
        // is false whatever interactType holds.
        return !hasPermission() && interactType == 1
    }

    /**
     * 无权限，toast提示
     */
    fun needShowToast():Boolean{
        // Any interactType other than 1 or 2 makes both needJump and needShowToast false, even
        // when access is denied.
        return !hasPermission() && interactType == 2
    }

    /**
     * The order is five strings followed by four ints. The Parcel constructor must match it
     * exactly, or every later field reads shifted data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(nameCn)
        parcel.writeString(resUrl)
        parcel.writeString(appRedirectUrl)
        parcel.writeInt(appRedirectType)
        parcel.writeInt(id)
        parcel.writeInt(privilegeFLag)
        parcel.writeInt(interactType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This must mirror writeToParcel field for field.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        name = parcel.readString()
        nameCn = parcel.readString()
        resUrl = parcel.readString()
        appRedirectUrl = parcel.readString()
        appRedirectType = parcel.readInt()
        id = parcel.readInt()
        privilegeFLag = parcel.readInt()
        interactType = parcel.readInt()
    }

    /**
     * The companion is named CREATOR so Android can find the static creator it needs when
     * rebuilding the object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FilterBean> {
        override fun createFromParcel(parcel: Parcel): FilterBean {
            return FilterBean(parcel)
        }

        override fun newArray(size: Int): Array<FilterBean?> {
            return arrayOfNulls(size)
        }
    }


}
