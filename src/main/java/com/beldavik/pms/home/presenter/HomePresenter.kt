/*
 * Runs the home screen's network requests through RetrofitClient on the IO scheduler and delivers
 * each result on the Android main thread. Each result then goes to the attached IHomeView, or is
 * cached in UserCenter, SPUtils or MMKV. Many requests first read the logged-in hotel from
 * UserCenter and either return early or fall back to id 0 when it is absent. Some calls lead to
 * others: getRolesInfo leads to getUseHotelService, and getHoliday leads to requestHoliday after
 * the business-date request ends, whether it succeeded or failed. Only the hotel-list request
 * keeps its Subscription, so a repeated call cancels the earlier one.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.HotelOtherBean
import com.ixdarex.common.bean.NightCheckBean
import com.ixdarex.common.bean.common.HolidayBean
import com.ixdarex.common.bean.dbbean.AdvertiseListBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.ChooseHotelAttachment
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.JobTimeBean
import com.ixdarex.common.bean.home.NightAttachBean
import com.ixdarex.common.bean.home.StaffInfoBean
import com.ixdarex.common.bean.im.IMHeadBean
import com.ixdarex.common.bean.loginLib.LoginFlagBean
import com.ixdarex.common.bean.loginLib.UserInfo
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.im.manager.IMHttpManager
import com.beldavik.pms.home.view.IHomeView
import com.tencent.mmkv.MMKV
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.TimeZone

/**
 * Uses the Context to reach UserCenter and string resources. Callbacks arrive asynchronously, so
 * most of them check isViewAttached before touching the view.
 */
class HomePresenter(private val context: Context) : MvpBasePresenter<IHomeView>() {

    /**
     * Subscription of the latest getUserHotels request. It is kept so that the next call can
     * unsubscribe it first, and only the newest response then reaches the view.
     */
    var hotels: Subscription? = null

    /**
     * 获取用户信息
     */
    fun getLoginUser() {
        RetrofitClient.create().loginUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResultExp<UserInfo, Errors, LoginFlagBean>> {

                    override fun onError(e: Throwable) {
                        ToastUtils.showShort("数据获取失败，请刷新重试");
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(loginUserInfo: BaseResultExp<UserInfo, Errors, LoginFlagBean>) {
                        // Code 0 means success: the login flags from attachments and the server
                        // time are cached in UserCenter before the view callback runs. The view is
                        // reached with a safe call, so a missing view is skipped rather than
                        // throwing.
                        if (loginUserInfo.code === 0) {
                            UserCenter.getInstance(context).setUserFlag(loginUserInfo.attachments)
                            UserCenter.getInstance(context).setServiceTime(loginUserInfo.serverTime)
                            view?.getLoginUserSuccess()
                        } else {
                            ToastUtils.showShort("数据获取失败，请刷新重试");
                        }
                    }
                })
    }

    /**
     * 获取用户的全部酒店信息
     */
    fun getUserHotels() {
        if (isViewAttached) {
            // Every view call made by this request (progress, error, completion) passes the same
            // tag, 1.
            view!!.showProgress(1)
        }
        if (hotels != null) {
            hotels?.unsubscribe()
        }
        // searchType 1 asks getNewUserHotel for the user's hotel list. getUseHotelService calls
        // the same endpoint with searchType 2 plus a hotelId.
        var map = LinkedHashMap<String, Any>()
        map["searchType"] = 1
        hotels = RetrofitClient.create().getNewUserHotel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<Any> {
                    override
                    // The observer is typed Any, so this override casts each item and forwards it
                    // to the typed overload below. Because of erasure, the generic arguments of
                    // the cast are not checked at runtime.
                    fun onNext(t: Any) {
                        onNext(t as BaseResultExp<List<ChooseHotel>, Errors, ChooseHotelAttachment>)
                    }


                    // Transport or parsing failures go through handlerErrorException before
                    // reaching the view with tag 1.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view!!.onError(handlerErrorException(e), 1)
                        }
                    }

