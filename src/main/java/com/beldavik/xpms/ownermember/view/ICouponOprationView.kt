/*
 * Callbacks for coupon operations: a completed freeze, a loaded coupon detail, and a successful
 * add with its result.
 */
package com.beldavik.xpms.ownermember.view

import com.ixdarex.common.bean.ownwemember.AddCouponSuccessBean
import com.ixdarex.common.bean.ownwemember.CouponDetailBean
import com.ixdarex.common.mvp.MvpView

interface ICouponOprationView : MvpView {

    fun freezeSuccess()

    fun showDetail(data : CouponDetailBean?)

    fun addCouponSuccess(success : AddCouponSuccessBean)
}
