/*
 * Loads the data shown on a hotel home page and hands it to an attached IHomePageView. Each public
 * method starts one RetrofitClient request (or two, where one waits on the other) on the RxJava io
 * scheduler, observes on the Android main thread, and turns the result code into a view call.
 * Failures usually reach the view as null or an empty list instead of an exception. The menu, its
 * attachments and the daily summary are also written to shared preferences, and the menu goes to
 * AppMenuRepository. getRedPoint first refreshes the stored hotel in UserCenter and only then asks
 * for red points, and several methods read the logged-in hotel or user from UserCenter and return
 * without a request if it is missing.
 */
package com.beldavik.pms.home.presenter

import android.content.Context

import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.advert.SubscribeBean
import com.ixdarex.common.bean.datareport.TodayOverviewBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.ChooseHotelAttachment
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.HotelScoreBean
import com.ixdarex.common.bean.home.KeyWordActionDataBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.bean.owner.ToDoBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.CommSharedPreferencesUtil
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.view.IHomePageView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The constructor context is used for every preferences and UserCenter lookup in the class;
 * getHomeRoomSummary and getOrderStatistics take their own context parameter, which shadows this
 * one inside them.
 */
class HomePagePresenter(val context: Context) : MvpBasePresenter<IHomePageView>() {


    /**
     * Starts two independent requests: the daily summary through getToday, and the app menu. The
     * summary is not awaited, so the two can reach the view in either order. Progress, completion
     * and error calls all pass the tag 1 so the view can match them to this menu load.
     */
    fun getHomeData(hotelId: Long) {

        getToday(hotelId)
        if (isViewAttached()) {
            // The non-null assertion is guarded by isViewAttached, so progress is only shown when
            // a view is present.
            view!!.showProgress(1)
        }

        val cloudMS = RetrofitClient.create()
        cloudMS.getUserAppMenu("xpms", hotelId, "", 1, 1, 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>> {
                    override fun onCompleted() {
                        if (isViewAttached()) {
                            view?.onCompleted(1)
                        }
                    }

                    // Every branch here is skipped if the view has detached, including the cache
                    // writes, so a response that arrives after detach changes no cached state.
                    override fun onNext(result: BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>) {
                        val code = result.code
                        if (isViewAttached()) {
                            when (code) {
                                0 -> {
                                    if (result.data != null) {
                                        // Cache the menu locally
                                        val menuJson = JsonUtils.toJson(result.data)
                                        // The menu is kept in two places: as JSON in shared
                                        // preferences under HOME_PAGE_MENU_DATA_CACHE, and in
                                        // memory through AppMenuRepository. The error branch below
                                        // clears both, so they stay in step after each response.
                                        CommSharedPreferencesUtil.getInstance(context).putString(LyConfig.LoginTAG.HOME_PAGE_MENU_DATA_CACHE, menuJson)
                                        AppMenuRepository.setData(result.data)
                                        // The cast assumes the list built by the JSON layer is
                                        // mutable; a null data list instead goes to the view as a
                                        // new empty list.
                                        view?.getMenuData(result.data as MutableList<AppMenuBean>)
                                    } else {
                                        view?.getMenuData(mutableListOf())
                                    }

                                    if (result.attachments != null) {
                                        // Attachments are cached under the key COMMON_USE_RES, or
                                        // removed when absent, so a stale value never outlives a
                                        // response that lacks it. The view is told either way,
                                        // possibly with null.
                                        SPUtils.getInstance().put("COMMON_USE_RES", JsonUtils.toJson(result.attachments))
                                        AppMenuRepository.setAttachments(result.attachments)
                                    } else {
                                        SPUtils.getInstance().remove("COMMON_USE_RES")
                                    }
                                    view?.getCommonUseResCode(result.attachments)

                                }
                                else -> {
                                    // Any non-zero code clears both menu caches and the repository
                                    // and gives the view an empty menu and null attachments, so
                                    // the page never keeps a menu from an earlier hotel or
                                    // session.
                                    CommSharedPreferencesUtil.getInstance(context).remove(LyConfig.LoginTAG.HOME_PAGE_MENU_DATA_CACHE)
                                    SPUtils.getInstance().remove("COMMON_USE_RES")
                                    AppMenuRepository.clearCache()
                                    view?.getMenuData(mutableListOf())
                                    view?.getCommonUseResCode(null)
                                    // Code -9996 still clears the caches but shows no toast and
                                    // raises no onError; every other non-zero code is turned into
                                    // a message by handleErrorCode, shown as a toast and passed to
                                    // the view as a Throwable.
                                    if (code != -9996) {
                                        val errorStr = handleErrorCode(result.code, result.msg, context)
                                        ToastUtils.showShort(errorStr)
                                        view?.onError(Throwable(errorStr), 1)
                                    }

                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            // Transport or parse failures go through handlerErrorException before
                            // reaching the view, with the same tag 1 as the progress call.
                            view?.onError(handlerErrorException(e), 1)
                        }
                    }

                })
    }


    /**
     * Fetches the daily overview for the given hotel id as a string; unlike the menu callbacks it
     * does not check isViewAttached and relies only on the safe call on view.
     */
    private fun getToday(hotelId: Long) {
        val cloudMS = RetrofitClient.create()
        cloudMS.getTodayData(hotelId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<TodayOverviewBean, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onNext(result: BaseResult<TodayOverviewBean, Errors>) {
                        if (result.code == 0) {
                            // A successful summary is cached as JSON under
                            // HOME_PAGE_SUMMARY_DATA_CACHE, the same key getHomeRoomSummary
                            // writes, before the view is updated.
                            CommSharedPreferencesUtil.getInstance(context).putString(LyConfig.LoginTAG.HOME_PAGE_SUMMARY_DATA_CACHE, JsonUtils.toJson(result.data))
                            view?.showRoomSummary(result.data)
                        } else {
                            view?.showRoomSummaryFail()
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.showRoomSummaryFail()
                    }

                })
    }


    /**
     * Any non-zero code or failure hands null to getTodoList, so the view must treat null as "no
     * data" rather than as an empty list.
     */
    fun getToDoList(hotelId: Long) {
        val cloudMS = RetrofitClient.create()
        val busiSystem = "xpms"
        val pageCode = "JhWE9F1a"
        cloudMS.getToDoList(busiSystem, pageCode, hotelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<ToDoBean>?, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onNext(result: BaseResult<MutableList<ToDoBean>?, Errors>) {
                        when (result.code) {
                            0 -> {
                                view?.getTodoList(result.data)
                            }
                            else -> {
                                view?.getTodoList(null)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.getTodoList(null)
                    }

                })


    }

    /**
     * Same shape as getToDoList: data only on code 0, null for any other code or error.
     */
    fun getKeyWordAction(hotelId: Long) {
        val cloudMS = RetrofitClient.create()
        val busiSystem = "xpms"
        cloudMS.getKeyWordAction(busiSystem, hotelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<KeyWordActionDataBean?, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onNext(result: BaseResult<KeyWordActionDataBean?, Errors>) {
                        when (result.code) {
                            0 -> {
                                view?.getKeyWordActionData(result.data)
                            }
                            else -> {
                                view?.getKeyWordActionData(null)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.getKeyWordActionData(null)
                    }

                })
    }


    /**
     * Reads the same overview as getToday but for the logged-in hotel from UserCenter, returning
     * at once if none is stored. It writes the cache and updates the view only on code 0 while a
     * view is attached; other codes and errors leave the last shown summary in place.
     */
    fun getHomeRoomSummary(context: Context) {
        val loginHotelBean = UserCenter.getInstance(context).loginHotelBean ?: return
        val cloudMS = RetrofitClient.create()
        cloudMS.getTodayData(loginHotelBean.id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<TodayOverviewBean, Errors>> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onNext(result: BaseResult<TodayOverviewBean, Errors>) {
                        if (result.code == 0) {
                            if (isViewAttached()) {
                                CommSharedPreferencesUtil.getInstance(context).putString(LyConfig.LoginTAG.HOME_PAGE_SUMMARY_DATA_CACHE, JsonUtils.toJson(result.data))
                                view?.showRoomSummary(result.data)
                            }
                        }
                    }

                })

    }

    /**
     * Returns at once if no hotel is logged in; otherwise the view gets the statistics list on
     * code 0 and null for any other code or error, in each case only while attached.
     */
    fun getOrderStatistics(context: Context) {
        val loginHotelBean = UserCenter.getInstance(context).loginHotelBean ?: return
        val cloudMS = RetrofitClient.create()

        cloudMS.getOrderStatistics(loginHotelBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<OrderStatisticsBean>?, Errors>> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            view?.getOrderStatistics(null)
                        }
                    }

                    override fun onNext(result: BaseResult<MutableList<OrderStatisticsBean>?, Errors>) {
                        if (result.code == 0) {
                            if (isViewAttached()) {
                                view?.getOrderStatistics(result.data)
                            }
                        } else {
                            if (isViewAttached()) {
                                view?.getOrderStatistics(null)
                            }
                        }
                    }

                })

    }

