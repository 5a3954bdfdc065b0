package com.beldavik.xpms.lyforecast.view

import com.ixdarex.common.mvp.MvpView
import com.beldavik.xpms.lyforecast.bean.LayoutTypeBean
import com.beldavik.xpms.lyforecast.bean.WholeAttachmentBean
import com.beldavik.xpms.lyforecast.bean.WholeDataBean

/**整体报表 view
 */
interface IForecastReportView : MvpView {

    /**数据绑定*/
    fun getLayoutData(layoutData: LayoutTypeBean)

    /**获取整体报表数据后展示*/
    fun getWholeData(wholeDataList: MutableList<WholeDataBean>, wholeAttachmentBean: WholeAttachmentBean)

    /**展示数据为空的界面*/
    fun showEmpty()
}
