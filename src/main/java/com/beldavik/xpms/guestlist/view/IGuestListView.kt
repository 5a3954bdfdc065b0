package com.beldavik.xpms.guestlist.view

import com.ixdarex.common.bean.order.AttachmentFilterBean
import com.ixdarex.common.bean.order.GuestListBean
import com.ixdarex.common.mvp.MvpView

/**
 * Implementations must accept null for both lists and the filter.
 */
interface IGuestListView : MvpView {
    fun showData(data: List<GuestListBean>?)
    fun addData(data: List<GuestListBean>?)
    fun showFilter(attachmentFilter: AttachmentFilterBean?)
}
