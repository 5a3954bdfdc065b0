/*
 * Declares the callbacks an identity screen receives: card info loaded, a failed lookup, and a
 * save state keyed by an integer type.
 */
package com.beldavik.xpms.identity.view

import com.ixdarex.common.bean.idcard.IdInfoBean
import com.ixdarex.common.mvp.MvpView

interface IIdentityView:MvpView{
    fun onGetCardInfoSuccess(cardInfo: IdInfoBean)
    fun onGetFailInfo()
    fun onSaveInfoState(type:Int)
}
