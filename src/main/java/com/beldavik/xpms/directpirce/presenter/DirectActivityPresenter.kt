/*
 * Handles the price screen's channel-manager actions: triggering a price sync, deciding whether
 * the sync option is shown, and loading room attribute flags. Each method sends one RxJava 1
 * request on the IO scheduler and handles the reply on the main thread. getCmChannelList builds
 * its query with getRequestMap, which reads the static DirectModifyPriceActivity.accessToken that
 * BatchPricePresenter.getCmTokenAndRoom fills. Unlike BatchPricePresenter, view calls here are not
 * gated by isViewAttached and are only null-checked through view?.
 */
package com.beldavik.xpms.directpirce.presenter

import android.content.Context
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.direct.CmChannelBean
import com.ixdarex.common.bean.direct.CmRoomFlagBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity
import com.beldavik.xpms.directpirce.view.IDirectActivityView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DirectActivityPresenter(private val context: Context) :
    MvpBasePresenter<IDirectActivityView>() {
    /**
     * 同步价格
     */
    fun getPursePrice() {
        // Progress starts here and is closed by onCompleted or onError; result codes are reported
        // only by toast, never through view.onError.
        view?.showProgress(2)
        RetrofitClient.create_CM().getPursePrice(
            UserCenter.getInstance(context).loginHotelBean.id
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<Any, Errors>> {
                override fun onCompleted() {
                    view?.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    view?.onError(handlerErrorException(e), 2)
                }

                override fun onNext(result: BaseResult<Any, Errors>) {
                    // Code 0 is the only success case; the two listed codes get their own string
                    // resources, and any other code falls to handleErrorCode.
                    when (result.code) {
                        0 -> {
                            ToastUtils.showShort(
                                context.getString(
                                    R.string.sync_price_success
                                )
                            )
                        }
                        513106 -> {
                            ToastUtils.showShort(
                                context.getString(
                                    R.string.channel_product_no_exist
                                )
                            )
                        }
                        -9992 -> {
                            ToastUtils.showShort(
                                context.getString(
                                    R.string.operate_busy
                                )
                            )
                        }
                        else -> {
                            // 其他错误码则统一异常处理 showshort
                            ToastUtils.showShort(
                                handleErrorCode(
                                    result.code,
                                result.msg,
                                    context
                                )
                            )
                        }
                    }
                }

            })


    }

    /**
     * Asks the view to show the sync option only when a matching channel is found. It never sends
     * false, and failures, non-zero codes and empty lists leave the view untouched, with no
     * progress shown or closed.
     */
    fun getCmChannelList() {
        RetrofitClient.create_CM().getChannelList(
            getRequestMap()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<BaseResult<List<CmChannelBean>, Errors>> {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onNext(
                    result: BaseResult<List<CmChannelBean>, Errors>
                ) {

                    if (result.code == 0) {
                        if (result.data == null || result.data.isEmpty()) {
                            return
                        }
                        for (bean in result.data) {
                            // 渠道 10 的组合渠道中包含 "1" 时显示同步价格
                            if (bean.value == 10) {
                                if (bean.groupChannels != null) {
                                    if (bean.groupChannels!!.contains("1")) {
                                        view?.isShowSyncPrice(true)
                                        // Returns at the first match, so isShowSyncPrice is called
                                        // at most once per reply.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }

            })
    }


    /**
     * Query for the channel list: group code, hotel id, the token when one is stored, and flag set
     * to 1.
     */
    private fun getRequestMap(): HashMap<String, Any> {
        var requestParams = HashMap<String, Any>()
        requestParams["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        requestParams["pmsHotelCode"] = UserCenter.getInstance(
            context
        ).loginHotelBean.id
        // The token key is omitted rather than sent as null when no token exists yet.
        if (DirectModifyPriceActivity.accessToken != null) {
            requestParams["accessToken"] =
                DirectModifyPriceActivity.accessToken!!
        }

        requestParams["flag"] = 1
        return requestParams
    }


    //通过 PMS 系统代码，获取其下所有房间属性
    fun getRoomFlagType() {
        // Progress opened here is closed in onCompleted or onError below.
        view?.showProgress(2)
        // Only the fixed system code and the hotel id are sent; unlike getRequestMap, no access
        // token is included.
        val requestParams: MutableMap<String, Any> = HashMap()
        requestParams["pmsSysCode"] = "ixdarex"
        requestParams["pmsHotelCode"] = UserCenter.getInstance(
            context
        ).loginHotelBean.id
        RetrofitClient.create_CM().getRoomFlagList(
            requestParams
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<BaseResult<List<CmRoomFlagBean>, Errors>> {
                override fun onNext(result: BaseResult<List<CmRoomFlagBean>, Errors>) {
                    if (result.code == 0) {
                        // data?.toMutableList() passes null to the view when the payload is
                        // missing; otherwise it hands the view a new mutable copy.
                        view?.getRoomFlagList(result.data?.toMutableList())
                    } else {
                        // Non-zero codes are shown only as a toast; progress is then closed by
                        // onCompleted when the stream ends.
                        ToastUtils.showShort(
                            handleErrorCode(
                                result.code,
                                result.msg,
                                context
                            )
                        )
                    }
                }

                override fun onCompleted() {
                    view?.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    // The converted error goes both to the view's onError and to a toast built
                    // from a second conversion of the same exception.
                    view?.onError(handlerErrorException(e), 2)
                    ToastUtils.showShort(handlerErrorException(e).message)
                }
            })
    }
}
