/*
 * Loads room prices and then room channels from the CM service as one chained request. Both lists
 * are kept in the prices and channels fields and handed to the listener together. The channel
 * request is sent only after the price request returns code 0. Otherwise the price failure is
 * carried forward as a channel-shaped result, so a single observer handles both outcomes.
 * getRequestMap builds a separate parameter map for each request from the login hotel, the current
 * user and the activity's access token.
 */
package com.beldavik.xpms.directpirce.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.direct.CmRoomChannelBean
import com.ixdarex.common.bean.direct.CmRoomPriceBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity
import com.beldavik.xpms.directpirce.view.IRoomChannelView
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RoomChannelPresenter(private val context: Context) :
    MvpBasePresenter<IRoomChannelView>() {

    /**
     * prices is set from the price reply inside flatMap, on the io thread, before the channel
     * request starts. channels is set in onNext. Both are cleared at the start of each load.
     */
    var prices: List<CmRoomPriceBean>? = null
    var channels: List<CmRoomChannelBean>? = null

    @SuppressLint("CheckResult")
    fun getRoomTypeChannelPrice(listener: IRoomChannelView, pmsRoomTypeCodes: String?) {
        // All callbacks go straight to the listener argument, with no isViewAttached check.
        listener.showProgress(2)
        // Clearing both lists first means a failed price step leaves prices null rather than
        // holding data from an earlier call.
        prices = null
        channels = null
        val roomPrice =
            RetrofitClient.create_CM().getRoomPrice(getRequestMap(pmsRoomTypeCodes))
        roomPrice.flatMap { data ->
            lateinit var roomChannel: Observable<out BaseResult<List<CmRoomChannelBean>, Errors>>
            // On success the prices are stored, and the channel request is built with a fresh map
            // for the same room type codes.
            if (data.code == 0) {
                prices = data.data
                roomChannel =
                    RetrofitClient.create_CM().getRoomChannel(getRequestMap(pmsRoomTypeCodes))
            } else {
                // On failure no channel request is sent. A BaseResult copying the price reply's
                // code and msg is emitted instead, so onNext sends it to onError through
                // handleErrorCode.
                val channelBean = BaseResult<List<CmRoomChannelBean>, Errors>()
                channelBean.code = data.code
                channelBean.msg = data.msg
                roomChannel = Observable.just(channelBean)
            }
            roomChannel
        }.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<BaseResult<List<CmRoomChannelBean>, Errors>> {
                override fun onCompleted() {
                    listener.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    listener.onError(handlerErrorException(e), 2)
                }

                override fun onNext(result: BaseResult<List<CmRoomChannelBean>, Errors>) {
                    if (result.code == 0) {
                        // onDatas receives the prices stored in the flatMap step together with the
                        // channels just read.
                        channels = result.data as List<CmRoomChannelBean>
                        listener.onDatas(prices, channels)
                    } else {
                        listener.onError(
                            Throwable(
                                handleErrorCode(
                                    result.code, result.msg, context
                                )
                            ), 2
                        )
                    }
                }

            })
    }

    /**
     *  查询价格与渠道请求参数
     */
    fun getRequestMap(pmsRoomTypeCodes: String?): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id
        // accessToken is read from a static field on DirectModifyPriceActivity, and the key is
        // left out when that field is null.
        val accessToken = DirectModifyPriceActivity.accessToken
        if (accessToken != null) {
            map["accessToken"] = accessToken
        }
        map["operator"] = UserCenter.getInstance(context).userInfoBean.id
        map["operatorName"] = UserCenter.getInstance(context).userInfoBean.name
        map["flag"] = 1
        // pmsRoomTypeCodes is added only when it is non-null and non-empty. Otherwise the key is
        // absent rather than mapped to null.
        if (!TextUtils.isEmpty(pmsRoomTypeCodes)) {
            map["pmsRoomTypeCodes"] = pmsRoomTypeCodes
        }
        return map
    }
}
