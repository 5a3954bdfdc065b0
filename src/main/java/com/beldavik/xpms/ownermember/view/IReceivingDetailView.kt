/*
 * A single callback that delivers the loaded detail of a coupon receive record.
 */
package com.beldavik.xpms.ownermember.view

import com.ixdarex.common.bean.ownwemember.CouponReceiveDetailBean
import com.ixdarex.common.mvp.MvpView

interface IReceivingDetailView : MvpView {
    fun onGetReceiveDetail(data : CouponReceiveDetailBean)
}
