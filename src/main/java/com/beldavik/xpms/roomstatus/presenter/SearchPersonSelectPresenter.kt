/*
 * Presenter for ISearchPersonSelectView that stores a context and adds nothing beyond
 * MvpBasePresenter.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context

import com.ixdarex.common.mvp.MvpBasePresenter
import com.beldavik.xpms.roomstatus.view.ISearchPersonSelectView

class SearchPersonSelectPresenter(private val mContext: Context) : MvpBasePresenter<ISearchPersonSelectView>() {

}
