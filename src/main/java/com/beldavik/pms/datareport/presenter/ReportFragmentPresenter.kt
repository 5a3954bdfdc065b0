/*
 * Fetches data-report content and filter options from the backend, converts the responses into the
 * beans and filter groups a report screen shows, and hands them to the attached IReportView.
 * getReport takes a raw JSON body through a Retrofit callback, inspects its "data" and
 * "attachments" fields with Gson, and updateJson then chooses one typed view callback by report
 * code. The filter and team methods instead subscribe to RxJava 1 observables on the io scheduler,
 * receive their results on the Android main thread, and reshape lists into
 * FilterGroupBean/FilterBean pairs. Each callback first checks isViewAttached, and the work keeps
 * no presenter state besides mContext.
 */
package com.beldavik.pms.datareport.presenter

import android.content.Context

import com.google.gson.JsonParser
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.datareport.CaterCategoryFilterBean
import com.ixdarex.common.bean.datareport.FilterOperateShiftBean
import com.ixdarex.common.bean.datareport.PaymentItem
import com.ixdarex.common.bean.datareport.SecondDept
import com.ixdarex.common.bean.datareport.TeamRoomBean
import com.ixdarex.common.bean.datareport.TeamRoomDetailBean
import com.ixdarex.common.bean.datareport.WareSecondBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.Utils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.BusinessBean
import com.beldavik.pms.datareport.bean.CateringSummaryBean
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean
import com.beldavik.pms.datareport.bean.FinancialBean
import com.beldavik.pms.datareport.bean.GuestBreakfastAttachBean
import com.beldavik.pms.datareport.bean.GuestBreakfastBean
import com.beldavik.pms.datareport.bean.HandoverBean
import com.beldavik.pms.datareport.bean.HandoverSummaryBean
import com.beldavik.pms.datareport.bean.MemberDevelopBean
import com.beldavik.pms.datareport.bean.ReportTypeBean
import com.beldavik.pms.datareport.bean.RoomSourceSumAttachBean
import com.beldavik.pms.datareport.bean.RoomSourceSumBean
import com.beldavik.pms.datareport.bean.SourceRoomDetailBean
import com.beldavik.pms.datareport.bean.StayGuestAttachBean
import com.beldavik.pms.datareport.bean.StayGuestBean
import com.beldavik.pms.datareport.bean.WareParentSummaryBean
import com.beldavik.pms.datareport.bean.WareSummaryBean
import com.beldavik.pms.datareport.view.IReportType
import com.beldavik.pms.datareport.view.IReportView

import java.io.IOException
import java.util.ArrayList

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * mContext is the only field; it supplies the logged-in hotel id from UserCenter, the localized
 * group labels from resources, and the context that handleErrorCode uses to build error messages.
 */
class ReportFragmentPresenter(private val mContext: Context) : MvpBasePresenter<IReportView>() {

