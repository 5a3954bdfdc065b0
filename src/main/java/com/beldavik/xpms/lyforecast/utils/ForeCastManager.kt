/*
 * Builds the display strings for a room forecast screen: filter options, plus the header row, left
 * column and body grid of two tables. One is a whole-hotel table keyed by date, the other a
 * per-layout table keyed by layout name. Each table has Top, Left and Right builders. Each Left
 * list lines up row by row with its Right grid, and a row is never dropped, so the two stay
 * aligned. All text comes from the companion's mRes, which only getInstance assigns, so
 * getInstance must run before any builder.
 */
package com.beldavik.xpms.lyforecast.utils

import android.content.Context
import android.content.res.Resources
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import com.beldavik.xpms.lyforecast.R
import com.beldavik.xpms.lyforecast.bean.FilterBean
import com.beldavik.xpms.lyforecast.bean.FilterGroupBean
import com.beldavik.xpms.lyforecast.bean.LayoutDataBean
import com.beldavik.xpms.lyforecast.bean.LayoutTypeBean
import com.beldavik.xpms.lyforecast.bean.OCCBean
import com.beldavik.xpms.lyforecast.bean.TotalBean
import com.beldavik.xpms.lyforecast.bean.WholeAttachmentBean
import com.beldavik.xpms.lyforecast.bean.WholeDataBean

class ForeCastManager(context: Context) {
    private val mContext:Context = context


    /**
     * 筛选数据：空房率、出租率两组
     */
    fun getFilterData():List<FilterGroupBean>{
        val filterGroupBeanList = ArrayList<FilterGroupBean>()
        //空房率
        val leftList = ArrayList<FilterBean>()
        leftList.add(FilterBean("layout", "vacancy", mRes.getString(R.string.vacancy_room_rate)))
        leftList.add(FilterBean("whole", "vacancy", mRes.getString(R.string.vacancy_all_rate)))
        filterGroupBeanList.add(FilterGroupBean(leftList, mRes.getString(R.string.vacancy_rate)))
        val rightList = ArrayList<FilterBean>()
        rightList.add(FilterBean("layout", "occupancy", mRes.getString(R.string.occupancy_room_rate)))
        rightList.add(FilterBean("whole", "occupancy", mRes.getString(R.string.occupancy_all_rate)))
        filterGroupBeanList.add(FilterGroupBean(rightList, mRes.getString(R.string.occupancy_rate)))

        return filterGroupBeanList
    }

    /**
     * 整体预测 单元格 顶部数据 动态获取
     */
    fun getWholeTop(type:String):List<String>{
        val topList = ArrayList<String>()
        topList.add(mRes.getString(R.string.sales_volume))
        topList.add(mRes.getString(R.string.sold_night))
        topList.add(mRes.getString(R.string.vacancy_volume))
        if (type == "vacancy") {
            topList.add(mRes.getString(R.string.vacancy_will_rate))
        } else {
            topList.add(mRes.getString(R.string.vacancy_money))
            topList.add(mRes.getString(R.string.occupancy_rate))
            topList.add(mRes.getString(R.string.sold_adr))
            topList.add(mRes.getString(R.string.sold_revpar))
        }
        return topList
    }

    /**
     * 整体预测 单元格 左边数据 动态获取
     */
    fun getWholeLeft(type:String,wholeDataList:List<WholeDataBean>):List<String>{
        val list = ArrayList<String>()
        if (type == "occupancy") {
            list.add(mRes.getString(R.string.forecast_sum))
        }
        wholeDataList.forEach {
            var dateStr = "--"
            if (!it.scdate.isNullOrEmpty()){ //时间 防止 时间为空
                // Keeps the text after the first five characters, so a non-empty scdate needs at
                // least five characters or substring throws.
                dateStr = it.scdate!!.substring(5)
            }
            list.add(dateStr)
        }
        return list
    }

    /**
     * 整体预测 单元格 右侧数据 动态获取
     */
    fun getWholeRight(type:String, wholeDataList:List<WholeDataBean>, wholeAttachmentBean: WholeAttachmentBean):List<List<String>>{
        val dataList = ArrayList<List<String>>()
        if (type == "occupancy") {
            if (wholeAttachmentBean.forecastTotal == null) {
                dataList.add(ArrayList<String>())
            } else {
                dataList.add(getWholeBeanDataStrList(type,wholeAttachmentBean.forecastTotal!!))
            }
        }

       wholeDataList.forEach {
            val beanDataList = getWholeBeanDataStrList(type,it)
            dataList.add(beanDataList)
        }
        return dataList
    }

