/*
 * Drives a price and stock editing screen: it calls remote endpoints from
 * RetrofitClient.create_CM() and hands the results to an IDirectModifyPriceView. getCmTokenAndRoom
 * fetches an access token, stores it in the static DirectModifyPriceActivity.accessToken and then
 * loads the room-type price or stock list. The request-map builders read that static token, so
 * later requests carry accessToken only once it has been set. getRoomTypeChannelPrice and
 * getRoomTypeChannelStock first load channel configs, then merge two requests into the
 * roomTypePrice and roomTypePriceChannelBean fields, which onCompleted joins with the configs
 * before showing them. Network work subscribes on the io scheduler and delivers results on the
 * Android main thread.
 */
package com.beldavik.xpms.directpirce.presenter

import android.content.Context
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.direct.CmChannelConfig
import com.ixdarex.common.bean.direct.CmTokenBean
import com.ixdarex.common.bean.direct.DirectConfigBean
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.bean.direct.RoomTypePriceChannelBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity
import com.beldavik.xpms.directpirce.view.IDirectModifyPriceView
import java.util.HashMap
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers

/*
* 直连价控 改价界面
* */
class DirectModifyPricePresenter(var context: Context) : MvpBasePresenter<IDirectModifyPriceView>() {
    /**
     * Channel-level result of the latest getRoomTypeChannelPrice or getRoomTypeChannelStock call.
     * It is nulled when either call starts, set in onNext when a response carries a
     * RoomTypePriceChannelBean, and read in onCompleted.
     */
    var roomTypePriceChannelBean: RoomTypePriceChannelBean? = null
    /**
     * Last entry with configKey 1 seen by dealPriceStrategy. It is never reset, so a new list with
     * no such entry leaves the previous value in place.
     */
    private var mDirectConfig: DirectConfigBean? = null
    /**
     * Strategy entries with configKey 3, keyed by channelCode. A later entry with the same
     * channelCode replaces an earlier one.
     */
    private val mSoldMap = mutableMapOf<String, DirectConfigBean>()
    /**
     * Strategy entries with configKey 2, keyed by channelCode and filled the same way as mSoldMap.
     */
    private val mPriceMap = mutableMapOf<String, DirectConfigBean>()

