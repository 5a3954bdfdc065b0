/*
 * Callbacks a coupon list screen receives: a failed or successful load of hotel staff as filter
 * groups, and a loaded coupon list.
 */
package com.beldavik.xpms.ownermember.view

import com.ixdarex.common.bean.ownwemember.CouponFilterGroupBean
import com.ixdarex.common.bean.ownwemember.CouponListBean
import com.ixdarex.common.mvp.MvpView

interface ICouponListView: MvpView {

    fun onGetHotelStaffFailed()
    /**
     * 获取员工列表成功
     *
     * @param beans
     */
    fun onGetHotelStaffSuccess(beans: List<CouponFilterGroupBean>?)

    /**
     * 获取优惠券列表成功
     * @param beans
     */
    fun onGetCouponListSuccess(beans: List<CouponListBean>?)
}
