package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.mvp.MvpView

/**
 * Same checkout callbacks as ICheckOutListener, plus room price success and failure. Fee and
 * config data are non-null.
 */
interface ICheckoutView : MvpView {

    fun onCheckoutFail()

    fun onGetSpecificRoomPriceSuccess(tag: Int, model: MutableList<SpecificRoomPrice>)

    fun onGetSpecificRoomPriceFail()

    fun onGetCheckoutQueryCharge(data: OrderRoomFeeResultBean)

    fun onGetCheckoutSurchargeConfig(data: CheckOutConfigBean)
    fun onSubmitCheckoutSuccess()
}