                    // This is a plain overload, not an Observer override, and it is reached only
                    // through the cast above. A non-zero code is turned into a Throwable whose
                    // message is the text returned by handleErrorCode.
                    fun onNext(result: BaseResultExp<List<ChooseHotel>, Errors, ChooseHotelAttachment>) {
                        if (result.code === 0) {
                            if (isViewAttached) {
                                // On success the list is asserted non-null with !!, so a success
                                // response carrying no data throws here.
                                view!!.onDatas(result.data!!)
                            }
                        } else {
                            if (isViewAttached) {
                                view!!.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 1)
                            }
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            // Reports the end of the cycle that showProgress(1) started. It is
                            // sent only when the stream completes, not after an error.
                            view!!.onCompleted(1)
                        }
                    }


                })
    }

    /***
     * 获取当前登录的酒店信息
     */
    fun getUseHotelService() {
        // Without a logged-in hotel there is no id to send, so nothing is requested.
        val loginHotelBean = UserCenter.getInstance(context).loginHotelBean ?: return
        val map = LinkedHashMap<String, Any?>()
        map["hotelId"] = loginHotelBean.id
        // From this searchType 2 response only attachments.current is used; the data list is
        // ignored.
        map["searchType"] = 2
        RetrofitClient.create().getNewUserHotel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<Any> {
                    override fun onNext(t: Any) {
                        onNext(t as BaseResultExp<List<ChooseHotel>, Errors, ChooseHotelAttachment>)
                    }


                    // Failures are dropped, so the view is simply not updated.
                    override fun onError(e: Throwable) {

                    }

                    override fun onCompleted() {


                    }

                    fun onNext(result: BaseResultExp<List<ChooseHotel>, Errors, ChooseHotelAttachment>) {
                        // Needs both code 0 and an attached view. current may be null and is
                        // passed to the view as it is.
                        if (isViewAttached && result.code == 0) {
                            view!!.getHotelService(result.attachments?.current)
                        }
                    }

                })
    }

    /**
     * 根据hotelId获取酒店信息
     */
    fun getUserHotelFromId(hotelId: Long) {
        // The numeric id is sent as a string.
        RetrofitClient.create().getUserHotelFromId(hotelId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<ChooseHotel, Errors>> {
                    override fun onError(e: Throwable) {
                        ToastUtils.showShort(context.getString(R.string.home_request_fail))
                    }

                    override fun onCompleted() {

                    }

                    override fun onNext(result: BaseResult<ChooseHotel, Errors>) {
                        val code = result.code
                        if (isViewAttached) {
                            // On a non-zero code the handleErrorCode text is shown as a toast
                            // instead of going to the view. When the view is detached, neither
                            // happens.
                            if (code === 0) {
                                view!!.onHotelData(result.data!!)
                            } else {
                                ToastUtils.showShort(handleErrorCode(result.code, result.msg, context))
                            }
                        }
                    }
                })
    }

    /**
     * 获取员工权限
     */
    fun getRolesInfo() {
        // Roles need the hotel id and the user id. Missing either one skips the request without
        // any message.
        if (UserCenter.getInstance(context).loginHotelBean == null) {
            return
        }
        val hotelId = UserCenter.getInstance(context).loginHotelBean.id
        val userInfoBean = UserCenter.getInstance(context).userInfoBean
        if (userInfoBean != null) {
            val userId = userInfoBean.id
            RetrofitClient.create().getRoleInfo(hotelId, userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : rx.Observer<BaseResult<StaffInfoBean, Errors>> {
                        override fun onNext(baseResult: BaseResult<StaffInfoBean, Errors>) {
                            if (isViewAttached) {
                                if (baseResult.code == 0) {
                                    // Roles are stored in UserCenter before the hotel-service
                                    // request starts and before the view is notified.
                                    UserCenter.getInstance(context).setUserRoles(baseResult.data)
                                    // The hotel-service request is also started from onError, so
                                    // it follows this request on success or failure. It does not
                                    // follow a non-zero code or a detached view.
                                    getUseHotelService()
                                    view.getStaffInfo(baseResult.data)
                                }
                            }
                        }

                        override fun onCompleted() {


                        }

                        override fun onError(e: Throwable) {
                            ToastUtils.showShort(context.getString(R.string.home_request_fail))
                            // Even after a failed roles request, the current hotel's service data
                            // is still loaded.
                            getUseHotelService()
                        }
                    })
        }
    }

    /**
     * 获取查铺状态
     */
    fun getNightCheckState() {
        val id = UserCenter.getInstance(context).loginHotelBean.id
        RetrofitClient.create().getNightCheckState(id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResultExp<NightCheckBean, Errors, NightAttachBean>> {
                    override fun onNext(baseResult: BaseResultExp<NightCheckBean, Errors, NightAttachBean>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                val nightCheckBean = baseResult.data
                                // The night-audit setting from attachments is copied onto the data
                                // bean, so the view receives a single object. If attachments or
                                // the setting is missing, the bean keeps whatever value it already
                                // had.
                                if (baseResult.attachments != null && baseResult.attachments.settingNightAudit != null) {
                                    nightCheckBean.nightAuditBean = baseResult.attachments.settingNightAudit
                                }
                                view.getNightCheckState(nightCheckBean!!)
                            }
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * 获取酒店头像
     */
    fun getHotelHead() {
        // Falls back to hotel id 0 when no hotel is logged in, so the head request is still sent.
        var hotelId = 0L
        if (UserCenter.getInstance(context).loginHotelBean != null) {
            hotelId = UserCenter.getInstance(context).loginHotelBean.id
        }
        // The IM token request is triggered before the head request is built, and its result is
        // not used in this method.
        IMHttpManager.getInstance().getIMToken()
        RetrofitClient.create().getIMHead(hotelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<IMHeadBean, Errors>> {
                    override fun onCompleted() {
                    }

                    override fun onNext(baseResult: BaseResult<IMHeadBean, Errors>) {
                        if (isViewAttached) {
                            // The head URL is written onto the cached hotel bean, and the bean is
                            // saved back through setChooseHotel. This write happens only while the
                            // view is attached.
                            if (baseResult.code == 0 && baseResult.data != null) {
                                val chooseHotel = UserCenter.getInstance(context).loginHotelBean
                                chooseHotel.hotelHeadUrl = baseResult.data.imImgUrl
                                UserCenter.getInstance(context).setChooseHotel(chooseHotel)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     * 获取限制最低折扣
     */
    fun getLimit() {
        if (UserCenter.getInstance(context).loginHotelBean != null) {
            val id = UserCenter.getInstance(context).loginHotelBean.id
            RetrofitClient.create().getPriceLimit(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : rx.Observer<BaseResult<HotelOtherBean, Errors>> {
                        override fun onError(e: Throwable) {
                            // A failure clears all three limits to null, so no value from an
                            // earlier request remains.
                            UserCenter.getInstance(context).limitPrice = null
                            UserCenter.getInstance(context).hourRoomOrderLimitPrice = null
                            UserCenter.getInstance(context).strongControlPrice = null
                        }

                        override fun onNext(result: BaseResult<HotelOtherBean, Errors>) {
                            // A non-zero code leaves the earlier limits unchanged, whereas onError
                            // clears them.
                            if (result.code == 0 && result.data != null) {
                                UserCenter.getInstance(context).limitPrice = result.data.hotel
                                UserCenter.getInstance(context).hourRoomOrderLimitPrice = result.data.hourRoomOrder
                                UserCenter.getInstance(context).strongControlPrice = result.data.hotelStrongControl
                            }
                        }

                        override fun onCompleted() {

                        }
                    })
        }
    }

    /**
     * 获取用户权限编码
     */
    fun getPrivilege() {
        var map = LinkedHashMap<String, Any>()
        // hotelId falls back to 0 when no hotel is logged in.
        map["hotelId"] = if (UserCenter.getInstance(context).loginHotelBean != null) UserCenter.getInstance(context).loginHotelBean.id else 0L
        map["busiSystem"] = "xpms"
        map["parentCode"] = "q6AfEGmdykYGBhyFLJPBNk6iqdNYu8VOUBwI4V4A"
        map["frequentlyUsedFlag"] = 1
        map["format"] = 2
        map["withParentFlag"] = 1

        RetrofitClient.create().getUserAppMenuPost(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<Any> {
                    override fun onNext(t: Any) {
                        onNext(t as BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>)
                    }

                    override fun onError(e: Throwable) {
                        SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", false)
                    }

                    override fun onCompleted() {

                    }

                    // IS_CAN_ORDER_UPDATE_PRICE becomes true only when the call succeeds with a
                    // non-empty menu list. A non-zero code, a null or empty list, or a transport
                    // error all store false. Example: code 0 with two menu entries stores true,
                    // while code 0 with an empty list stores false.
                    fun onNext(result: BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>) {
                        val code = result.code
                        if (code == 0) {
                            SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", result.data != null && result.data.isNotEmpty())
                        } else {
                            SPUtils.getInstance().put("IS_CAN_ORDER_UPDATE_PRICE", false)
                        }
                    }
                })
    }

    /**
     * 获取广告信息
     */
    fun getAdvertise() {
        // Both a logged-in hotel and a user must be present, otherwise no ad request is made.
        if (UserCenter.getInstance(context).loginHotelBean != null) {
            if (UserCenter.getInstance(context).userInfoBean != null) {
                var userInfoBean = UserCenter.getInstance(context).userInfoBean
                val advertiseMap = LinkedHashMap<String, Any>()
                advertiseMap["hotelId"] = UserCenter.getInstance(context).loginHotelBean.id
                advertiseMap["pmsUserId"] = userInfoBean.id
                val strings = ArrayList<String>()
                strings.add("A0000001001")
                strings.add("A0000001003")
                // The two ad codes are sent in the codes field as one JSON array string, not as a
                // list parameter.
                val stringsJson = GsonUtil.beanToJson(strings)
                advertiseMap["codes"] = stringsJson
                // Uses the create_CMS client instead of create. Failures and non-zero codes leave
                // the view untouched.
                RetrofitClient.create_CMS().getAdvertiseData(advertiseMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : rx.Observer<BaseResult<AdvertiseListBean, Errors>> {
                            override fun onNext(result: BaseResult<AdvertiseListBean, Errors>) {
                                if (result.code == 0 && isViewAttached) {
                                    view.getAdvertiseInfo(result.data)
                                }
                            }

                            override fun onCompleted() {

                            }

                            override fun onError(e: Throwable) {

                            }
                        })
            }

        }
    }

    /**
     * 获取当前酒店的营业日期
     */
    fun getHoliday() {
        // The hotel bean is captured here so both callbacks can pass its country to
        // requestHoliday.
        val loginHotelBean = UserCenter.getInstance(context).loginHotelBean ?: return
        val map = LinkedHashMap<String, String>()
        map["hotelId"] = loginHotelBean.id.toString()
        RetrofitClient.create().getShiftList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<JobTimeBean, Errors>> {
                    override fun onError(e: Throwable) {
                        // A failed business-date request still moves on to the holiday request.
                        requestHoliday(loginHotelBean.country)
                    }

                    override fun onCompleted() {
                    }

                    override fun onNext(result: BaseResult<JobTimeBean, Errors>) {
                        if (result.code == 0) {
                            val businessDate = result.data.businessDate
                            // Only a non-empty businessDate replaces the cached jobBusinessDate;
                            // otherwise the earlier value is kept.
                            if (!businessDate.isNullOrEmpty()) {
                                UserCenter.getInstance(context).jobBusinessDate = businessDate
                            }
                        }
                        // Holidays are requested only after the business date has been handled, so
                        // the holiday request always comes after the shift response.
                        requestHoliday(loginHotelBean.country)
                    }
                })
    }

    /**
     * 获取营业日期前后的节假日信息并缓存
     */
    private fun requestHoliday(countryId: Int) {
        if (UserCenter.getInstance(context).loginHotelBean == null) {
            return
        }
        val map = LinkedHashMap<String, Any>()
        map["countryId"] = countryId
        // Reads systemBusinessDate, a different UserCenter field from the jobBusinessDate written
        // in getHoliday. When it is null or empty, today's date is used instead.
        var businessDate = UserCenter.getInstance(context).systemBusinessDate
        if (businessDate.isNullOrEmpty()) {
            businessDate = TimeUtils.getCurrentDay()
        }
        // The window runs from 180 days before to 365 days after the business date, so the two
        // ends are 545 days apart.
        val startDate = TimeUtils.getDifferentDay(businessDate, -180)
        map["startDate"] = startDate
        val endDate = TimeUtils.getDifferentDay(businessDate, 365)
        map["endDate"] = endDate
        RetrofitClient.create().getHoliday(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<List<HolidayBean>, Errors>> {
                    override fun onNext(baseResult: BaseResult<List<HolidayBean>, Errors>) {
                        if (baseResult.code == 0) {
                            // On success the whole list is stored as JSON under the HOLIDAY key of
                            // the default MMKV instance, replacing any earlier value. Failures and
                            // non-zero codes leave the cache as it was.
                            MMKV.defaultMMKV().encode("HOLIDAY", GsonUtil.beanToJson(baseResult.data))
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    /**
     *  获取半自动续费链接
     */
    fun getSelfRenewalUrl() {

        // The renewal price needs the hotel's room count, stop date and time zone, so nothing
        // happens without a logged-in hotel.
        if (UserCenter.getInstance(context).loginHotelBean == null) {
            return
        }

        val hotelId = UserCenter.getInstance(context).loginHotelBean.id
        val roomNums = UserCenter.getInstance(context).loginHotelBean.signRoomNums
        val sTime = UserCenter.getInstance(context).loginHotelBean.systemStopServiceTime
        val timeZone = UserCenter.getInstance(context).loginHotelBean.timeZone
        var amount = 0L
        var days = 0L

        // Builds a zone id from the hotel's integer offset. Negative values already carry their
        // minus sign, so only non-negative ones get a plus. Example: 8 gives GMT+8, -5 gives
        // GMT-5, and 0 gives GMT+0.
        val  gmTime = TimeZone.getTimeZone("GMT" + if (timeZone >= 0) {
            "+"
        } else {
            ""
        } + timeZone);

        // The stop date is parsed in the hotel's zone, so the day boundary follows the hotel's
        // local calendar rather than the device's.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        sdf.timeZone = gmTime

        // sTime must start with a yyyy-MM-dd date; otherwise SimpleDateFormat.parse throws
        // ParseException.
        val sDate = sdf.parse(sTime)
        val serviceDate = Calendar.getInstance(gmTime)
        serviceDate.time = sDate
        // Moves the stop moment to the last millisecond of that day, so the final day counts in
        // full.
        serviceDate.set(Calendar.HOUR_OF_DAY, 23)
        serviceDate.set(Calendar.MINUTE, 59)
        serviceDate.set(Calendar.SECOND, 59)
        serviceDate.set(Calendar.MILLISECOND, 999)

        val stopDate = serviceDate.time

        // Whole days left, found by Long division by 86,400,000 ms per day and truncated toward
        // zero. Example: 20.5 days left gives 20, half a day gives 0, and a stop date more than a
        // day past gives a negative number.
        days = (stopDate.time - Calendar.getInstance(gmTime).time.time) / (1000 * 3600 * 24)

        // 续费金额按签约房间数和服务剩余天数分档
        if (roomNums <= 30) {
            // Up to 30 rooms: fewer than 15 days gives 300000, 15 to 29 days gives 270000, and 30
            // or more gives 239900. Negative days fall into the first band. Example: roomNums 20
            // with days 40 gives 239900.
            when {
                days < 15 -> {
                    amount = 300000L
                }
                days in 15..29 -> {
                    amount = 270000L
                }
                days >= 30 -> {
                    amount = 239900L
                }
            }
        } else if (roomNums > 30) {
            // Above 30 rooms the same day bands map to 500000, 450000 and 399900. Together the
            // branches cover every roomNums and days value, so amount is always set before the
            // request.
            when {
                days < 15 -> {
                    amount = 500000L
                }
                days in 15..29 -> {
                    amount = 450000L
                }
                days >= 30 -> {
                    amount = 399900L
                }
            }
        }

        LogUtils.e("getSelfRenewalUrl signRoomNums=" + roomNums +" days=" + days +" amount=" + amount)

        // Sends the hotel id with the computed amount. On code 0 the returned string is passed to
        // the view, and failures are dropped.
        RetrofitClient.create().getSelfRenewalUrl(hotelId, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : rx.Observer<BaseResult<String, Errors>> {
                    override fun onNext(baseResult: BaseResult<String, Errors>) {
                        if (baseResult.code == 0) {
                            view!!.getSelfRenewalUrl(baseResult.data)
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }
}
