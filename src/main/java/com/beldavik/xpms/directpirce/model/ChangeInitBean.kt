/*
 * Carries the room type, rate codes, date range and channel maps for one direct price or stock
 * change, and turns them into a channel label and a request parameter map. The constructor sets
 * only the room type, dates and stock flag. Callers fill in configBean, the second- and
 * third-level codes, the virtual code and the maps afterwards. getChannelName and getRequestMap
 * read whatever has been set at the moment they are called.
 */
package com.beldavik.xpms.directpirce.model

import android.content.Context
import android.text.TextUtils
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.direct.DirectConfigBean
import com.ixdarex.common.db.UserCenter
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity
import java.io.Serializable

class ChangeInitBean : Serializable {


    var configBean: DirectConfigBean? = null

    //    房型Code
    var typeCode: String? = null

    //   二级code
    var twoCode: String? = null

    //    三级code
    var threeCode: String? = null

    //    虚拟code
    var virtualPmsRoomTypeCode: String? = null


    //    标题
    var title: String? = null

    //    开始时间段
    var startDateStr: String? = null

    //    结束时间段
    var endDateStr: String? = null

    /**
     * Keyed by third-level code, and read by getChannelName through either threeCode or the
     * entries of threeCodeSet.
     */
    var soldMap: Map<String, DirectConfigBean> = LinkedHashMap()

    //    三级房价码列表
    var priceMap: Map<String, DirectConfigBean> = LinkedHashMap()

    //    rack Code 集合
    var threeCodeSet: Set<String> = LinkedHashSet()

    //    是否是库存标识
    var isStock = false

    constructor(typeCode: String?, startDateStr: String?, endDateStr: String?, isStock: Boolean) {
        this.typeCode = typeCode
        this.startDateStr = startDateStr
        this.endDateStr = endDateStr
        this.isStock = isStock
    }


    //    是否特殊不能修改
    fun isSpecial(): Boolean {
        // Returns true only when configBean is set and its configValue is exactly "6". A null
        // configBean gives false.
        configBean?.let {
            return configBean?.configValue == "6"
        }
        return false
    }

    //    获取渠道名称
    fun getChannelName(): String {
        // Returns "" when configBean is null or soldMap is empty.
        var channelName = ""
        if (configBean != null && soldMap != null && soldMap.isNotEmpty()) {
            // With no threeCode, joins the channel names of every code in threeCodeSet that
            // soldMap contains, in set order, skipping codes missing from the map. For example,
            // codes {A, B, C} where only A and C map to names X and Z give "X、Z".
            if (threeCode == null || (threeCode?.length == 0)) {
                for (temp in threeCodeSet) {
                    if (soldMap[temp] != null) {
                        channelName += soldMap[temp]!!.channelName + "、"
                    }
                }
                // Drops the separator added after the last name.
                if (channelName.length > 0) channelName =
                    channelName.substring(0, channelName.length - 1)
            } else if (soldMap != null && soldMap.isNotEmpty()) {
                if (soldMap[threeCode!!] != null) {
                    channelName = soldMap[threeCode!!]?.channelName ?: ""
                }
            }
        }
        return channelName
    }

    //    合并请求参数
    fun getRequestMap(context: Context): HashMap<String, Any?> {
        // Hotel and operator fields come from the UserCenter login state. accessToken is added
        // only when DirectModifyPriceActivity's static token is non-null.
        val map = HashMap<String, Any?>()
        map["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id
        if (DirectModifyPriceActivity.accessToken != null) {
            map["accessToken"] = DirectModifyPriceActivity.accessToken!!
        }
        map["operator"] = UserCenter.getInstance(context).userInfoBean.id
        map["operatorName"] = UserCenter.getInstance(context).userInfoBean.name
        if (!TextUtils.isEmpty(typeCode)) {
            map["pmsRoomTypeCode"] = typeCode!!
        }
        if (!TextUtils.isEmpty(twoCode)) {
            map["pmsRatePlanCode"] = twoCode!!
        }
        // A non-empty threeCode adds channelCode and lets a non-empty virtual code overwrite the
        // pmsRoomTypeCode set from typeCode above. This step must stay after that one for the
        // override to hold.
        if (!TextUtils.isEmpty(threeCode)) {
            map["channelCode"] = threeCode!!
            if (!TextUtils.isEmpty(virtualPmsRoomTypeCode)) {
                map["pmsRoomTypeCode"] = virtualPmsRoomTypeCode!!
            }
        }
        return map
    }

}
