/*
 * View callbacks for account binding: the list of bound accounts, a bind result that may be null,
 * and unbinding.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.me.BindAccountInfoBean
import com.ixdarex.common.mvp.MvpView

interface IAccountManageView: MvpView {
    fun getBindAccount(data: List<BindAccountInfoBean>?)
    fun bindSuccess(data: BindAccountInfoBean?)
    fun unBindSuccess()
}
