/*
 * Callbacks for front desk management: a code-and-message result, the user's app menu with its
 * frequently-used-resources attachment, order statistics, and real-time room data that may be
 * null. Two shift callbacks each receive the full BaseResult of ShiftResponse. onUserShift also
 * takes an isChangeHotel flag alongside that result.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.ShiftResponse
import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.mvp.MvpView

interface IFrontDeskManagementView : MvpView {
    fun getResult(code: Int, msg: String)
    fun getUserAppMenu(dataList: List<AppMenuBean>, attachment: FrequentlyUsedResourceAttachment)
    fun getForegroundOrderStatistics(dataList: List<OrderStatisticsBean>)
    fun onGetRealTimeRoomSuccess(model: RealTimeRoom?)
    fun onInValidShift(result: BaseResult<ShiftResponse, Errors>)
    fun onUserShift(isChangeHotel: Boolean, bean: BaseResult<ShiftResponse, Errors>)
}
