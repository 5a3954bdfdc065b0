/*
 * Declares the callbacks a screen implementing this MvpView receives: the pyramid recharge bean
 * with its attachment, the SMS recharge bean with its attachment, and the report menu list. Every
 * argument may be null.
 */
package com.beldavik.xpms.lyfullhouse.view

import com.ixdarex.common.bean.fullhouse.PyramidRechargeAttachment
import com.ixdarex.common.bean.fullhouse.PyramidRechargeBean
import com.ixdarex.common.bean.fullhouse.SmsRechargeAttachment
import com.ixdarex.common.bean.fullhouse.SmsRechargeBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.mvp.MvpView

interface IFullHouseView : MvpView{

    fun getPyRamidRecharge(pyramidRechargeBean: PyramidRechargeBean?, pyramidRechargeAttachment: PyramidRechargeAttachment?)

    fun getSmsRecharge(smsRechargeBean: SmsRechargeBean?, smsRechargeAttachment: SmsRechargeAttachment?)

    fun getReportMenu(data: List<AppMenuBean>?)
}
