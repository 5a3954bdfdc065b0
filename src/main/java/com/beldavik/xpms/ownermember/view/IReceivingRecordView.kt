/*
 * Fed by ReceivingRecordPresenter: a page of records with its total count, and freeze success.
 */
package com.beldavik.xpms.ownermember.view

import com.ixdarex.common.bean.ownwemember.CouponReceiveBean
import com.ixdarex.common.mvp.MvpView

interface IReceivingRecordView : MvpView {

    fun onGetCouponReceiveList(data : MutableList<CouponReceiveBean>?,total:Int)

    fun freezeSuccess()
}
