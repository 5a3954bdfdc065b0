/*
 * Callbacks for the owner screen: untyped home information, wallet, frequently used resources,
 * menu, red points, to-do list and summary data. Unlike in IHomePageView, getHomeInformation here
 * takes a non-null list, while every other argument may be null.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.WalletBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.OwnerSummaryBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.owner.ToDoBean
import com.ixdarex.common.mvp.MvpView

import java.util.ArrayList

/**
 * 我的
 */
interface IOwnerView : MvpView {
    fun getHomeInformation(anyList: List<Any>)
    fun getWallet(wallet: WalletBean?)
    fun getCommonUseResCode(commonUseData: FrequentlyUsedResourceAttachment?)
    fun getMenuData(data: List<AppMenuBean>?)
    fun getRedPoint(data: ArrayList<RedPointBean>?)
    fun getTodoList(todoList: List<ToDoBean>?)
    fun getSummaryData(data: OwnerSummaryBean?)
}
