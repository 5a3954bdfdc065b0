/*
 * Declares callbacks for a recharge screen: pyramid and SMS option lists, each arriving with a
 * RechargeTipBean, then a business id, a nullable pay string and a no-argument thirdSuccess
 * notice.
 */
package com.beldavik.xpms.lyfullhouse.view

import com.ixdarex.common.bean.fullhouse.RechargeBean
import com.ixdarex.common.bean.fullhouse.RechargeTipBean
import com.ixdarex.common.mvp.MvpView

interface IRechargeView : MvpView {

    fun getPyramidRechargeList(rechargeList: MutableList<RechargeBean>?, rechargeTipBean: RechargeTipBean?)
    fun getSmsRechargeList(rechargeList: MutableList<RechargeBean>?, rechargeTipBean: RechargeTipBean?)
    fun getBusinessId(businessId: Long)
    fun getPayStr(data: String?)
    fun thirdSuccess()
}
