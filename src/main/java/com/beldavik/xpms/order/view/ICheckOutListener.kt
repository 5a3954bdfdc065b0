/*
 * Checkout callbacks: a failure signal, the non-null fee query result, the surcharge
 * configuration, and submission success.
 */
package com.beldavik.xpms.order.view

import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.mvp.MvpView

interface ICheckOutListener : MvpView {
    /**
     * Carries no error code or message.
     */
    fun onCheckoutFail()

    fun onGetCheckoutQueryCharge(data: OrderRoomFeeResultBean)

    fun onGetCheckoutSurchargeConfig(data: CheckOutConfigBean)

    fun onSubmitCheckoutSuccess()

}
