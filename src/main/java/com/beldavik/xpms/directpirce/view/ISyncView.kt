/*
 * Callbacks used by SyncPresenter: one receives the channel list, and the other closes the screen
 * after a successful push.
 */
package com.beldavik.xpms.directpirce.view

import com.ixdarex.common.bean.direct.CmChannelBean
import com.ixdarex.common.mvp.MvpView

interface ISyncView : MvpView {
    fun getChannelList(list: MutableList<CmChannelBean>?)
    fun needFinish()
}
