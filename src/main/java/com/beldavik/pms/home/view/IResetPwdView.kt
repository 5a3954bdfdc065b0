package com.beldavik.pms.home.view

import com.ixdarex.common.mvp.MvpView

interface IResetPwdView: MvpView {
    /**
     * The result code comes with a message.
     */
    fun getResult(code: Int, msg: String)
}
