/*
 * Room search callbacks; success delivers a non-null list of search records, and failure gives no
 * reason.
 */
package com.beldavik.xpms.roomstatus.view

import com.ixdarex.common.bean.realroom.RoomSearchResult
import com.ixdarex.common.mvp.MvpView

interface ISearchView : MvpView {

    fun onSearchRoomSuccess(data: List<RoomSearchResult.SearchRecord>)

    fun onSearchRoomFail()
}