    /**
     * Formats one WholeDataBean into a row. Stock, formatted roomNightsTotal and remainder are
     * always first. Each ratio whose divisor is zero is replaced by "0%" or by the hotel currency
     * symbol plus "0.00". With doubles, a zero divisor would otherwise produce Infinity or NaN.
     */
    private fun getWholeBeanDataStrList(type:String, wholeBean: WholeDataBean):List<String>{
        val list = ArrayList<String>()
        list.add(wholeBean!!.stock.toString())
        list.add(CommonUtils.changeDouble(wholeBean!!.roomNightsTotal))
        list.add(wholeBean!!.remainder.toString())
        if (type == "vacancy") {
            if (wholeBean!!.stock == 0) {
                list.add("0%")
            } else {
                // Share of stock still unsold, e.g. remainder 3 over stock 12 gives 0.25, which
                // changeRoomRate formats.
                val roomRate = CommonUtils.changeRoomRate(wholeBean!!.remainder.toDouble() / wholeBean!!.stock.toDouble())
                list.add(roomRate)
            }
        } else {
            // Occupancy row: total revenue, then overall nights over stock, revenue per night sold
            // and revenue per stock unit. These are followed by the same three figures for the
            // sale, store and online groups, making sixteen cells.
            list.add(CommonUtils.changeMoney(wholeBean!!.roomPriceTotal))
            if (wholeBean!!.stock == 0) {
                list.add("0%")
            } else {
                val rate = CommonUtils.changeRoomRate(wholeBean!!.roomNightsTotal / wholeBean!!.stock.toDouble())
                list.add(rate)
            }
            if (wholeBean!!.roomNightsTotal.toDouble() == 0.0) {
                list.add("${UserCenter.getInstance(ActivityUtils.getTopActivity()).hotelSymbolUnit}0.00")
            } else {
                // Revenue per room night, e.g. 1200 over 8 nights gives 150.
                list.add(CommonUtils.changeMoney(wholeBean!!.roomPriceTotal / wholeBean!!.roomNightsTotal))
            }
            if (wholeBean!!.stock == 0) {
                list.add("${UserCenter.getInstance(ActivityUtils.getTopActivity()).hotelSymbolUnit}0.00")
            } else {
                // Revenue spread over all stock, e.g. 1200 over stock 10 gives 120.
                list.add(CommonUtils.changeMoney(wholeBean!!.roomPriceTotal.toDouble() / wholeBean!!.stock.toDouble()))
            }
            if (wholeBean!!.stock == 0) {
                list.add("0%")
            } else {
                // The sale, store and online groups each repeat the pattern: nights over stock,
                // their price over their nights, then their price over stock.
                list.add(CommonUtils.changeRoomRate(wholeBean!!.saleRoomNight / wholeBean!!.stock))
            }
            if (wholeBean!!.saleRoomNight == 0.0){
                list.add("${UserCenter.getInstance(ActivityUtils.getTopActivity()).hotelSymbolUnit}0.00")
            }else{
                list.add(CommonUtils.changeMoney(wholeBean!!.saleRoomPrice / wholeBean!!.saleRoomNight))
            }
            if (wholeBean!!.stock == 0){
                list.add("${UserCenter.getInstance(ActivityUtils.getTopActivity()).hotelSymbolUnit}0.00")
            }else{
                list.add(CommonUtils.changeMoney(wholeBean!!.saleRoomPrice.toDouble() / wholeBean!!.stock))
            }
            if (wholeBean!!.stock == 0) {
                list.add("0%")
            } else {
                list.add(CommonUtils.changeRoomRate(wholeBean!!.storeRoomNight / wholeBean!!.stock))
            }
            if (wholeBean!!.storeRoomNight == 0.toDouble()){
                list.add("${UserCenter.getInstance(ActivityUtils.getTopActivity()).hotelSymbolUnit}0.00")
            }else{
                list.add(CommonUtils.changeMoney(wholeBean!!.storeRoomPrice / wholeBean!!.storeRoomNight))
            }
            if (wholeBean!!.stock == 0){
                list.add("${UserCenter.getInstance(ActivityUtils.getTopActivity()).hotelSymbolUnit}0.00")
            }else{
                list.add(CommonUtils.changeMoney(wholeBean!!.storeRoomPrice.toDouble() / wholeBean!!.stock))
            }
            if (wholeBean!!.stock == 0) {
                list.add("0%")
            } else {
                list.add(CommonUtils.changeRoomRate(wholeBean!!.onlineRoomNight / wholeBean!!.stock))
            }
            if (wholeBean!!.onlineRoomNight == 0.toDouble()){
                list.add("${UserCenter.getInstance(ActivityUtils.getTopActivity()).hotelSymbolUnit}0.00")
            }else{
                list.add(CommonUtils.changeMoney(wholeBean!!.onlineRoomPrice / wholeBean!!.onlineRoomNight))
            }
            if (wholeBean!!.stock == 0){
                list.add("${UserCenter.getInstance(ActivityUtils.getTopActivity()).hotelSymbolUnit}0.00")
            }else{
                list.add(CommonUtils.changeMoney(wholeBean!!.onlineRoomPrice.toDouble() / wholeBean!!.stock))
            }
        }
        return list
    }

