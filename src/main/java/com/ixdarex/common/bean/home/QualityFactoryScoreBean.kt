/*
 * Carries one factor score record and implements Parcelable by hand. writeToParcel writes the
 * eight properties in constructor order, and CREATOR reads them back in that same order, so the
 * two must change together.
 */
package com.ixdarex.common.bean.home

import android.os.Parcel
import android.os.Parcelable

 data class QualityFactoryScoreBean(
    val appealState: Int,
    val changeReason: String,
    val createTime: Long,
    val factorName: String,
    val factorScore: Double,
    val id: Int,
    val operatorName: String,
    val scoreStandard: String
) : Parcelable {
     /**
      * Zero means the parcel holds no special contents such as file descriptors.
      */
     override fun describeContents(): Int {
         return 0
     }
 
     /**
      * The write order must match the read order in createFromParcel, or values land in the wrong
      * properties.
      */
     override fun writeToParcel(parcel: Parcel, flags: Int) {
         parcel.writeInt(appealState)
         parcel.writeString(changeReason)
         parcel.writeLong(createTime)
         parcel.writeString(factorName)
         parcel.writeDouble(factorScore)
         parcel.writeInt(id)
         parcel.writeString(operatorName)
         parcel.writeString(scoreStandard)
     }
 
     companion object CREATOR : Parcelable.Creator<QualityFactoryScoreBean> {
         /**
          * Each readString result is asserted non-null with !!, so a parcel holding a null string
          * makes this throw a NullPointerException.
          */
         override fun createFromParcel(parcel: Parcel): QualityFactoryScoreBean {
             return QualityFactoryScoreBean(
                 parcel.readInt(),
                 parcel.readString()!!,
                 parcel.readLong(),
                 parcel.readString()!!,
                 parcel.readDouble(),
                 parcel.readInt(),
                 parcel.readString()!!,
                 parcel.readString()!!
             )
         }
 
         /**
          * Returns an all-null array of the given size for the framework to fill.
          */
         override fun newArray(size: Int): Array<QualityFactoryScoreBean?> {
             return arrayOfNulls(size)
         }
     }
}
