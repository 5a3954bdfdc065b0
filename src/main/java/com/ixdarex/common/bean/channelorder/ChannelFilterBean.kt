/*
 * Option lists for filtering channel orders, each null until assigned.
 */
package com.ixdarex.common.bean.channelorder

import com.ixdarex.common.bean.datareport.ChannelSource

class ChannelFilterBean {

    var channelOrderStatusList : List<TypeBean>? = null
    var checkedInTypeList : List<TypeBean>? = null
    var paymentTypeList : List<TypeBean>? = null
    var channelSources : List<ChannelSource>? = null

    /**
     * One id and name pair, reused by all three type lists.
     */
    class TypeBean {
        var id : Int = 0
        var name : String? = null
    }

}
