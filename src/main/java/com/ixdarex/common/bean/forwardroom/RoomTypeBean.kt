/*
 * Holds room-type data as plain mutable properties with no behavior: sort options, layout filters,
 * lock records, stay orders, and rooms grouped either by room number or by layout. The nested
 * classes define each list's element type. ForwardByLayout itself nests RealTimeRoom.RealRoom
 * entries and ForwardLayoutCell rows. Every top-level collection starts as an empty list, so a new
 * instance can be iterated or appended to without null checks, while roomName and roomNumber start
 * null.
 */
package com.ixdarex.common.bean.forwardroom

import com.ixdarex.common.bean.realroom.RealTimeRoom

class RoomTypeBean {
    /**
     * Kept as a String, the same type as ForwardSortFilter.id, rather than as a number.
     */
    var defaultSortRule: String = "0"
    var sortRuleFilter: MutableList<ForwardSortFilter> = mutableListOf()
    var layoutFilter: MutableList<ForwardRoomLayout> = mutableListOf()
    var lockInfo: MutableList<ForwardLockInfo> = mutableListOf() // 房间锁房信息
    var orderRooms: MutableList<ForwardRoomStayInfo> = mutableListOf()
    /**
     * Uses the same RealTimeRoom.RealRoom element type as ForwardByLayout.rooms, so a room object
     * can appear in either grouping.
     */
    var orderByRoomNo: MutableList<RealTimeRoom.RealRoom> = mutableListOf()

    var roomName: String? = null
    var roomNumber: String? = null

    var orderByLayout: MutableList<ForwardByLayout> = mutableListOf()

    /**
     * Most properties are nullable. Only type, restFlag, linkRoomRelation, teamOrderId, the two
     * today flags and overnightFlag are non-null, and each defaults to 0.
     */
    class ForwardRoomStayInfo {
        var id: Long? = null
        var orderId: Long? = null
        var orderNo: String? = null

        var orderRoomNo: String? = null
        var type: Int = 0 // 订单类型( 0值钟房 1 日钟房 2 月租 3 叫早房 4 预留房)
        var state: Int? = null // 订单状态 0.预订，1.入住，2.离店
        var duration: Int? = null
        var restFlag: Int = 0  //休整标志
        var comeDateStr: String? = null
        var leaveDateStr: String? = null
        // The old dates are kept in both Long and String form beside comeDateStr and leaveDateStr,
        // and nothing here keeps the paired forms consistent.
        var oldComeDate: Long? = null
        var oldLeaveDate: Long? = null
        var oldComeDateStr: String? = null
        var oldLeaveDateStr: String? = null
        var hotelId: Long? = null
        var roomId: Long? = null
        var layoutId: Long? = null
        var layoutName: String? = null
        var roomName: String? = null
        var changeRoomFlag: Int? = null // 房间状态修改标记  0:未变动，1：今日预抵变为已住/在住变为离店/历史在住
        var remindFlag: Int? = 0    // 提醒标记  0:不提醒，1:提醒，2:已经提醒过
        // Defaults to 0L rather than null, so an unset date reads as 0 unless a null is assigned
        // explicitly.
        var comeDate: Long? = 0L
        var leaveDate: Long? = 0L
        var customerTelNo: String? = null
        var contactorName: String? = null
        var contactorTelNo: String? = null
        var linkRoomNo: String? = null
        var hourRoomFlag: Int? = 0
        var leaveAheadFlag: Int? = 0
        var channel: String? = null
        var channelType: Int? = null
        var channelCode: String? = null
        var label: String? = null
        var directConnectionFlag: Int? = 0
        var payType: Int? = null
        var orderRoomRest: Long? = 0L
        var historyFlag: Int? = null
        var orderSource: Int? = null
        var linkRoomRelation: Int = 0    // 关联房关系，0：默认，1：原房，2：主房，3：从房
        var linkRoomFlag: Int? = 0    // 关联房标记:0:无关联，1:有关联
        var teamOrderId: Long = 0
        var customerName: String? = null
        var todayPreLeaveFlag: Int = 0 // 今日预离的订单-1
        var todayPreComeFlag: Int = 0 // 今日预到的订单-1

