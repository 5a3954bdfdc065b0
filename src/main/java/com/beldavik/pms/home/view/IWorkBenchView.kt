/*
 * Workbench callbacks: a code-and-message result, the app menu with its attachment, and red point
 * data. Two error-style callbacks each pass a nullable Throwable together with an int type tag.
 */
package com.beldavik.pms.home.view

import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.mvp.MvpView

import java.util.ArrayList

interface IWorkBenchView : MvpView {
    fun getResult(code: Int, msg: String)
    fun getUserAppMenu(dataList: List<AppMenuBean>, attachment: FrequentlyUsedResourceAttachment)
    fun getRedPoint(data: ArrayList<RedPointBean>?)
    fun getRedPointError(e: Throwable?, type: Int)
    fun userAppMenuSort(e: Throwable?, type: Int)
}
