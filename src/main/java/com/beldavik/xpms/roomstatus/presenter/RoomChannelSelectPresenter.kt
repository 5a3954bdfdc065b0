/*
 * Declares a presenter for IRoomChannelSelectView that keeps a Context but adds no requests.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.mvp.MvpBasePresenter
import com.beldavik.xpms.roomstatus.view.IRoomChannelSelectView

class RoomChannelSelectPresenter constructor(private val mContext: Context) : MvpBasePresenter<IRoomChannelSelectView>() {}
