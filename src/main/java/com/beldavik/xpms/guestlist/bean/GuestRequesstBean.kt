/*
 * Holds the query for a guest list: paging, comma-joined filter strings, a state group and a date
 * range. getRequestMap turns it into a parameter map. Empty filters are left out of the map.
 * roomState decides whether the date fields are sent.
 */
package com.beldavik.xpms.guestlist.bean

import android.content.Context
import android.text.TextUtils
import com.ixdarex.common.db.UserCenter
import java.util.HashMap

class GuestRequesstBean {
    /**
     * A positive value means a state group is chosen; zero or less adds the date filters in
     * getRequestMap.
     */
    var roomState: Long = 0 //分组条件
    var payType: String = ""
    var roomStates: String = ""
    var orderNo: String? = null
    var mOrderType: String = ""
    var checkedInType: String = ""
    var layoutIds: String = ""
    var channelCodes: String = ""
    var contactorName: String = ""
    /**
     * Sent as dateType only when roomState is not positive.
     */
    var mStoreDayType: Int = 3 //时间筛选条件
    /**
     * Page number sent as "pn", with page size "ps" below.
     */
    var pn = 1

    var ps = 20

    var mStartTime: String? = null
    var mEndTime: String? = null

    /**
     * True when any of these five filter strings is non-empty.
     */
    fun hashRightData(): Boolean {
        return !TextUtils.isEmpty(mOrderType) || !TextUtils.isEmpty(channelCodes)
                || !TextUtils.isEmpty(layoutIds) || !TextUtils.isEmpty(payType) || !TextUtils.isEmpty(
            roomStates
        )
    }

    fun hashLeftData(): Boolean {
        return roomState > 0;
    }

    /**
     * hotelId is always set from the logged-in hotel. The other filter strings appear only when
     * non-empty.
     */
    fun getRequestMap(content: Context): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["hotelId"] = UserCenter.getInstance(content).loginHotelBean.id
        if (!TextUtils.isEmpty(channelCodes)) {
            map["channelCodes"] = channelCodes
        }
        if (!TextUtils.isEmpty(layoutIds)) {
            map["layoutIds"] = layoutIds
        }
        if (!TextUtils.isEmpty(payType)) {
            map["payType"] = payType
        }
        if (!TextUtils.isEmpty(roomStates)) {
            map["roomStates"] = roomStates;
        }

        if (!TextUtils.isEmpty(contactorName)) {
            map["contactorName"] = contactorName
        }

        // TextUtils.isEmpty treats null as empty, so the !! is reached only for a non-null
        // orderNo.
        if (!TextUtils.isEmpty(orderNo)) {
            map["orderNo"] = orderNo!!
        }

        if (!TextUtils.isEmpty(mOrderType)) {
            map["searchOrderType"] = mOrderType
        }

        if (!TextUtils.isEmpty(checkedInType)) {
            map["checkedInType"] = checkedInType
        }

        // For example, roomState 2 sends only guestListState 2. roomState 0 sends guestListState 0
        // plus dateType, startDate and endDate, and the dates may be null values.
        if (roomState > 0) {
            map["guestListState"] = roomState
        } else {
            map["guestListState"] = roomState;
            map["dateType"] = mStoreDayType
            map["startDate"] = mStartTime
            map["endDate"] = mEndTime
        }
        // Paging is added to every request.
        map["ps"] = ps
        map["pn"] = pn
        return map
    }
}