    /**
     * The result list is created before the request and captured by all three callbacks, so
     * whatever onNext adds is what the view receives when the stream ends.
     */
    fun getInformation(id: Long) {
        val result = mutableListOf<Any>()
        // Without a stored user the method returns before any request, and the view is never
        // called.
        val userInfoBean = UserCenter.getInstance(context).userInfoBean ?: return

        val paramsMap = mutableMapOf<String, Any>()
        paramsMap["hotelId"] = id
        paramsMap["busiSystem"] = "xpms"
        paramsMap["pmsUserId"] = userInfoBean.id
        val codes = mutableListOf<String>()
        codes.add("A0000001002")
        val codesValue = GsonUtil.beanToJson(codes)
        // The codes list is sent as a JSON string inside the parameter map rather than as a list.
        paramsMap["codes"] = codesValue

        val observable = RetrofitClient.create_CMS()
                .getSubscribeData(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

        // The response is cast to BaseResult of SubscribeBean because the observable's element
        // type is not declared here; the code field is not checked, only whether data and its
        // elements are present.
        observable.subscribe ({ t ->
            val data = (t as BaseResult<SubscribeBean?, Errors>).data

           if (data != null) {
                if (data?.a0000001002 != null) {
                    val elements = data.a0000001002?.elements
                    if (elements != null && !elements.isEmpty()) {
                        // Elements are inserted at index 0, so if several responses arrived, later
                        // ones would come before earlier ones in the list.
                        result.addAll(0, data.a0000001002!!.elements!!)
                    }
                }
            }

        }, { e ->
            if (isViewAttached()) {
                // On error the view still receives the list, which holds anything gathered so far
                // and is often empty, so the page is filled the same way on failure as on
                // completion.
                view!!.getHomeInformation(result)
            }
        }, {
            if (isViewAttached()) {
                view!!.getHomeInformation(result)
            }
        })
    }

    /**
     * The red point request is sent only from inside the refresh callback, so it always follows
     * the hotel refresh, whether that refresh succeeded or failed.
     */
    fun getRedPoint(id: Long) {
        refreshCurrentHotelInfoForRedPoint(id) {
            RetrofitClient.create().getRedPointList(id, "JhWE9F1a")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<RedPointBean>?, Errors>> {
                    override fun onCompleted() {
                        // do nothing
                    }

                    override fun onNext(result: BaseResult<ArrayList<RedPointBean>?, Errors>) {
                        // Red points reach the view only on code 0 while attached; other codes and
                        // errors leave the view unchanged.
                        if (result.code == 0 && isViewAttached()) {
                            view?.getRedPoint(result.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })
        }
    }

    /**
     * Reloads the current hotel and stores it, then runs [callback] whether or not the reload succeeded.
     */
    private fun refreshCurrentHotelInfoForRedPoint(hotelId: Long, callback: () -> Unit) {
        // searchType 2 is sent with the hotel id to getNewUserHotel; the current hotel comes back
        // in the attachments, not in the list data.
        val paramsMap = mutableMapOf<String, Any>().apply {
            put("hotelId", hotelId)
            put("searchType", 2)
        }
        RetrofitClient.create().getNewUserHotel(paramsMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<MutableList<ChooseHotel>?, Errors, ChooseHotelAttachment?>> {
                override fun onCompleted() {
                    // do nothing
                }

                override fun onNext(result: BaseResultExp<MutableList<ChooseHotel>?, Errors, ChooseHotelAttachment?>) {
                    if (result.code == 0) {
                        // Only a non-null current hotel from a code 0 response replaces the one
                        // stored in UserCenter; getSelfRenewalUrl later reads
                        // systemStopServiceTime and signRoomNums from that stored hotel.
                        val currentHotel = result.attachments?.current
                        if (currentHotel != null) {
                            UserCenter.getInstance(context).setChooseHotel(currentHotel)
                            LogUtils.d("\u95e8\u5e97\u4fe1\u606f\u5df2\u66f4\u65b0: systemStopServiceTime=${currentHotel.systemStopServiceTime}, signRoomNums=${currentHotel.signRoomNums}")
                        }
                    }
                    // callback runs after the code check on every response, and also from onError,
                    // so the caller's follow-up request always runs.
                    callback()
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("\u5237\u65b0\u95e8\u5e97\u4fe1\u606f\u5931\u8d25: ${e.message}")
                    callback()
                }
            })
    }

    /**
     * Same as the request inside getRedPoint but with a different page code, with no hotel refresh
     * first, and its result goes to getWorkbenchRenPoint.
     */
    fun getWorkBenchRedPoint(id: Long) {
        val cloudMS = RetrofitClient.create()
        cloudMS.getRedPointList(id, "q6AfEGmd")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrayList<RedPointBean>?, Errors>> {
                    override fun onCompleted() {

                    }

                    override fun onNext(result: BaseResult<ArrayList<RedPointBean>?, Errors>) {
                        if (result.code == 0 && isViewAttached()) {
                            view?.getWorkbenchRenPoint(result.data)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                })

    }

    /**
     * Sends the read update and ignores the outcome; no callback tells the view whether it
     * succeeded.
     */
    fun readUpdate(hotelId: Long, remindIds: String, msgType: Int) {
        val cloudMS = RetrofitClient.create()
        cloudMS.readUpdate(hotelId, remindIds, msgType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {
                    }

                    override fun onNext(result: BaseResult<*, *>) {
                    }

                    override fun onError(e: Throwable) {
                    }

                })

    }

    fun getHotelScore() {
        // With no logged-in hotel the request is still sent, with hotel id 0.
        val hotelId = UserCenter.getInstance(context).loginHotelBean?.id ?: 0L

        RetrofitClient.create()
                .getHotelScore(hotelId, "", "pms")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<MutableList<HotelScoreBean>, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached())
                            view?.getHotelScore(null)

                    }

                    override fun onNext(baseResult: BaseResult<MutableList<HotelScoreBean>, Errors>) {
                        // Only the first score in the list is shown, and null is sent for an empty
                        // or missing list. A non-zero code sends nothing, while a request error
                        // sends null.
                        if (isViewAttached() && baseResult.code == 0) {
                            if (baseResult.data != null && baseResult.data.isNotEmpty()) {
                                view.getHotelScore(baseResult.data[0])
                            } else {
                                view.getHotelScore(null)
                            }
                        }
                    }

                })
    }

    /**
     * Works out a renewal amount from the stored hotel's room count and days left in service, then
     * asks the server for a renewal URL for that amount. Returns without a request if no hotel is
     * logged in.
     */
    fun getSelfRenewalUrl() {
        try {
            val loginHotelBean = UserCenter.getInstance(context).loginHotelBean ?: return
            val hotelId = loginHotelBean.id
            val signRoomNums = loginHotelBean.signRoomNums
            val systemStopServiceTime = loginHotelBean.systemStopServiceTime
            val timezoneValue = loginHotelBean.timeZone

            // Hotel time zone as a GMT offset, e.g. GMT+8 or GMT-5
            val timeZone = TimeZone.getTimeZone("GMT${if (timezoneValue >= 0) "+" else ""}$timezoneValue")
            // Parsing in the hotel's zone makes expireDate midnight of the expiry day there, not
            // in the device's zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            dateFormat.timeZone = timeZone

            // A systemStopServiceTime that does not match yyyy-MM-dd makes parse throw; the catch
            // below rethrows it, so the exception reaches the caller and no request is sent.
            val expireDate: Date = dateFormat.parse(systemStopServiceTime)

            // Service ends at the last millisecond of the expiry day
            val cal = Calendar.getInstance(timeZone)
            cal.time = expireDate
            cal.set(Calendar.HOUR_OF_DAY, 23)
            cal.set(Calendar.MINUTE, 59)
            cal.set(Calendar.SECOND, 59)
            cal.set(Calendar.MILLISECOND, 999)
            val expireEnd: Date = cal.time

            // The current time is a fixed instant whatever the zone, so the difference below is
            // real elapsed milliseconds to the end of the expiry day.
            val todayCal = Calendar.getInstance(timeZone)
            val today: Date = todayCal.time

            // Whole days left until the service ends
            val diff = expireEnd.time - today.time
            // Integer division drops the part day. For example, at noon on a day whose expiry is
            // two days later, expireEnd is about 2.5 days away, so days is 2. Once the end has
            // passed, diff is negative and days is zero or below.
            val days = diff / (1000 * 60 * 60 * 24)

            // Renewal amount depends on the room count and the days left
            var amount = 0L
            // Two room bands, up to 30 and over 30, each with three day bands: under 15, 15 to 29,
            // and 30 or more. For example, 40 rooms with 20 days left gives 450000, and 20 rooms
            // with an already passed expiry, so days below 15, gives 300000.
            if (signRoomNums <= 30) {
                if (days < 15L) {
                    amount = 300000L
                } else if (days in 15..29) {
                    amount = 270000L
                } else if (days >= 30L) {
                    amount = 239900L
                }
            } else if (signRoomNums > 30)  {
                if (days < 15L) {
                    amount = 500000L
                } else if (days in 15..29) {
                    amount = 450000L
                } else if (days >= 30L) {
                    amount = 399900L
                }
            }

            LogUtils.e("getSelfRenewalUrl signRoomNums=$signRoomNums days=$days amount=$amount")

            RetrofitClient.create().getSelfRenewalUrl(hotelId, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<String, Errors>> {
                    override fun onCompleted() {

                    }

                    override fun onNext(baseResult: BaseResult<String, Errors>) {
                        if (baseResult.code == 0) {
                            // The URL is delivered without an attach check; a non-zero code or an
                            // error gives the view no callback at all.
                            view!!.getSelfRenewalUrl(baseResult.data)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
        } catch (e: Throwable) {
            // Every throwable from the block, including parse and time zone errors, is passed on
            // to the caller unchanged.
            throw e
        }
    }
}