    /**
     * Posts the caller's query to the endpoint named by filterBean.resUrl and routes the result by
     * filterBean.code. Progress and every error or empty signal here use the tag 3, while the
     * filter and team methods below use 2. Only failures and the empty case are reported directly;
     * a successful result goes to the view through updateJson's typed callbacks.
     */
    fun getReport(filterBean: FilterBean, mapOf: HashMap<String, Any>) {
        LogUtils.e("---------", mapOf)
        // With no view attached, the request is still sent, and the callbacks below then drop its
        // result because they repeat this check.
        if (isViewAttached) {
            view.showProgress(3)
        }
        // Writes into the caller's map, so the map keeps "lang" and "timeZone" after the call, and
        // any values it already held under those keys are overwritten.
        mapOf["lang"] = MultiLanguageUtil.getInstance().languageType
        mapOf["timeZone"] = Utils.getTimeZone()
        // The endpoint returns a raw ResponseBody and not a typed BaseResult because the "data"
        // field may be an object, an array or null, and some reports also read "attachments".
        val call = RetrofitClient.create().getReportInfo(filterBean.resUrl, mapOf)
        // On Android, Retrofit delivers enqueue callbacks on the main thread, so the view methods
        // can be called from here without switching threads.
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // If the view detached while the request was in flight, the response is ignored
                // and nothing is reported.
                if (isViewAttached) {
                    try {
                        // Retrofit leaves body() null for non-2xx HTTP responses, so an HTTP error
                        // status reaches onError as a bare Throwable passed through
                        // handlerErrorException.
                        if (response.body() == null) {
                            view.onError(handlerErrorException(Throwable()), 3)
                            return
                        }
                        // ResponseBody.string() consumes the stream, so it is read once here and
                        // the resulting json string is parsed again for each field lookup below.
                        val json = response.body()!!.string()
                        // Parsed as a BaseResult only to read code and msg; the typed payload is
                        // taken later from the "data" subtree.
                        val result = GsonUtil.parseJsonWithGson(json, BaseResult::class.java)
                        if (result.code == 0) {
                            // A JSON null "data" with code 0 counts as an empty report and shows
                            // the empty state before any parsing by report type.
                            if (JsonParser().parse(json).asJsonObject["data"].isJsonNull) {
                                view.showEmpty()
                                return
                            }
                            // The "data" subtree is turned back into a string so updateJson can
                            // parse it with GsonUtil. Object-shaped data is later read as a single
                            // bean, and array-shaped data as a list.
                            val dataJson = if (JsonParser().parse(json).asJsonObject["data"].isJsonObject) {
                                JsonParser().parse(json).asJsonObject.getAsJsonObject("data").toString()
                            } else {
                                JsonParser().parse(json).asJsonObject.getAsJsonArray("data").toString()
                            }
                            // attachStr remains null for every report except the three handled
                            // below, and updateJson reads it only for those same three codes.
                            var attachStr: String? = null
                            if (IReportType.residentReport == filterBean.code || IReportType.sourceRoomCollectReport == filterBean.code) {
                                attachStr = JsonParser().parse(json).asJsonObject.getAsJsonObject("attachments").toString()
                            }
                            // The guest breakfast report takes only the "total" object inside
                            // "attachments", while the resident and room-source summary reports
                            // use the whole "attachments" object.
                            if (IReportType.guestBreakfastReport == filterBean.code) {
                                attachStr = JsonParser().parse(json).asJsonObject.getAsJsonObject("attachments").getAsJsonObject("total")?.toString()
                            }
                            updateJson(filterBean.code, dataJson, attachStr)
                        } else {
                            // A non-zero business code is turned into a message by handleErrorCode
                            // and reported with tag 3; the payload is not examined.
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 3)
                        }
                    } catch (e: IOException) {
                        view.onError(handlerErrorException(e), 3)
                    } catch (e: RuntimeException) {
                        view.onError(handlerErrorException(e), 3)
                    }
                }
            }

            // Network-level failures such as timeouts or lost connections arrive here and not in
            // onResponse.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                if (isViewAttached) {
                    view.onError(handlerErrorException(t), 3)
                }
            }
        })
    }

    /**
     * 根据类型解析不同类型的数据
     */
    private fun updateJson(code: String?, json: String, attachStr: String?) {
        // Compares the report code with each IReportType constant in turn and parses json into the
        // bean type for that report. A code that matches no branch produces no view callback at
        // all.
        if (code == IReportType.incomeReport) { // 营收总览报表
            // The income and operate overviews share the BusinessBean list shape and differ only
            // in which view method receives it.
            val data = GsonUtil.parseString2List(json, BusinessBean::class.java)
            view.getIncomeReport(data)
        } else if (code == IReportType.operateReport) { // 营业总览
            val data = GsonUtil.parseString2List(json, BusinessBean::class.java)
            view.getOperateReport(data)
        } else if (code == IReportType.financialReport) { // 财务总览
            val data = GsonUtil.parseJsonWithGson(json, FinancialBean::class.java)
            // The financial overview is shown when at least one section has content. For example,
            // allSummary null, itemSummary empty and paywaySummary with one entry still shows the
            // report; a bean with all three null or empty shows the empty state.
            if ((data != null) && ((data.allSummary != null) || (data.itemSummary != null && data.itemSummary!!.isNotEmpty()) || (data.paywaySummary != null && data.paywaySummary!!.isNotEmpty()))) {
                view.getFinancialReport(data)
            } else {
                view.showEmpty()
            }
        } else if (code == IReportType.caterSummaryReport) { // 餐饮汇总表
            val data = GsonUtil.parseString2List(json, CateringSummaryBean::class.java)
            view.getCateringSummaryData(data)
        } else if (code == IReportType.salesSummaryReport) { // 商品汇总表
            // The server nests goods as parent type, then category (typeSummaryResults), then
            // small-ware rows (smallwareSummaryResults); the view receives only the innermost rows
            // as one flat list, in server order.
            val typeBeanList = GsonUtil.parseString2List(json, WareParentSummaryBean::class.java)
            // 处理成商品二级类别的列表
            val data = ArrayList<WareSummaryBean>()
            // Example: two parent types, the first with categories holding 3 and 0 rows and the
            // second with a null category list, flatten to a list of 3. Null or empty levels are
            // skipped, and no empty state is shown even when the result is empty.
            for (typeBean in typeBeanList) {
                if (!typeBean.typeSummaryResults.isNullOrEmpty()) {
                    typeBean.typeSummaryResults?.forEach {
                        if (!it.smallwareSummaryResults.isNullOrEmpty()) {
                            data.addAll(it.smallwareSummaryResults!!)
                        }
                    }
                }
            }
            view.getWareSummaryData(data)
        } else if (code == IReportType.receiptsReport) { // 收款表
            // The receipts and consumer-detail reports both parse into HandoverBean and reach the
            // view through different callbacks; neither is checked for emptiness here.
            val handoverBean = GsonUtil.parseJsonWithGson(json, HandoverBean::class.java)
            view.getReceiptsReport(handoverBean)
        } else if (code == IReportType.memberDevelopReport) { // 会员发展表
            val memberDevelopBean = GsonUtil.parseJsonWithGson(json, MemberDevelopBean::class.java)
            view.getMemberDevelopData(memberDevelopBean)
        } else if (code == IReportType.consumerReport) { // 消费明细表
            val handoverBean = GsonUtil.parseJsonWithGson(json, HandoverBean::class.java)
            view.getConsumerReport(handoverBean)
        } else if (code == IReportType.managerReport) { // 管理层报表
            // The manager report is passed on as a list of ReportTypeBean without an emptiness
            // check.
            val data = GsonUtil.parseString2List(json, ReportTypeBean::class.java)
            view.getManagerReport(data)
        } else if (code == IReportType.residentReport) { // 在住客人汇总
            val data = GsonUtil.parseString2List(json, StayGuestBean::class.java)
            // attachStr comes from the "attachments" object captured in getReport for this code,
            // and the attachment bean is parsed whether or not data has rows.
            val attachBean = GsonUtil.parseJsonWithGson(attachStr, StayGuestAttachBean::class.java)
            // An empty row list shows the empty state even if attachment totals were present.
            if (data != null && data.isNotEmpty()) {
                view.getReportMoreData(data, attachBean)
            } else {
                view.showEmpty()
            }
        } else if (code == IReportType.guestBreakfastReport) { // 客人早餐
            val data = GsonUtil.parseString2List(json, GuestBreakfastBean::class.java)
            val attachBean = GsonUtil.parseJsonWithGson(attachStr, GuestBreakfastAttachBean::class.java)
            // The breakfast rows decide between data and empty state; the attachment here is only
            // the "total" object.
            if (data != null && data.isNotEmpty()) {
                view.getGuestBreakfastData(data, attachBean)
            } else {
                view.showEmpty()
            }
        } else if (code == IReportType.closeReport) { // 交班汇总表
            val data = GsonUtil.parseJsonWithGson(json, HandoverSummaryBean::class.java)
            // The handover summary counts as non-empty if either payment list has entries or
            // either total is non-null, so a bean with only gatheringTotal set is still shown.
            if (data != null && ((data.gatheringPaymentList != null && data.gatheringPaymentList!!.isNotEmpty())
                            || (data.receivablePaymentList != null && data.receivablePaymentList!!.isNotEmpty())
                            || data.gatheringTotal != null || data.receivableTotal != null)) {
                view.getHandoverSummaryReport(data)
            } else {
                view.showEmpty()
            }
        } else if (code == IReportType.sourceRoomDetailReport) { // 房源状态报表 // 详情
            // The room-source detail list is passed on directly, so an empty list reaches the view
            // as data and not as the empty state.
            val data = GsonUtil.parseString2List(json, SourceRoomDetailBean::class.java)
            view.getSourceRoomDetailData(data)
        } else if (code == IReportType.sourceRoomCollectReport) { // 房源状态报表 // 汇总
            val data = GsonUtil.parseString2List(json, RoomSourceSumBean::class.java)
            // The room-source summary pairs its rows with the whole attachments object and, like
            // the resident report, falls back to the empty state when there are no rows.
            val attachBean = GsonUtil.parseJsonWithGson(attachStr, RoomSourceSumAttachBean::class.java)
            if (data != null && data.isNotEmpty()) {
                view.getRoomSourceSumData(data, attachBean)
            } else {
                view.showEmpty()
            }
        }
    }

    /**
     * 获取筛选条件-交班
     */
    fun getFilterReport(startDate: String, endDate: String, scene: Int) {
        // Loads the shift-related filter options for a date range and scene, and the view receives
        // them as grouped filters. Progress, completion and errors all use tag 2.
        if (isViewAttached) {
            view.showProgress(2)
        }
        // The hotel id comes from the logged-in hotel in UserCenter; the dates and scene are sent
        // exactly as the caller passes them.
        val map = mutableMapOf<String, Any>()
        map["hotelId"] = UserCenter.getInstance(mContext).loginHotelBean.id
        map["startDate"] = startDate
        map["endDate"] = endDate
        map["scene"] = scene
        // The request runs on the io scheduler and its callbacks run on the main thread, so onNext
        // can touch the view directly.
        RetrofitClient.create().getFilterReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<FilterOperateShiftBean, Errors>> {
                    // Under the RxJava contract, onCompleted follows a delivered onNext and does
                    // not follow onError, so the view receives one of onCompleted(2) or
                    // onError(..., 2) at the end.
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

                    // A code of 0 is a success even if data is null; getGroupFilterBean then
                    // returns an empty group list.
                    override fun onNext(result: BaseResult<FilterOperateShiftBean, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                view.getFilterGroup(getGroupFilterBean(result.data))
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * 处理交班接口返回的数据，处理成分组形式返回
     */
    private fun getGroupFilterBean(filterData: FilterOperateShiftBean?): MutableList<FilterGroupBean> {
        // Turns each non-empty option list in the response into one FilterGroupBean, in a fixed
        // order: shift, operator, payment classify, second department, consume item, payment item,
        // channel. The group code is the parameter key the options stand for.
        val dataList = ArrayList<FilterGroupBean>()
        // A null payload yields an empty list, and so does a payload whose lists are all null or
        // empty, so the view may receive no groups.
        if (filterData != null) {
            if (!filterData.shifts.isNullOrEmpty()) {
                val shiftFilterGroup = FilterGroupBean()
                // Shift options carry their value in FilterBean.id, as do operator options; the
                // groups further down put their value in FilterBean.code.
                shiftFilterGroup.code = "shiftId"
                shiftFilterGroup.name = mContext.resources.getString(R.string.select_shift)
                val shiftList = ArrayList<FilterBean>()
                for (shift in filterData.shifts!!) {
                    val filterBean = FilterBean()
                    filterBean.id = shift.id
                    filterBean.name = shift.name
                    shiftList.add(filterBean)
                }
                shiftFilterGroup.filterList = shiftList
                dataList.add(shiftFilterGroup)
            }
            if (!filterData.operatorList.isNullOrEmpty()) {
                val operateFilterGroup = FilterGroupBean()
                operateFilterGroup.code = "operator"
                operateFilterGroup.name = mContext.resources.getString(R.string.select_operate)
                // Only the operator group is set to multiple here; the other groups in this method
                // keep whatever FilterGroupBean sets by default.
                operateFilterGroup.multiple = true
                val operateList = ArrayList<FilterBean>()
                for (operate in filterData.operatorList!!) {
                    val filterBean = FilterBean()
                    filterBean.id = operate.operator
                    filterBean.name = operate.operatorName
                    operateList.add(filterBean)
                }
                operateFilterGroup.filterList = operateList
                dataList.add(operateFilterGroup)
            }
            //支付方式
            if (!filterData.paymentClassifies.isNullOrEmpty()) {
                val paywayFilterGroup = FilterGroupBean()
                paywayFilterGroup.code = "paymentClassifyCode"
                paywayFilterGroup.name = mContext.resources.getString(R.string.select_payway)
                val paywayList = java.util.ArrayList<FilterBean>()
                for (paywayBean in filterData.paymentClassifies!!) {
                    val filterBean = FilterBean()
                    // Payment-classify options use the classify code as value and its name as
                    // label.
                    filterBean.code = paywayBean.paymentClassifyCode
                    filterBean.name = paywayBean.paymentClassifyName
                    paywayList.add(filterBean)
                }
                paywayFilterGroup.filterList = paywayList
                dataList.add(paywayFilterGroup)
            }
            //部门
            if (!filterData.secondDepts.isNullOrEmpty()) {
                val departmentFilterGroup = FilterGroupBean()
                departmentFilterGroup.code = "secondDepartmentCode"
                departmentFilterGroup.name = mContext.resources.getString(R.string.select_depart)
                val departmentList = java.util.ArrayList<FilterBean>()
                for (deptBean in filterData.secondDepts!!) {
                    val filterBean = FilterBean()
                    filterBean.code = deptBean.secondDepartmentCode
                    filterBean.name = deptBean.secondDepartmentName
                    departmentList.add(filterBean)
                }
                departmentFilterGroup.filterList = departmentList
                dataList.add(departmentFilterGroup)
            }
            //消费汇总项目
            if (!filterData.consumeItems.isNullOrEmpty()) {
                val consumeItemFilterGroup = FilterGroupBean()
                consumeItemFilterGroup.code = "consumeCodeAndId"
                // The consume-item and payment-item groups use the same select_project label and
                // are told apart only by their codes.
                consumeItemFilterGroup.name = mContext.resources.getString(R.string.select_project)
                val consumeItemList = java.util.ArrayList<FilterBean>()
                for (consumeBean in filterData.consumeItems!!) {
                    val filterBean = FilterBean()
                    filterBean.code = consumeBean.consumeCodeAndId
                    filterBean.name = consumeBean.consumeName
                    consumeItemList.add(filterBean)
                }
                consumeItemFilterGroup.filterList = consumeItemList
                dataList.add(consumeItemFilterGroup)
            }
            //项目汇总项目
            if (!filterData.paymentItems.isNullOrEmpty()) {
                val paymentItemFilterGroup = FilterGroupBean()
                paymentItemFilterGroup.code = "itemSummaryCode"
                paymentItemFilterGroup.name = mContext.resources.getString(R.string.select_project)
                val paymentItemList = java.util.ArrayList<FilterBean>()
                for (paymentBean in filterData.paymentItems!!) {
                    val filterBean = FilterBean()
                    filterBean.code = paymentBean.itemSummaryCode
                    filterBean.name = paymentBean.itemName
                    paymentItemList.add(filterBean)
                }
                paymentItemFilterGroup.filterList = paymentItemList
                dataList.add(paymentItemFilterGroup)
            }
            if (!filterData.channelSources.isNullOrEmpty()) {
                // 客源渠道
                val channelFilterGroup = FilterGroupBean()
                // Channel options take their code and name straight from each channel source
                // entry.
                channelFilterGroup.code = "channelCode"
                channelFilterGroup.name = mContext.resources.getString(R.string.select_channel)
                val channelList = java.util.ArrayList<FilterBean>()
                for (channelBean in filterData.channelSources!!) {
                    val filterBean = FilterBean()
                    filterBean.code = channelBean.code
                    filterBean.name = channelBean.name
                    channelList.add(filterBean)
                }
                channelFilterGroup.filterList = channelList
                dataList.add(channelFilterGroup)
            }
        }
        // An empty source list never adds a group, so the view only ever sees groups with options.
        return dataList
    }

    /**
     * 获取项目汇总表-筛选项
     */
    fun getFilterProject(paymentClassifyCode: String) {
        // Fetches the payment items of one payment classification, for the project filter that
        // depends on the classify choice. No progress is shown here, but completion and errors
        // still use tag 2.
        val map = mutableMapOf<String, Any>()
        map["hotelId"] = UserCenter.getInstance(mContext).loginHotelBean.id
        val languageType = MultiLanguageUtil.getInstance().languageType
        map["lang"] = languageType
        map["paymentClassifyCode"] = paymentClassifyCode
        // The query adds the current language along with the hotel id, and the server result is a
        // plain list of PaymentItem.
        RetrofitClient.create().getFilterProject(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<PaymentItem>, Errors>> {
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

                    override fun onNext(result: BaseResult<MutableList<PaymentItem>, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // dealFilterGroup always returns one group, which may be empty
                                // when no items came back.
                                view.getFilterProject(dealFilterGroup(result.data))
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }
                })
    }

    private fun dealFilterGroup(data: MutableList<PaymentItem>?): FilterGroupBean {
        // Builds a single group with the same "itemSummaryCode" code and label as the payment-item
        // group from getGroupFilterBean. For null or empty data the group is returned with none of
        // its fields set here.
        val filterGroup = FilterGroupBean()
        // Each PaymentItem gives its itemSummaryCode as value and its itemName as label, in server
        // order.
        if (!data.isNullOrEmpty()) {
            filterGroup.code = "itemSummaryCode"
            filterGroup.name = mContext.resources.getString(R.string.select_project)
            val list = ArrayList<FilterBean>()
            for (item in data) {
                val filter = FilterBean()
                filter.code = item.itemSummaryCode
                filter.name = item.itemName
                list.add(filter)
            }
            filterGroup.filterList = list
        }
        return filterGroup
    }

    /**
     * 获取团队预办确认单
     */
    fun getTeamList(mapOf: HashMap<String, Any>) {
        // Loads the team pre-arrival confirmation list with the caller's map sent unchanged;
        // unlike getReport, no language or time zone is added.
        if (isViewAttached) {
            view.showProgress(2)
        }
        // Subscribes on io and observes on the main thread, like the other filter and team
        // loaders.
        RetrofitClient.create().getTeamListReport(mapOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<TeamRoomBean>, Errors>> {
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

                    override fun onNext(result: BaseResult<MutableList<TeamRoomBean>, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // result.data goes to the view unchanged and may be null.
                                view.getTeamReportData(result.data)
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * 获取未结团队列表
     */
    fun getUnSettleTeamList(mapOf: HashMap<String, Any>) {
        // Loads the unsettled team list, which reaches the same view callback as getTeamList, so
        // the view handles both lists with one method.
        if (isViewAttached) {
            view.showProgress(2)
        }
        RetrofitClient.create().getUnSettleTeamListReport(mapOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<TeamRoomBean>, Errors>> {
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

                    override fun onNext(result: BaseResult<List<TeamRoomBean>, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // Both team-list methods feed getTeamReportData; only the endpoint
                                // differs.
                                view.getTeamReportData(result.data)
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * 获取团队预报单详情
     */
    fun getTeamDetailList(mapOf: HashMap<String, Any>) {
        // Loads the detail rows of a team forecast with the caller's map as the query.
        if (isViewAttached) {
            view.showProgress(2)
        }
        RetrofitClient.create().getTeamDetailListReport(mapOf)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<TeamRoomDetailBean>, Errors>> {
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

                    override fun onNext(result: BaseResult<MutableList<TeamRoomDetailBean>, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // A successful result's data goes straight to
                                // getTeamDetailReportData without any reshaping.
                                view.getTeamDetailReportData(result.data)
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * 获取部门筛选条件
     * @param filterCode 报表类型
     */
    fun getSecondDeptFilter(filterCode: String?, scene: String) {
        // Loads the second-level departments for a scene; filterCode is not sent to the server and
        // only affects how the group is built.
        if (isViewAttached) {
            view.showProgress(2)
        }
        val map = mutableMapOf<String, Any>()
        map["hotelId"] = UserCenter.getInstance(mContext).loginHotelBean.id
        // The scene is sent under the key "sceneType", not "scene" as in getFilterReport.
        map["sceneType"] = scene
        RetrofitClient.create().getSecondDeptList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<SecondDept>, Errors>> {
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

                    override fun onNext(result: BaseResult<MutableList<SecondDept>, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // On success the department list is wrapped into a single
                                // selectable group before it reaches the view.
                                view.getSecondDept(getSecondGroupFilterBean(filterCode, result.data))
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }
                })
    }

    private fun getSecondGroupFilterBean(filterCode: String?, secondDeptList: List<SecondDept>?): List<FilterGroupBean> {
        // Always returns exactly one group, coded "secondDept", even when the department list is
        // null; its option list is then empty.
        val groupList = ArrayList<FilterGroupBean>()
        val filterGroup = FilterGroupBean()
        filterGroup.code = "secondDept"
        filterGroup.name = mContext.resources.getString(R.string.dataReport_select_business_dept)
        //餐饮汇总表 多选
        filterGroup.multiple = (filterCode == IReportType.caterSummaryReport)
        val filterList = ArrayList<FilterBean>()
        // Each department contributes its code as value and its name as label, in server order.
        secondDeptList?.forEach {
            val filter = FilterBean()
            filter.code = it.secondDepartmentCode
            filter.name = it.secondDepartmentName
            filterList.add(filter)
        }
        filterGroup.filterList = filterList
        groupList.add(filterGroup)
        return groupList
    }

    /**
     * 获取小类筛选条件
     */
    fun getSmallWareFilter(secondDepartmentCode: String) {
        // Loads the small-ware categories under one second-level department chosen by the caller,
        // without a progress call; the callbacks report with tag 2.
        val map = mutableMapOf<String, Any>()
        map["hotelId"] = UserCenter.getInstance(mContext).loginHotelBean.id
        map["secondDepartmentCode"] = secondDepartmentCode
        RetrofitClient.create().getSecondWareList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<WareSecondBean>, Errors>> {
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

                    override fun onNext(result: BaseResult<MutableList<WareSecondBean>, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // The result is always wrapped into one multi-select group, so the
                                // view gets a list of size one.
                                view.getSmallWareFilter(getWareGroupFilterBean(result.data))
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }
                })
    }

    /**
     * 获取餐饮二级筛选条件
     */
    fun getCaterFilter(secondDepartmentCodes: String) {
        // The hotel id and the department codes go to the endpoint as two separate arguments and
        // not as a query map; secondDepartmentCodes is passed through as a single string.
        val hotelId = UserCenter.getInstance(mContext).loginHotelBean.id
        // Callbacks run on the main thread and use tag 2, like the other filter loaders.
        RetrofitClient.create().getSecondCaterList(hotelId, secondDepartmentCodes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<CaterCategoryFilterBean, Errors>> {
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

                    override fun onNext(result: BaseResult<CaterCategoryFilterBean, Errors>) {
                        if (isViewAttached) {
                            if (result.code == 0) {
                                // The catering result holds two option lists, and
                                // getCaterGroupFilterBean turns each non-empty one into a group.
                                view.getCaterFilter(getCaterGroupFilterBean(result.data))
                            } else {
                                view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                            }
                        }
                    }
                })
    }

    private fun getCaterGroupFilterBean(data: CaterCategoryFilterBean?): List<FilterGroupBean> {
        // Returns up to two multi-select groups, catering type first and catering category second;
        // a null payload or two empty lists return an empty list.
        val groupList = ArrayList<FilterGroupBean>()
        // The safe call makes a null payload count as empty, so neither group is built from it.
        if (!data?.cateringTypeFilter.isNullOrEmpty()) {
            val filterGroup = FilterGroupBean()
            filterGroup.code = "cateringTypeFilter"
            filterGroup.name = mContext.resources.getString(R.string.dataReport_select_cater)
            //餐饮大类
            filterGroup.multiple = true
            val filterList = ArrayList<FilterBean>()
            data?.cateringTypeFilter?.forEach {
                val filter = FilterBean()
                // Catering options store the entry's id in FilterBean.code, not in FilterBean.id
                // as the shift and operator options do.
                filter.code = it.id
                filter.name = it.name
                filterList.add(filter)
            }
            filterGroup.filterList = filterList
            groupList.add(filterGroup)
        }
        // The category group is independent of the type group: either, both or neither may be
        // present.
        if (!data?.cateringCategoryFilter.isNullOrEmpty()) {
            val filterGroup = FilterGroupBean()
            filterGroup.code = "cateringCategoryFilter"
            filterGroup.name = mContext.resources.getString(R.string.dataReport_select_cater_type)
            filterGroup.multiple = true
            val filterList = ArrayList<FilterBean>()
            data?.cateringCategoryFilter?.forEach {
                val filter = FilterBean()
                filter.code = it.id
                filter.name = it.name
                filterList.add(filter)
            }
            filterGroup.filterList = filterList
            groupList.add(filterGroup)
        }
        // The list holds only groups whose source list had entries.
        return groupList
    }

    /**
     * 处理商品小类
     */
    private fun getWareGroupFilterBean(data: MutableList<WareSecondBean>?): List<FilterGroupBean> {
        // Wraps small-ware categories into one "smallWare" group, built even when data is null.
        val groupList = ArrayList<FilterGroupBean>()
        val filterGroup = FilterGroupBean()
        filterGroup.code = "smallWare"
        filterGroup.name = mContext.resources.getString(R.string.dataReport_select_ware_type)
        // Small-ware categories are always multi-select, whichever report asked for them.
        filterGroup.multiple = true
        val filterList = ArrayList<FilterBean>()
        // Each entry uses secondCommonCode as value and secondSubjectName as label; a null list
        // leaves the options empty.
        data?.forEach {
            val filter = FilterBean()
            filter.code = it.secondCommonCode
            filter.name = it.secondSubjectName
            filterList.add(filter)
        }
        filterGroup.filterList = filterList
        groupList.add(filterGroup)
        // The view always receives a list of exactly one group from this method.
        return groupList
    }
}
