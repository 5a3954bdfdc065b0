package com.beldavik.xpms.lychannelorder.bean

/**
 * A filter group; code names the request field it sets ("payType", "checkedInType", "channelCode",
 * "orderState"). Used as a map key by instance.
 */
class FilterGroupBean(var code: String, var name: String?, var filterList: List<FilterBean>?)