        var overnightFlag: Int = 0    // 是否可换房标志 0：不可换房，1：可换房
        // A read-only, nullable List, unlike the mutable, non-null lists at the top level, so
        // readers must handle null before iterating.
        var roomCustomers: List<ForwardRoomCustomers>? = null
        var orderRoomFeeResult: ForwardOrderRoomFeeResult? = null
    }

    class ForwardSortFilter {
        var id: String = ""
        var name: String = ""
    }

    /**
     * hasCheck has its type inferred as Boolean and starts false. The type field defaults to 0.
     */
    class ForwardRoomLayout {
        val id: Long? = null
        var name: String? = null
        var hotelId: Long? = null
        var type: Int = 0
        var hasCheck = false
    }

    class ForwardRoomCustomers {
        /**
         * Numeric fields in this class default to 0 rather than null, so an absent value and a
         * real 0 look the same.
         */
        var id: Long? = 0  // 客户数据id
        var hotelId: Long? = 0  // 酒店id
        var linkRoomNo: String? = null   // 关联号（用户自定义）
        var orderId: Long? = 0  // 订单id
        var orderRoomId: Long? = 0  // 分配的房间id
        var vipId: Int? = 0  // vip级别id
        var vipName: String? = null  // vip级别名称
        var customerName: String? = null   // 客户姓名
        var customerTelNo: String? = null   // 客户电话
        var country: String? = null  // 客户国籍
        var countryAbbr: String? = null  // 国籍简写，如中国简写为CN、日本为Jp、美国为US等
        var gender: Int? = 0  //性别 1男 2女
        var birthday: String? = null   // 出生年月日（暂为必填）
        var certificateType: Int? = 0 // 证件类型(1.第一代身份证、2.第二代身份证 3.护照 4.港澳通行证 5.台胞证 6.因公护照 7.外国人居留许可证 8.往来港澳通行证 9.外国人永久居留证 10.普通护照 0.其他证件)
        var certificateNo: String? = null  // 证件号
        var address: String? = null  // 客户住址（暂为必填）
        var masterFlag: Int? = 0  //是否是主要客户 1是主要客户 0非主要客户
        var status: Int? = 0  //数据状态 1有效 2无效
        var checkInDate: String? = null // 入住时间，格式yyyyMMddHHmm
        var checkOutDate: String? = null // 离店时间，如yyyyMMddHHmm
        var createTime: Long? = 0
        var updateTime: Long? = 0
        var sort: Int? = 0
        var deleteFlag: Int? = 0  //删除1则为删除数据
    }

    class ForwardByLayout {
        var layoutId: Long = 0L
        var layoutName: String = ""
        /**
         * The stock counts here are Long, while ForwardLayoutCell stores its remainderStock and
         * totalStock as Int.
         */
        var todayTotalStock: Long = 0  // 可售房
        var rooms: MutableList<RealTimeRoom.RealRoom> = mutableListOf()
        var todayRemainderStock: Long = 0  // 今日可售
        var todayRackRate: Long = 0  // 出租率
        var layoutCells: MutableList<ForwardLayoutCell> = mutableListOf()
    }

    /**
     * Every data field is a val fixed at its default. Only isYesterDay and isWhichDay can be
     * reassigned after construction.
     */
    class ForwardLayoutCell {
        val layoutId: Long = 0L
        val layoutName: String = ""
        val rackRate: Long = 0
        val remainderStock: Int = 0
        val totalStock: Int = 0
        val scdate: String = ""
        var isYesterDay: Boolean = false
        var isWhichDay: Int = 0   // 1:1号 0:之后  （只在-1展开列中才有此字段）
    }

    /**
     * The KDoc above lists sample values for the fields. Note that roomId is Int while layoutId is
     * Long.
     */
    class ForwardLockInfo {
        /**
         * layoutId : 1
         * lockReason : 故障维修报修
         * lockSource : 0
         * lockDateStr : 7/15、7/17
         * maintenanceLockNo : m1001
         * roomId : 1
         * lockType : 1
         */
        var layoutId: Long? = null
        var lockReason: String? = null
        var lockSource: Int? = null
        var lockDateStr: String? = null
        var maintenanceLockNo: String? = null
        var roomId: Int? = null
        /**
         * Inferred as a non-null Int starting at 0, unlike the nullable lockSource.
         */
        var lockType = 0

        //解锁时间
        var releaseTime: String = ""
    }

    class ForwardOrderRoomFeeResult {

    }
}