    /*
    * 获取 CM 的 token
    * */
    fun getCmTokenAndRoom(isStock: Boolean, starteTime: String, pmsRoomTypeCodes: String?) {
        // Progress is shown only while a view is attached. The same value 2 is passed to
        // showProgress, onError and onCompleted by every request in this class.
        if (isViewAttached) {
            if (view != null) {
                view.showProgress(2)
            }
        }
        // Unlike the other request maps, this one has no accessToken, operator or date fields,
        // only the fixed codes and the logged-in hotel id.
        val map = HashMap<String, Any?>()
        map["pmsSysCode"] = "ixdarex"
        map["secretCode"] = LyConfig.CM_SECRET_CODE
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id

        val getCmToken = RetrofitClient.create_CM().getCmToken(map)
        // The token response is chained into the room request, so the room call is made only after
        // a token response arrives.
        getCmToken.flatMap { result: BaseResult<CmTokenBean, Errors> ->
            if (result.code != 0) {
                var result1 = BaseResult<List<RoomTypePriceBean>, Errors>()
                result1.code = result.code
                result1.msg = result.msg
                return@flatMap Observable.just<BaseResult<List<RoomTypePriceBean>, Errors>>(result1)
            }
            // The token must be written to the static field before the room request map is built,
            // because getRoomTypePriceRequestMap reads it from there. If data is null, the
            // non-null cast throws inside flatMap and the error ends in onError.
            val accessToken: String? = (result.data as CmTokenBean).accessToken
            DirectModifyPriceActivity.accessToken = accessToken
            // isStock picks the stock endpoint instead of the price endpoint. Both receive the
            // same map, with no rate plan or channel filter.
            if (isStock) {
                RetrofitClient.create_CM().getRoomTypeStock(getRoomTypePriceRequestMap(starteTime, pmsRoomTypeCodes, null, null))

            } else {
                RetrofitClient.create_CM().getRoomTypePrice(getRoomTypePriceRequestMap(starteTime, pmsRoomTypeCodes, null, null))

            }
        }.subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<List<RoomTypePriceBean>, Errors>> {
                    // Any exception from the token call, the room call or the cast above ends
                    // here. onCompleted is not called after it.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            if (view != null) {
                                view.onError(handlerErrorException(e), 2)
                            }
                        }
                    }

                    // A code of 0 shows the list as returned. Any other code, including one
                    // rewrapped from a failed token response, is turned into a message by
                    // handleErrorCode and reported as an error.
                    override fun onNext(result: BaseResult<List<RoomTypePriceBean>, Errors>) {
                        if (result.code == 0) {
                            val list = result.data as List<RoomTypePriceBean>
                            if (isViewAttached) {
                                if (view != null) {
                                    view.showRoomTypeList(list)
                                }
                            }

                        } else {
                            if (isViewAttached) {
                                if (view != null) {
                                    view.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                                }
                            }
                        }
                    }

                    // Runs after onNext both for a successful chain and for a rewrapped failure,
                    // so the view receives onCompleted even after an error was reported through
                    // onNext.
                    override fun onCompleted() {
                        if (isViewAttached) {
                            if (view != null) {
                                view.onCompleted(2)
                            }
                        }
                    }

                })

    }

    /**
     * First RoomTypePriceBean from the latest channel price or stock call. It is reset to null
     * when either call starts and is filled from the list response in onNext.
     */
    var roomTypePrice: RoomTypePriceBean? = null
    /**
     * Builds the filter for the room-type price and stock endpoints. Optional codes are added only
     * when they are neither null nor empty, so an empty string is treated like null and its key is
     * left out. accessToken is likewise left out until getCmTokenAndRoom has stored one.
     */
    private fun getRoomTypePriceRequestMap(starteTime: String, pmsRoomTypeCodes: String?, pmsRatePlanCodes: String?, channelCodes: String?): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id
        if (DirectModifyPriceActivity.accessToken != null)
            map["accessToken"] = DirectModifyPriceActivity.accessToken
        map["operator"] = UserCenter.getInstance(context).userInfoBean.id
        map["operatorName"] = UserCenter.getInstance(context).userInfoBean.name
        map["startDate"] = starteTime
        map["compressFlag"] = 2
        // endDate is derived from starteTime by TimeUtils.getForSixDay, so the range always
        // follows from the single start date passed in.
        map["endDate"] = TimeUtils.getForSixDay(starteTime)
        if (!pmsRoomTypeCodes.isNullOrEmpty())
            map["pmsRoomTypeCodes"] = pmsRoomTypeCodes
        if (!pmsRatePlanCodes.isNullOrEmpty())
            map["pmsRatePlanCodes"] = pmsRatePlanCodes
        if (!channelCodes.isNullOrEmpty())
            map["channelCodes"] = channelCodes

        return map
    }

    /*
    * 获取某个房型的产品详情
    *
    * */
    fun getRoomTypeChannelPrice(starteTime: String, pmsRoomTypeCode: String?, pmsRatePlanCodes: String?, channelCodes: String?, accessPlats: String?, productType: Int) {
        // Loads price data for one room type: channel configs come first, then the room-type price
        // list and the channel product detail are requested together.
        if (isViewAttached) {
            if (view != null) {
                view.showProgress(2)
            }
        }
        // Both result fields are cleared first, so onCompleted never shows data from an earlier
        // call when a merged response carries no data.
        roomTypePriceChannelBean = null
        roomTypePrice = null
        val roomTypePrice = RetrofitClient.create_CM().getRoomTypePrice(getRoomTypePriceRequestMap(starteTime, pmsRoomTypeCode, pmsRatePlanCodes, channelCodes))
        val roomTypeChannelPrice = RetrofitClient.create_CM().getRoomTypeChannelPrice(getRoomTypePriceChannelRequestMap(starteTime, pmsRoomTypeCode, pmsRatePlanCodes, channelCodes, accessPlats, productType))
        // The flatMap lambda captures and sets this local. It is read later in onCompleted, which
        // can only run after the flatMap has assigned it.
        var channelDatas: List<CmChannelConfig>? = null
        val channelCongif = RetrofitClient.create_CM().getChannelCongif(getBaseRequestMap())
        channelCongif.flatMap { result: BaseResult<List<CmChannelConfig>, Errors> ->
            if (result.code == 0) {
                channelDatas = result.data as List<CmChannelConfig>
                // A null or empty config list ends the chain with a result that keeps code 0.
                // onNext then stores nothing, and onCompleted calls showRoomTypeChannelList with a
                // null price and a null product list.
                if (channelDatas == null || channelDatas!!.isEmpty()) {
                    val result1 = BaseResult<Any, Errors>()
                    result1.code = result.code
                    result1.msg = result.msg
                    return@flatMap Observable.just<BaseResult<*, Errors>>(result1)
                }
                // merge subscribes to both requests at once, and their onNext calls may arrive in
                // either order, so onNext tells them apart by data type rather than by position.
                // If either request fails, onError runs and onCompleted does not.
                Observable.merge<BaseResult<*, Errors>>(roomTypePrice, roomTypeChannelPrice)
            } else {
                // A failed config response is passed on with its code and msg, so onNext reports
                // it and onCompleted still follows.
                val result1 = BaseResult<Any, Errors>()
                result1.code = result.code
                result1.msg = result.msg
                Observable.just<BaseResult<*, Errors>>(result1)
            }

        }.subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<*, Errors>> {
                    // Runs once after both merged responses complete. It decorates every combined
                    // product from the stored channel bean before handing the list to the view.
                    override fun onCompleted() {
                        if (isViewAttached) {
                            if (view != null) {
                                view.onCompleted(2)
                            }
                            val matchProductionCombineResults = roomTypePriceChannelBean?.matchProductionCombineResults
                            if (matchProductionCombineResults != null && matchProductionCombineResults!!.size > 0) {
                                // Each child in combineResults copies its parent's pmsRatePlanName
                                // and modifyFlag.
                                for (matchProductionCombineBean in matchProductionCombineResults!!) {
                                    if (matchProductionCombineBean?.combineResults != null && matchProductionCombineBean.combineResults!!.size > 0) {
                                        for (combineBean in matchProductionCombineBean.combineResults!!) {
                                            combineBean.parentName = matchProductionCombineBean.pmsRatePlanName
                                            combineBean.modifyFlag = matchProductionCombineBean.modifyFlag

                                            // Channel config is matched by accessPlatform, and the
                                            // loop does not stop at the first match. Example:
                                            // configs A and B both with accessPlatform 5 leave a
                                            // child whose accessPlatform is 5 holding B, the later
                                            // one.
                                            if (channelDatas != null && !channelDatas!!.isEmpty()) {
                                                for (cmChannelConfig in channelDatas!!) {
                                                    if (cmChannelConfig.accessPlatform == combineBean.accessPlatform) {
                                                        combineBean.cmChannelConfig = cmChannelConfig
                                                    }
                                                }
                                            }

                                        }

                                    }

                                }

                            }
                            // Uses the field, not the local observable of the same name, together
                            // with the decorated list, which may be null.
                            if (view != null) {
                                view.showRoomTypeChannelList(this@DirectModifyPricePresenter.roomTypePrice, matchProductionCombineResults)
                            }
                        }
                    }


                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            if (view != null) {
                                view.onError(handlerErrorException(e), 2)
                            }

                        }
                    }

                    // Each merged response is sorted by the runtime type of its data. A list sets
                    // roomTypePrice from its first element, and an empty list leaves it null. A
                    // RoomTypePriceChannelBean is stored whole. Null data in a code-0 result is
                    // ignored.
                    override fun onNext(result: BaseResult<*, Errors>) {
                        if (result.code == 0) {
                            if (result.data != null) {
                                if (result.data is List<*>) {
                                    val list = result.data as List<RoomTypePriceBean>
                                    if (!list.isEmpty()) {
                                        this@DirectModifyPricePresenter.roomTypePrice = list[0]
                                    }
                                } else if (result.data is RoomTypePriceChannelBean) {
                                    this@DirectModifyPricePresenter.roomTypePriceChannelBean = result.data as RoomTypePriceChannelBean
                                }
                            }
                        } else {
                            if (isViewAttached) {
                                if (view != null) {
                                    // Errors are reported per response, so a failure in one merged
                                    // request and a success in the other can both reach the view
                                    // before onCompleted.
                                    view.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)

                                }
                            }
                        }
                    }
                })
    }

    /*
    * 根据个性化库存
    * */
    fun getRoomTypeChannelStock(starteTime: String, pmsRoomTypeCode: String?, pmsRatePlanCodes: String?, channelCodes: String?, accessPlats: String?, productType: Int) {
        // Stock counterpart of getRoomTypeChannelPrice. It uses the stock endpoints with the same
        // two request maps and the same config lookup.
        if (isViewAttached) {
            if (view != null) {
                view.showProgress(2)
            }
        }
        roomTypePriceChannelBean = null
        roomTypePrice = null
        val roomTypeStock = RetrofitClient.create_CM().getRoomTypeStock(getRoomTypePriceRequestMap(starteTime, pmsRoomTypeCode, pmsRatePlanCodes, channelCodes))
        val roomTypeChannelStock = RetrofitClient.create_CM().getRoomTypeChannelStock(getRoomTypePriceChannelRequestMap(starteTime, pmsRoomTypeCode, pmsRatePlanCodes, channelCodes, accessPlats, productType))
        var channelDatas: List<CmChannelConfig>? = null
        val channelCongif = RetrofitClient.create_CM().getChannelCongif(getBaseRequestMap())
        channelCongif.flatMap { result: BaseResult<List<CmChannelConfig>, Errors> ->
            if (result.code == 0) {
                // Unlike the price version, a null or empty config list does not end the chain.
                // The stock requests still run, and the config matching in onCompleted is skipped.
                channelDatas = result.data as List<CmChannelConfig>
                Observable.merge<BaseResult<*, Errors>>(roomTypeStock, roomTypeChannelStock)
            } else {
                // A failed config response is passed on with its code and msg, so onNext reports
                // it and onCompleted still follows.
                val result1 = BaseResult<Any, Errors>()
                result1.code = result.code
                result1.msg = result.msg
                Observable.just<BaseResult<*, Errors>>(result1)
            }
        }


                .subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<BaseResult<*, Errors>> {
                    // Decorates the stock products the same way as the price version, except that
                    // modifyFlag is not copied and the room layout type is.
                    override fun onCompleted() {
                        if (isViewAttached) {
                            if (view != null) {
                                view.onCompleted(2)
                            }
                            val matchProductionCombineResults = roomTypePriceChannelBean?.matchProductionCombineResults
                            if (matchProductionCombineResults != null && matchProductionCombineResults.size > 0) {
                                for (matchProductionCombineBean in matchProductionCombineResults) {
                                    if (matchProductionCombineBean?.combineResults != null && matchProductionCombineBean.combineResults!!.size > 0) {
                                        for (combineBean in matchProductionCombineBean.combineResults!!) {
                                            combineBean.parentName = matchProductionCombineBean.pmsRatePlanName
                                            // A child gets the room type's pmsRoomTypeLayoutType,
                                            // or 0 when that property is null. When no room-type
                                            // list arrived, children keep their own value.
                                            if (roomTypePrice != null)
                                                combineBean.pmsRoomTypeLayoutType = roomTypePrice?.pmsRoomTypeLayoutType
                                                        ?: 0

                                            // As in the price version, the last config with a
                                            // matching accessPlatform is kept.
                                            if (channelDatas != null && !channelDatas!!.isEmpty()) {
                                                for (cmChannelConfig in channelDatas!!) {
                                                    if (cmChannelConfig.accessPlatform == combineBean.accessPlatform) {
                                                        combineBean.cmChannelConfig = cmChannelConfig
                                                    }
                                                }
                                            }

                                        }

                                    }

                                }

                            }
                            if (view != null) {
                                view.showRoomTypeChannelList(roomTypePrice, matchProductionCombineResults)
                            }

                        }
                    }


                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            if (view != null) {
                                view.onError(handlerErrorException(e), 2)
                            }
                        }
                    }

                    // Same type-based sorting as the price version. Here the plain name
                    // roomTypePrice is the field, because this method declares no local of that
                    // name.
                    override fun onNext(result: BaseResult<*, Errors>) {
                        if (result.code == 0) {
                            if (result.data != null)
                                if (result.data is List<*>) {
                                    val list = result.data as List<RoomTypePriceBean>
                                    if (!list.isEmpty()) {
                                        roomTypePrice = list[0]
                                    }
                                } else if (result.data is RoomTypePriceChannelBean) {
                                    roomTypePriceChannelBean = result.data as RoomTypePriceChannelBean
                                }
                        } else {
                            if (isViewAttached) {
                                if (view != null) {
                                    view.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 2)
                                }

                            }
                        }
                    }
                })
    }

    /**
     * Builds the filter for the channel product endpoints. Unlike getRoomTypePriceRequestMap, it
     * always sets the single pmsRoomTypeCode key, even to null, and also adds accessPlats when
     * non-empty and productType.
     */
    fun getRoomTypePriceChannelRequestMap(starteTime: String, pmsRoomTypeCode: String?, pmsRatePlanCodes: String?, channelCodes: String?, accessPlats: String?, productType: Int): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id
        if (DirectModifyPriceActivity.accessToken != null)
            map["accessToken"] = DirectModifyPriceActivity.accessToken
        map["operator"] = UserCenter.getInstance(context).userInfoBean.id
        map["operatorName"] = UserCenter.getInstance(context).userInfoBean.name
        map["startDate"] = starteTime
        map["endDate"] = TimeUtils.getForSixDay(starteTime)
        map["pmsRoomTypeCode"] = pmsRoomTypeCode
        if (!pmsRatePlanCodes.isNullOrEmpty())
            map["pmsRatePlanCodes"] = pmsRatePlanCodes
        if (!channelCodes.isNullOrEmpty())
            map["channelCodes"] = channelCodes
        if (!accessPlats.isNullOrEmpty())
            map["accessPlats"] = accessPlats
        map["compressFlag"] = 2
        map["productType"] = productType

        return map
    }

    /**
     * Holds only the hotel, token and operator fields shared by the other maps; it is used for the
     * channel config lookup.
     */
    fun getBaseRequestMap(): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id
        if (DirectModifyPriceActivity.accessToken != null)
            map["accessToken"] = DirectModifyPriceActivity.accessToken
        map["operator"] = UserCenter.getInstance(context).userInfoBean.id
        map["operatorName"] = UserCenter.getInstance(context).userInfoBean.name
        return map
    }

    /*
    * 获取 策略配置（是否可以修改售卖价 和 刊 价）
    * */
    fun getStrategyConfig() {
        // Only the hotel id is sent; this request carries no accessToken, group code or operator.
        val map: MutableMap<String, Any?> = mutableMapOf()
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id
        RetrofitClient.create_CM().getPriceStrategyConfig(map)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<DirectConfigBean>, Errors>> {
                    // On success the view gets the fields after dealPriceStrategy has updated
                    // them. On a non-zero code or an error it gets null and new empty maps, and
                    // the stored fields are left as they were. These callbacks check only view for
                    // null, not isViewAttached.
                    override fun onNext(result: BaseResult<List<DirectConfigBean>, Errors>) {
                        if (result.code == 0) {
                            dealPriceStrategy(result.data)
                            view?.showStrategyData(mDirectConfig, mSoldMap, mPriceMap)
                        } else {
                            view?.showStrategyData(null, mutableMapOf<String, DirectConfigBean>(), mutableMapOf<String, DirectConfigBean>())
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.showStrategyData(null, mutableMapOf<String, DirectConfigBean>(), mutableMapOf<String, DirectConfigBean>())
                    }

                    override fun onCompleted() {
                    }
                })
    }

    /**
     * Sorts strategy entries by configKey: 1 goes to mDirectConfig, 2 to mPriceMap and 3 to
     * mSoldMap, with the maps keyed by channelCode; any other key is skipped. A null or empty list
     * returns before the maps are cleared, so earlier data remains. Example: entries (2,"a"),
     * (2,"a"), (3,"a") leave mPriceMap holding the second entry and mSoldMap holding the third.
     */
    private fun dealPriceStrategy(dataList: List<DirectConfigBean>?) {
        dataList?.takeIf { it.isNotEmpty() }?.let {
            mSoldMap.clear()
            mPriceMap.clear()
            dataList.forEach {
                when (it.configKey) {
                    1 -> {
                        mDirectConfig = it
                    }
                    2 -> {
                        mPriceMap[it.channelCode] = it
                    }
                    3 -> {
                        mSoldMap[it.channelCode] = it
                    }
                }
            }
        }
    }


}
