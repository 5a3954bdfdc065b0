/*
 * Member search callbacks; the success list is nullable, so both null and empty results need
 * handling.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.bookroom.HotelMember
import com.ixdarex.common.mvp.MvpView

interface ISearchPersonSelectView : MvpView {

    fun onSearchPersonSuccess(data: List<HotelMember>?)

    fun onSearchPersonFail()
}
