/*
 * Fetches the report menu for the logged-in hotel and turns it into grouped filter entries for an
 * IDataReportView. getMenuReport posts the request, and on code 0 hands the menu list to
 * updateBean. updateBean makes one FilterGroupBean for each top-level menu and one FilterBean for
 * each child, attaching a resource path from the table that getResMap fills lazily into mResMap.
 * The result is a one-entry map. Its key is the business overview entry, or a blank FilterBean if
 * no child matches, and its value is the list of every group.
 */
package com.beldavik.pms.datareport.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.view.IDataReportView
import com.beldavik.pms.datareport.view.IReportType

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReportDataPresenter(private val mContext: Context) : MvpBasePresenter<IDataReportView>() {

    /**
     * Caches the report code to resource path table. getResMap fills it only while it is empty, so
     * a non-empty map assigned from outside is returned unchanged.
     */
    var mResMap = mutableMapOf<String, String>()

    fun getMenuReport(module: String, resParentCode: String) {
        if (isViewAttached) {
            view.showProgress(2)
        }
        // resParentCode is sent as parentCode, and the other entries are fixed values sent with
        // every request.
        val map = linkedMapOf<String, Any?>(
                "hotelId" to UserCenter.getInstance(mContext).loginHotelBean.id,
                "busiSystem" to "xpms",
                "parentCode" to resParentCode,
                "frequentlyUsedFlag" to 1,
                "format" to 1,
                "withParentFlag" to 2
        )
        RetrofitClient.create().getUserAppMenuPost(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<MutableList<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>> {
                    override fun onNext(result: BaseResultExp<MutableList<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // updateBean always returns exactly one entry, so getReportMenu
                                // runs once per response. The local named resParentCode holds that
                                // entry's FilterBean key.
                                for (entry in updateBean(result.data)) {
                                    val resParentCode = entry.key
                                    val filterGroupList = entry.value
                                    view.getReportMenu(filterGroupList,resParentCode)
                                }
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.onError(handlerErrorException(e), 2)
                        }
                    }
                })
    }


    /**
     * Null or empty input still yields one entry: a blank FilterBean mapped to an empty group
     * list.
     */
    private fun updateBean(dataList: MutableList<AppMenuBean>?): MutableMap<FilterBean, MutableList<FilterGroupBean>> {
        val reportMap = linkedMapOf<FilterBean, MutableList<FilterGroupBean>>()
        // This starts as a blank bean and is replaced by each child whose code equals
        // businessOverView. If several children match, the last one wins.
        var filterBean = FilterBean()
        val filterGroup = mutableListOf<FilterGroupBean>()
        if (dataList != null && dataList.isNotEmpty()) {
            for (appMenuBean in dataList) {
                val filterGroupBean = FilterGroupBean()
                filterGroupBean.name = appMenuBean.appResName
                val filterList = mutableListOf<FilterBean>()
                // A null childList still adds a group, with an empty filterList.
                appMenuBean.childList?.let {
                    for (menuBean in it) {
                        val filter = FilterBean()
                        filter.code = menuBean.appResCode
                        filter.name = menuBean.appResName
                        filter.nameCn = menuBean.appResNameCn
                        // Codes missing from the table leave resUrl null.
                        filter.resUrl = getResMap()[filter.code]
                        filter.appRedirectType = menuBean.appRedirectType
                        filter.appRedirectUrl = menuBean.appRedirectUrl
                        filter.interactType = menuBean.interactType
                        filter.privilegeFLag = menuBean.privilegeFLag
                        if (menuBean.appResCode == IReportType.businessOverView) {
                            filterBean = filter
                        }
                        filterList.add(filter)
                    }
                }
                filterGroupBean.filterList = filterList
                filterGroup.add(filterGroupBean)
            }
        }
        // All groups sit under the single key, so the view gets the overview entry and the full
        // menu together.
        reportMap.put(filterBean, filterGroup)

        return reportMap
    }

    /**
     * The table is built only when mResMap is empty. Later calls return the same map without
     * rebuilding it.
     */
    private fun getResMap(): MutableMap<String, String> {
        if (mResMap.isEmpty()) {
            mResMap[IReportType.incomeReport] = "/api/app/report/income/operate_income_detail_v2.json"//收益报表
            mResMap[IReportType.operateReport] = "/api/app/report/income/operate_index_detail_v2.json"//经营报表
            mResMap[IReportType.managerReport] = "/api/app/report/order/manager_daily/v3/type_list.json"//经营日报
            mResMap[IReportType.financialReport] = "/api/app/report/fi/order/payment/app_all_summary.json"//结账报表
            mResMap[IReportType.residentReport] = "/api/app/report/hotel/check_in/customer_summary.json"//在住报表
            mResMap[IReportType.closeReport] = "/api/app/report/hotel/shift/summary_new.json"//交接账报表
            mResMap[IReportType.receiptsReport] = "/api/app/report/hotel/shift/gathering_detail_new.json"//操作员收款
            mResMap[IReportType.consumerReport] = "/api/app/report/hotel/shift/receivable_detail_new.json"//操作员消费
            mResMap[IReportType.sourceRoomCollectReport] = "/api/app/report/report_operating/room_income/date_source/room_income_report.json"//收益分析（来源收益分析）
            mResMap[IReportType.sourceRoomDetailReport] = "/api/app/report/report_operating/house_price_details/query.json"//收益分析（来源收益分析 - 明细）
            mResMap[IReportType.salesSummaryReport] = "/api/app/report/fi/smallware/summary.json"//商品消费汇总
            mResMap[IReportType.caterSummaryReport] = "/api/app/report/fi/catering/summary.json"//餐饮消费汇总
            mResMap[IReportType.memberDevelopReport] = "/api/report/v2/vip/report_v2.json"//会员发展报表
            mResMap[IReportType.guestBreakfastReport] = "/api/report/v2/other/breakfast/summary.json"//客户早餐报表
        }
        return mResMap
    }
}
