package com.beldavik.xpms.lychannelorder.view

import com.ixdarex.common.mvp.MvpView

/**
 * Outcome of a refusal request. On failure the view gets the message text to show.
 */
interface IChannelRefuseView : MvpView {

    fun getSuccess()
    fun getFail(msg:String)
}