    /**
     * 户型预测 单元格 顶部 数据 动态获取
     */
    fun getLayoutTop(type:String, list:List<OCCBean>?):List<String>{
        // The first header sits above the per-layout room-total column. Each OCC entry then adds
        // one date header, trimmed the same way as in getWholeLeft.
        val topList = ArrayList<String>()
        topList.add(mRes.getString(R.string.total_room))
        if(!list.isNullOrEmpty()){
            list.forEach { bean ->
                var dateStr = "--"
                if (!bean.date.isNullOrEmpty()){ //时间 防止 时间为空
                    dateStr = bean.date!!.substring(5)
                }
                topList.add(dateStr)
            }
        }
        return topList
    }

    /**
     * 户型预测 单元格 左侧 数据 动态获取
     */
    fun getLayoutLeft(type: String, layoutDataList:List<LayoutDataBean>?):List<String>{
        // Row labels in the order getLayoutRight emits rows: the rate row, the forecast-sum row,
        // then one name per layout. A null or empty layout list yields only the two fixed labels.
        val list = ArrayList<String>()
        if (type == "vacancy" ) {
            list.add(mRes.getString(R.string.total_vacany_rate))
        } else {
            list.add(mRes.getString(R.string.total_rental_rate))
        }
        list.add(mRes.getString(R.string.forecast_sum))
        if (!layoutDataList.isNullOrEmpty()){
            layoutDataList.forEach {
                list.add(CommonUtils.changeStr(it.layoutName))
            }
        }
        return list
    }

    /**
     * 户型预测 右侧 单元格 数据 动态获取
     */
    fun getLayoutRight(type: String, layoutData:LayoutTypeBean):List<List<String>>{
        val list = ArrayList<List<String>>()
        // This rate row is always present; an empty list keeps its position when oCC is empty.
        val occList = layoutData.OCC //OCC 系列
        if (!occList.isNullOrEmpty()) {
            val strList = ArrayList<String>()
            // The rate row has no room total, so "/" fills that column.
            strList.add("/")
            occList.forEach {
                if (type == "vacancy") {
                    // Rates are formatted with changeDoubleTwo and then suffixed with "%".
                    strList.add(CommonUtils.changeDoubleTwo(it.vacancy) + "%")
                } else {
                    strList.add(CommonUtils.changeDoubleTwo(it.occ) + "%")
                }
            }
            list.add(strList)
        } else {
            list.add(ArrayList<String>())
        }
        val totalList = layoutData.totalList //最上方 汇总
        if (!totalList.isNullOrEmpty()) {
            val strList = ArrayList<String>()
            // The totals row starts with the overall stock and then shows per date either the
            // remaining rooms or the rented count.
            strList.add(layoutData.stockNumTotal.toString())
            totalList.forEach {
                if (type == "vacancy") {
                    strList.add(it.remainder.toString())
                } else {
                    strList.add(it.rental.toString())
                }
            }
            list.add(strList)
        }else{
            list.add(ArrayList<String>())
        }

        // One row per layout entry, matching the names getLayoutLeft lists from the same data.
        val layoutDetailDataList = layoutData.layoutData //汇总 详情
        if(!layoutDetailDataList.isNullOrEmpty()){
            layoutDetailDataList.forEach {
                val dataList = it.dataList
                // A layout with no dataList entries adds an empty row.
                if (!dataList.isNullOrEmpty()) {
                    val strList = ArrayList<String>()
                    // Room total is taken from the first date's stock plus lockNum, e.g. 20 + 2
                    // shows "22".
                    strList.add((dataList.get(0).stock + dataList.get(0).lockNum).toString())
                    dataList.forEach {
                        if (type == "vacancy") {
                            strList.add(it.remainder.toString())
                        } else {
                            // Occupied count is derived as stock minus remainder, e.g. 20 - 5
                            // shows "15".
                            strList.add((it.stock - it.remainder).toString())
                        }
                    }
                    list.add(strList)
                } else {
                    list.add(ArrayList<String>())
                }
            }
        }
        return list
    }


    companion object{
        /**
         * Shared singleton. mRes is the Resources held by the companion and read by every builder.
         */
        private var instance: ForeCastManager? = null
        private lateinit var mRes: Resources

        /**
         * Double-checked creation guarded by the MultiLanguageUtil class lock. mRes is assigned
         * only while no instance exists, so later calls with another context keep the first
         * context's resources.
         */
        fun getInstance(context: Context): ForeCastManager {
            if (instance == null) {
                synchronized(MultiLanguageUtil::class.java) {
                    mRes = context.resources
                    if (instance == null) {
                        instance = ForeCastManager(context)
                    }
                }
            }
            return instance!!
        }
    }
}
