/*
 * Home-screen presenter that starts Rx network requests for the menu, this month's KPI, the
 * monthly-arrival and daily-monitor boards, news items and red points. Each request runs on the io
 * scheduler, and its results are handled on the Android main thread before being passed to the
 * attached ICRSHomeView. The methods share no state apart from the context, so they can be called
 * in any order or together. Most callbacks check isViewAttached before touching the view, so a
 * detached view just drops late results.
 */
package com.beldavik.pms.home.presenter.crs

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.advert.SubscribeBean
import com.ixdarex.common.bean.crs.DataBoardAttachmentsBean
import com.ixdarex.common.bean.crs.DayManagerMonitorBean
import com.ixdarex.common.bean.crs.KpiBean
import com.ixdarex.common.bean.crs.MonthArriveBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.view.crs.ICRSHomeView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * The context is used only to reach the UserCenter singleton, for the business date and the
 * current user's id.
 */
class CRSHomePresenter(private val context: Context) : MvpBasePresenter<ICRSHomeView>() {
    /**
     * 首页菜单列表
     */
    fun getHomeData() {
        // The progress call and every onCompleted/onError in this class pass the same value, 1, so
        // the view can pair them up.
        view?.showProgress(1)
        RetrofitClient.create()
                .getMainAppMenu(0L, "xcrs")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<AppMenuBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached()) {
                            view?.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            view?.onError(handlerErrorException(e), 1)
                        }
                    }

                    override fun onNext(result: BaseResult<List<AppMenuBean>, Errors>) {
                        // A non-zero code gives the view no menu and no error; onCompleted still
                        // runs afterwards and ends the progress.
                        if(result.code == 0){
                            view?.getMenuData(result.data)
                        }
                    }
                })
    }
    /**
     * 本月KPI数据
     */
    fun getKpiArrive() {
        // The KPI month is taken from the stored system business date, not from the device clock.
        val yearMonth = TimeUtils.getKipCurrentMonth(UserCenter.getInstance(context).systemBusinessDate)
        RetrofitClient.create().getOwnRank(yearMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<KpiBean>, Errors>> {
                    override fun onCompleted() {
                        if (isViewAttached()) {
                            view?.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            // A transport failure reaches the view as a null list, just like a
                            // non-zero code, so getKpiArrive in the view must accept null.
                            view?.getKpiArrive(null)
                        }
                    }

                    override fun onNext(result: BaseResult<MutableList<KpiBean>, Errors>) {
                        if(result.code == 0){
                            view?.getKpiArrive(result.data)
                        }else{
                            view?.getKpiArrive(null)
                        }
                    }
                })
    }

    /**
     * 月度到店数据，"0" 或空的区域参数按空字符串传
     */
    fun getMonthArrive(businessDepartmentId: String?, warRegionId: String?, operationRegionId: String?, hotelId: String?) {
        // Both "0" and null become "". For example, ("0", "12", null, "88") is sent as ("", "12",
        // "", "88"); any other value is sent unchanged.
        val departmentId = if ("0" == businessDepartmentId || businessDepartmentId == null) "" else businessDepartmentId
        val warId = if ("0" == warRegionId || warRegionId == null) "" else warRegionId
        val operationId = if ("0" == operationRegionId || operationRegionId == null) "" else operationRegionId
        val hotel = if ("0" == hotelId || hotelId == null) "" else hotelId
        RetrofitClient.create().getMonthArrive("xcrs", departmentId, warId, operationId, hotel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<MonthArriveBean, Errors, DataBoardAttachmentsBean>> {
                    override fun onCompleted() {
                        if (isViewAttached()) {
                            view?.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            view?.getMonthArrive(null)
                        }
                    }

                    override fun onNext(result: BaseResultExp<MonthArriveBean, Errors, DataBoardAttachmentsBean>) {
                        if(result.code == 0){
                            // The data is delivered before the attachments. On a non-zero code or
                            // an error, only a null board is sent and the attachments callback is
                            // skipped.
                            view?.getMonthArrive(result.data)
                            view?.getDataBoardAttachments(result.attachments)
                        }else{
                            view?.getMonthArrive(null)
                        }
                    }
                })
    }

    /**
     * 日管理监控数据，"0" 或空的区域参数按空字符串传
     */
    fun getDayManagerMonitor(businessDepartmentId: String?, warRegionId: String?, operationRegionId: String?, hotelId: String?) {
        // This uses the same "0"/null to "" mapping as getMonthArrive, so both boards get
        // identical filter values for the same selection.
        val departmentId = if ("0" == businessDepartmentId || businessDepartmentId == null) "" else businessDepartmentId
        val warId = if ("0" == warRegionId || warRegionId == null) "" else warRegionId
        val operationId = if ("0" == operationRegionId || operationRegionId == null) "" else operationRegionId
        val hotel = if ("0" == hotelId || hotelId == null) "" else hotelId
        RetrofitClient.create().getDayManagerMonitor("xcrs", departmentId, warId, operationId, hotel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<DayManagerMonitorBean, Errors, DataBoardAttachmentsBean>> {
                    override fun onCompleted() {
                        if (isViewAttached()) {
                            view?.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            view?.getDayManager(null)
                        }
                    }

                    override fun onNext(result: BaseResultExp<DayManagerMonitorBean, Errors, DataBoardAttachmentsBean>) {
                        if(result.code == 0){
                            view?.getDayManager(result.data)
                            view?.getDataBoardAttachments(result.attachments)
                        }else{
                            view?.getDayManager(null)
                        }
                    }
                })
    }

    /**
     * 首页资讯，出错或完成时都把已收集的列表交给页面
     */
    fun getInformation() {
        // The list is collected locally and handed over once, from either the error or the
        // completion lambda, so the view always receives a list.
        val anyList = ArrayList<Any>()
        val userInfoBean = UserCenter.getInstance(context).userInfoBean
        val map = LinkedHashMap<String, Any>()
        map["hotelId"] = 0
        map["busiSystem"] = "xcrs"
        map["pmsUserId"] = userInfoBean.id
        val codes = ArrayList<String>()
        codes.add("A0000001002")
        // The codes list is sent as a JSON string within the form map, not as a repeated
        // parameter.
        map["codes"] = GsonUtil.beanToJson(codes)
        // This request goes through the create_CMS client rather than create(), unlike the other
        // calls here.
        RetrofitClient.create_CMS().getSubscribeData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: BaseResult<SubscribeBean, Errors> ->
                    if (result.data != null) {
                        // The cast follows the null check above. Only the A0000001002 block is
                        // read, matching the single code requested.
                        val bean = result.data as SubscribeBean
                        if (bean.a0000001002 != null) {
                            if (!bean.a0000001002.elements.isNullOrEmpty()) {
                                // Inserting at index 0 puts these elements before anything already
                                // in the list.
                                anyList.addAll(0, bean.a0000001002.elements)
                            }
                        }
                    }
                }, {
                    if (isViewAttached()) {
                        // In the error lambda, the list may be empty or partly filled, depending
                        // on whether onNext ran before the failure.
                        view!!.getHomeInformation(anyList)
                    }
                }, {
                    if (isViewAttached()) {
                        // In the completion lambda, onNext has already run, so the list holds
                        // whatever elements the response carried.
                        view!!.getHomeInformation(anyList)
                    }
                })
    }

    fun getRedPoint() {
        // Errors and completion are ignored here; the view hears about red points only on a code-0
        // response while it is attached.
        RetrofitClient.create().getRedPointList(0L, "JhWE9F1d")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<RedPointBean>, Errors>> {
                    override fun onNext(result: BaseResult<ArrayList<RedPointBean>, Errors>) {
                        if (result.code == 0 && isViewAttached()) {
                            view?.getRedPoint(result.data)
                        }
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }
}
