/*
 * Sends three backend requests for room price plans, a room's price calendar and a stay check, and
 * reports each outcome to an IContinueTopView passed in with the call. Each request runs on the io
 * scheduler and is observed on the Android main thread. The view gets showProgress before the
 * call, then either a success callback or onError, and onCompleted when the stream finishes
 * normally. Transport failures are turned into localized messages by handlerErrorException.
 * Non-zero server codes are turned into messages by handleErrorCode, and code -9997 also logs the
 * user out. No state is kept between calls except the application context.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.R
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.ContinueOverStayAttachmentBean
import com.ixdarex.common.bean.order.ContinueOverStayBean
import com.ixdarex.common.bean.realroom.RoomPriceCalendarItem
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.BaseApplication
import com.beldavik.xpms.order.R as OrderR
import com.beldavik.xpms.order.view.IContinueTopView
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ContinueTopPresenter(context: Context) {
    /**
     * The application context is kept, not the one passed in, so pending requests do not keep a
     * short-lived context such as an Activity reachable; it is used only for string lookups and
     * logout.
     */
    private val mContext: Context = context.applicationContext

    fun requestRoomPricePlan(map: Map<String, String?>, view: IContinueTopView?) {
        // Every request in this class uses the same tag 2 for showProgress, onCompleted and
        // onError, so the view cannot tell these requests apart by tag.
        view?.showProgress(2)
        RetrofitClient.create().requestRoomPricePlan(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ArrayList<RoomPricePlan>, Errors>> {
                override fun onCompleted() {
                    view?.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    // The raw exception message is toasted first, then the view gets a separate,
                    // localized Throwable; both reach the user.
                    ToastUtils.showShort(e.message)
                    view?.onError(handlerErrorException(e), 2)
                }

                override fun onNext(result: BaseResult<ArrayList<RoomPricePlan>, Errors>) {
                    // A code of 0 counts as success, and result.data is passed through unchecked,
                    // so it may be null.
                    if (result.code == 0) {
                        view?.onGetRoomPricePlanSuccess(result.data)
                    } else {
                        // The server's own msg is toasted, but the Throwable given to the view
                        // carries handleErrorCode's text, which can differ from it (for example,
                        // the fixed resource string for -9998).
                        ToastUtils.showShort(result.msg)
                        view?.onError(
                            Throwable(handleErrorCode(result.code, result.msg, mContext)),
                            2
                        )
                    }
                }
            })
    }

    fun requestSpecificRoomPrice(map: Map<String, String?>, view: IContinueTopView?) {
        view?.showProgress(2)
        RetrofitClient.create().requestPriceCalendar(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>> {
                override fun onCompleted() {
                    view?.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showShort(e.message)
                    view?.onError(handlerErrorException(e), 2)
                }

                override fun onNext(realTimeRoom: BaseResult<ArrayList<RoomPriceCalendarItem>, Errors>) {
                    if (realTimeRoom.code == 0) {
                        // When data is null or empty the view gets no success or error callback
                        // from onNext; only onCompleted follows.
                        realTimeRoom.data?.takeIf { it.isNotEmpty() }?.run {
                            val item =
                                find { it.layoutId == map["hotelLayoutId"] } ?: this[0]
                            item.priceCalendars?.takeIf { it.isNotEmpty() }?.run {
                                val specificRoomPriceResponses =
                                    map { it.convertToSpecificRoomPrice() }.toMutableList()
                                view?.onGetRoomPriceSuccess(specificRoomPriceResponses)
                            }
                        }
                    } else {
                        ToastUtils.showShort(realTimeRoom.msg)
                        view?.onError(
                            Throwable(handleErrorCode(realTimeRoom.code, realTimeRoom.msg, mContext)),
                            2
                        )
                    }
                }
            })
    }

    /**
     * Logs the message, then maps the failure onto one of three resource strings: one for
     * timeouts, one shared by connection-refused and unknown-host, and one for everything else.
     * The original exception and its stack trace are not carried into the returned Throwable.
     */
    private fun handlerErrorException(e: Throwable?): Throwable {
        e?.let {
            LogUtils.e("errors: " + it.message)
        }

        return when (e) {
            is SocketTimeoutException -> Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_SocketTimeoutException))
            is ConnectException, is UnknownHostException -> Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_ConnectException))
            else -> Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_OtherException))
        }
    }

    /**
     * Unlike the two price requests, this takes Any? values, and on a non-zero code it does not
     * toast before calling onError.
     */
    fun getOverStay(map: Map<String, Any?>, view: IContinueTopView?) {
        view?.showProgress(2)
        RetrofitClient.create().getCheckOverStay(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<List<ContinueOverStayBean>, Errors, ContinueOverStayAttachmentBean>> {
                override fun onCompleted() {
                    view?.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showShort(e.message)
                    view?.onError(handlerErrorException(e), 2)
                }

                override fun onNext(result: BaseResultExp<List<ContinueOverStayBean>, Errors, ContinueOverStayAttachmentBean>) {
                    run {
                        if (result.code == 0) {
                            // With no records the result is always false, and the message is the
                            // no-stock text only when attachments exist with minStockNum <= 0.
                            // Otherwise it is an empty string, including when attachments is null.
                            if (result.data == null || result.data.isEmpty()) {
                                if (result.attachments != null && result.attachments.minStockNum <= 0) {
                                    view?.checkOverStay(false, mContext.getString(OrderR.string.forward_had_no_stock))
                                } else {
                                    view?.checkOverStay(false, "")
                                }
                            } else {
                                // Only the first record is inspected. A roomLockId of 0 selects
                                // the "in use" text, and any other value selects the "locked"
                                // text.
                                var msg =
                                    if (result.data[0].roomLockId == 0) mContext.getString(OrderR.string.forward_had_use) else mContext.getString(
                                        OrderR.string.forward_had_lock
                                    )
                                // With records present and minStockNum <= 0, the no-stock text is
                                // put in front with one space. For example, with minStockNum 0 and
                                // roomLockId 0 the message is the no-stock text, a space, then the
                                // in-use text.
                                if (null != result.attachments && result.attachments.minStockNum <= 0) {
                                    msg =
                                        mContext.getString(OrderR.string.forward_had_no_stock) + " " + msg
                                }
                                view?.checkOverStay(true, msg)
                            }
                        } else {
                            view?.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code, result.msg,
                                        mContext
                                    )
                                ), 2
                            )
                        }
                    }
                }
            })
    }

    /**
     * Turns a server code into the text shown to the user; any code not listed returns the server
     * msg unchanged, which may be null. Code -9999 returns the static sServerErrorMsg from
     * MvpBasePresenter rather than a resource string.
     */
    private fun handleErrorCode(code: Int, msg: String?, context: Context): String? {
        return when (code) {
            -9996
            -> context.resources.getString(R.string.home_page_link_manager)
            -9998 // 参数校验错误
            -> context.resources.getString(R.string.error_param_check_type)
            -9999 // 系统异常
            -> MvpBasePresenter.sServerErrorMsg
            -9997 -> {       //强制退出
                // Logout runs as a side effect while the message is being built, before the view
                // receives onError.
                CommonUtils.exitLogin(context)
                msg
            }
            350025 -> {
                //夜审中
                context.resources.getString(R.string.night_checking)
            }
            else -> msg
        }
    }
}
