/*
 * Drives the batch price screen against the channel-manager service through RxJava 1 calls that
 * run on the IO scheduler and deliver on the main thread. getCmTokenAndRoom first fetches an
 * access token and stores it in the static DirectModifyPriceActivity.accessToken. Only then does
 * it build the room-type price request, which reads that token back. uploadData submits a batch
 * change; when the reply is not final, requestResult polls every 2 seconds through mHandler and
 * counts attempts in mCount. Every view call passes 2 and is guarded by isViewAttached, so a
 * detached view gets no progress, error or completion signal.
 */
package com.beldavik.xpms.directpirce.presenter

import android.content.Context
import android.os.Handler
import android.text.TextUtils
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.direct.BatchPriceAttachment
import com.ixdarex.common.bean.direct.CmTokenBean
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity
import com.beldavik.xpms.directpirce.view.IBatchPriceView
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 类描述：批量调价 及修改 逻辑处理类
 */
class BatchPricePresenter(private val context: Context) : MvpBasePresenter<IBatchPriceView>() {

    /**
     * 房型列表
     */
    fun getCmTokenAndRoom(startTime: String, endTime: String, pmsRoomTypeCodes: String?) {
        // Progress is shown before the chain starts; onCompleted or onError below ends it.
        if (isViewAttached) {
            view?.showProgress(2)
        }

        // Body of the token request: a fixed system code literal, the secret from LyConfig and the
        // logged-in hotel id.
        var tokenParams = HashMap<String, Any>()
        tokenParams["pmsSysCode"] = "ixdarex"
        tokenParams["secretCode"] = LyConfig.CM_SECRET_CODE
        tokenParams["pmsHotelCode"] = UserCenter.getInstance(
            context
        ).loginHotelBean.id
        // flatMap chains the two calls, so the price request is built only after the token reply
        // arrives and accessToken is already set when getRoomTypePriceRequestMap reads it.
        var observableMerged =
            RetrofitClient.create_CM().getCmToken(tokenParams)
                .flatMap { result: BaseResult<CmTokenBean, Errors> ->
                    var observable: Observable<BaseResult<List<RoomTypePriceBean>, Errors>>
                    if (result.code == 0) {
                        var tokenBean = result.data as CmTokenBean
                        // Stored in a static field that getRoomTypePriceRequestMap and
                        // DirectActivityPresenter.getRequestMap both read, so later requests from
                        // either presenter carry this token.
                        DirectModifyPriceActivity.accessToken = tokenBean.accessToken
                        // Rate plan and channel filters are passed as null, so this request
                        // carries only the date range and the optional room type codes.
                        observable = RetrofitClient.create_CM().getRoomTypePrice(
                            getRoomTypePriceRequestMap(
                                startTime,
                                endTime,
                                pmsRoomTypeCodes,
                                null,
                                null
                            )
                        )
                    } else {
                        // On a token failure no second call is made; a result carrying only the
                        // token reply's code and msg is emitted instead, so onNext reports it
                        // through the same non-zero path as a price failure.
                        var result1 = BaseResult<List<RoomTypePriceBean>,Errors>()
                        result1.code = result.code
                        result1.msg = result.msg
                        observable = Observable.just(result1)
                    }
                    observable
                }


        // Subscription and unsubscription happen on the IO scheduler and results are observed on
        // the main thread, so the view callbacks below run on the UI thread.
        observableMerged.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<BaseResult<List<RoomTypePriceBean>, Errors>> {
                override fun onNext(result: BaseResult<List<RoomTypePriceBean>, Errors>) {
                    if (result.code == 0) {
                        var roomTypePriceBeanList = result.data as MutableList<RoomTypePriceBean>
                        if (isViewAttached) {
                            view?.showRoomTypeList(roomTypePriceBeanList)
                        }
                    } else {
                        if (isViewAttached) {
                            // A non-zero code, including one copied from a failed token reply, is
                            // turned into text by handleErrorCode and wrapped in a Throwable, so
                            // the view handles it like a transport error.
                            view?.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code,
                                        result.msg,
                                        context
                                    )
                                ),
                                2
                            )
                        }
                    }

                }

                override fun onCompleted() {
                    if (isViewAttached) {
                        view?.onCompleted(2)
                    }
                }

                // Network or parsing failures from either call in the chain arrive here, converted
                // by handlerErrorException.
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }
            })
    }

    /**
     * 获取房型 价格等接口的入参的请求数据
     * @param startTime String
     * @param endTime String
     * @param pmsRoomTypeCodes String?
     * @param pmsRatePlanCodes String?
     * @param channelCodes String?
     * @return HashMap<String, Any>
     */
    private fun getRoomTypePriceRequestMap(
        startTime: String,
        endTime: String,
        pmsRoomTypeCodes: String?,
        pmsRatePlanCodes: String?,
        channelCodes: String?
    ): HashMap<String, Any> {
        // Shared query for room-type price calls: group code, hotel id, operator id and name from
        // UserCenter, and the date range.
        var requestParams = HashMap<String, Any>()
        requestParams["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        requestParams["pmsHotelCode"] = UserCenter.getInstance(
            context
        ).loginHotelBean.id
        // The token key is left out while no token has been fetched, rather than being sent as
        // null.
        if (DirectModifyPriceActivity.accessToken != null) {
            requestParams["accessToken"] = DirectModifyPriceActivity.accessToken!!
        }
        requestParams["operator"] = UserCenter.getInstance(
            context
        ).userInfoBean.id
        requestParams["operatorName"] = UserCenter.getInstance(
            context
        ).userInfoBean.name
        requestParams["startDate"] = startTime
        requestParams["compressFlag"] = 2
        requestParams["endDate"] = endTime
        // TextUtils.isEmpty treats null and "" alike, so each optional filter is added only when
        // it has text and the !! after it never meets null; for example pmsRoomTypeCodes = ""
        // leaves the key out.
        if (!TextUtils.isEmpty(pmsRoomTypeCodes)) {
            requestParams["pmsRoomTypeCodes"] = pmsRoomTypeCodes!!
        }
        if (!TextUtils.isEmpty(pmsRatePlanCodes)) {
            requestParams["pmsRatePlanCodes"] = pmsRatePlanCodes!!
        }
        if (!TextUtils.isEmpty(channelCodes)) {
            requestParams["channelCodes"] = channelCodes!!
        }
        return requestParams
    }


    /**
     * 批量调价
     * @param mutableMapOf Map<String, Any>
     */
    fun uploadData(mutableMapOf: Map<String, Any>) {
        // Progress shown here is ended by onCompleted(2) on an immediate success, by the polling
        // loop, or by onError; this stream's own onCompleted is empty, so the progress stays up
        // while polling.
        if (isViewAttached) {
            view?.showProgress(2)
        }

        RetrofitClient.create_CM().updateBatch(
            mutableMapOf
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<BaseResultExp<Any, Errors, BatchPriceAttachment>> {
                override fun onCompleted() {
                }
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }
                override fun onNext(result: BaseResultExp<Any, Errors, BatchPriceAttachment>) {
                    if (isViewAttached) {
                        if (result.code == 0) {
                            // lockSecondFlag in the attachments tells whether the batch finished
                            // within this reply; if not, the outcome has to be fetched with
                            // requestResult.
                            if (result.attachments.lockSecondFlag) {
                                // 秒回了成功
                                ToastUtils.showShort(
                                    context.getString(
                                        R.string.direct_batch_price_success
                                    )
                                )
                                //批量调价成功
                                view?.batchSuccess()
                                view?.onCompleted(2)
                            } else {
                                // 秒回没有成功需要查询结果
                                mCount = 0
                                // mCount is reset before the first query so each upload gets the
                                // full retry count.
                                requestResult()
                            }
                        } else {
                            // A server-side rejection of the batch is reported the same way as in
                            // getCmTokenAndRoom, and no polling starts.
                            view?.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code,
                                        result.msg,
                                        context
                                    )
                                ),
                                2
                            )
                        }
                    }
                }
            })
    }

    /**
     * 次数
     * @var mCount Int
     */
    var mCount: Int = 0
    /**
     * Handler built with the constructing thread's Looper; the delayed retries in requestResult
     * run on that thread.
     */
    var mHandler: Handler = Handler()
    /**
     * 查询批量调价结果
     */
    private fun requestResult() {
        // The query sends no batch identifier, only the hotel id and the fixed system code.
        RetrofitClient.create_CM()
            .queryBatchResult(
                UserCenter.getInstance(context).loginHotelBean.id.toString(),
                "ixdarex"
            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<BaseResultExp<Any, Errors, BatchPriceAttachment>> {
                override fun onCompleted() {

                }

                // A failed query ends polling, because no further retry is scheduled from here.
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onError(handlerErrorException(e), 2)
                    }
                }

                override fun onNext(result: BaseResultExp<Any, Errors, BatchPriceAttachment>) {
                    // If the view has detached, nothing is scheduled and polling stops at this
                    // reply.
                    if (isViewAttached) {
                        if (result.code == 0) {
                            if (result.attachments.lockSecondFlag) { // 秒回了

                                // 秒回了 处理调价计划
                                ToastUtils.showShort(
                                    context.getString(
                                        R.string.direct_batch_price_success
                                    )
                                )
                                view?.batchSuccess()
                                view?.onCompleted(2)
                            } else {
                                // Worked count: uploadData sets mCount to 0, and each pending
                                // reply either schedules the next query or stops, then increments.
                                // Replies seen with mCount 0 through 9 schedule ten retries 2000
                                // ms apart, and the reply seen with mCount 10 stops, so at most
                                // eleven queries span about 20 seconds before the failure toast.
                                if (mCount >= 10) { // 调用10次 2s 一次
                                    ToastUtils.showShort(
                                        context.getString(R.string.direct_fail_batch_price)
                                    )
                                    // Polling ended without a final result: progress is closed,
                                    // but batchSuccess is not called and no error goes to the
                                    // view.
                                    view?.onCompleted(
                                        2
                                    )
                                } else {
                                    mHandler.postDelayed({
                                        requestResult()
                                    }, 2000)
                                }
                                // Incremented after scheduling, so the delayed call sees the new
                                // value when its reply arrives.
                                mCount++
                            }
                        } else {
                            view?.onError(
                                Throwable(
                                    handleErrorCode(
                                        result.code,
                                        result.msg,
                                        context
                                    )
                                ),
                                2
                            )
                        }
                    }
                }

            })
    }
}
