/*
 * Declares what a guest-list screen is given: rows that replace its list, rows to append to it,
 * and the attachment filter to show.
 */
package com.beldavik.xpms.guestlist.view

import com.ixdarex.common.bean.order.AttachmentFilterBean
import com.ixdarex.common.bean.order.GuestListBean
import com.ixdarex.common.mvp.MvpView

/**
 * Both lists and the filter arrive non-null.
 */
interface IGuestListView : MvpView {
    fun showData(data: List<GuestListBean>)
    fun addData(data: List<GuestListBean>)
    fun showFilter(attachmentFilter: AttachmentFilterBean)
}
