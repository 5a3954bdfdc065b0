/*
 * Id-and-name pair made Parcelable so it can be passed between Android components. The parcel
 * constructor reads id and then name, in the same order that writeToParcel writes them.
 */
package com.beldavik.pms.datareport.bean

import android.os.Parcel
import android.os.Parcelable

class ReportTypeBean : Parcelable {

    var id: String = ""
    var name: String = ""

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        // readString returns a nullable String, and toString turns null into the text "null", so
        // both fields stay non-null.
        id = parcel.readString().toString()
        name = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportTypeBean> {
        override fun createFromParcel(parcel: Parcel): ReportTypeBean {
            return ReportTypeBean(parcel)
        }

        override fun newArray(size: Int): Array<ReportTypeBean?> {
            return arrayOfNulls(size)
        }
    }
}
