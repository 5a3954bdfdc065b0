/*
 * Drives the channel sync screen: it fetches the CM channel list and pushes room status or room
 * prices to a chosen channel, reporting back to an ISyncView. Each call first shows progress with
 * a request id (1 for the list, 2 for the push), runs the Retrofit call on the io scheduler and
 * delivers the result on the Android main thread. Both request maps read the hotel and user from
 * UserCenter and the token from DirectModifyPriceActivity.accessToken, so login data must be
 * present before either call.
 */
package com.beldavik.xpms.directpirce.presenter

import android.content.Context
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.direct.CmChannelBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity
import com.beldavik.xpms.directpirce.view.ISyncView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 同步渠道
 */
class SyncPresenter(context: Context) : MvpBasePresenter<ISyncView>() {
    /**
     * Kept to read UserCenter data and string resources, and passed to handleErrorCode when the
     * server returns an error code.
     */
    private val context: Context = context

    /**
     * 获取渠道列表
     *
     * @param isStock 是否库存同步
     */
    fun getCmChannelList(isStock: Boolean) {
        // Id 1 pairs this progress with the later onCompleted(1) or onError(..., 1), so the view
        // can tell the list request apart from the push.
        getView().showProgress(1)
        // Stock and price requests differ only in fzDisplayFlag, which getRequestMap sets from
        // isStock.
        RetrofitClient.create_CM().getChannelList(getRequestMap(isStock))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<CmChannelBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<CmChannelBean>, Errors>) {
                        // Code 0 means success. Any other code becomes a Throwable whose message
                        // is built by handleErrorCode from the code and msg, and it goes to the
                        // same view onError as a network failure.
                        if (result.code == 0) {
                            getView()?.getChannelList(result.data as MutableList<CmChannelBean>)
                        } else {
                            getView()?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 1)
                        }
                    }

                    // In RxJava 1 an Observer gets either onCompleted or onError, never both, so
                    // the view must end progress 1 in either callback.
                    override fun onCompleted() {
                        getView()?.onCompleted(1)
                    }

                    override fun onError(e: Throwable) {
                        getView()?.onError(handlerErrorException(e), 1)
                    }
                })
    }

    /**
     * 推送房量库存，房型房价
     */
    fun pushRefresh(channelCode: String, isStock: Boolean) {
        // Id 2 marks the push request for the matching onCompleted(2).
        getView().showProgress(2)
        (if (isStock) RetrofitClient.create_CM().pushStatus(getPushMap(channelCode)) else RetrofitClient.create_CM().pushPrice(getPushMap(channelCode)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Any, Errors>> {
                    override fun onCompleted() {
                        getView()?.onCompleted(2)
                    }

                    // onCompleted is not called after an error, so calling onCompleted(2) here is
                    // what closes the push progress. The raw exception message is then shown as a
                    // toast.
                    override fun onError(e: Throwable) {
                        getView()?.onCompleted(2)
                        ToastUtils.showShort(e.message)
                    }

                    override fun onNext(result: BaseResult<Any, Errors>) {
                        // On success the toast text depends on isStock (status refreshed or price
                        // refreshed), and the view is asked to finish. A nonzero code only shows
                        // the server msg and leaves the screen open.
                        if (result.code == 0) {
                            var s: String
                            if (isStock) {
                                s = context.getString(R.string.sync_status_refresh)
                            } else {
                                s = context.getString(R.string.sync_price_refresh)
                            }
                            ToastUtils.showLong(s)
                            getView()?.needFinish()
                        } else {
                            ToastUtils.showShort(result.msg)
                        }
                    }
                })
    }

    /**
     * Builds the channel list query. For example, isStock=true gives pmsGroupCode, pmsHotelCode,
     * flag=1, fzDisplayFlag=1, plus accessToken when it is set. isStock=false gives the same keys
     * with fzDisplayFlag=2.
     */
    private fun getRequestMap(isStock: Boolean): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params.put("pmsGroupCode", LyConfig.CM_GROUP_CODE)
        params.put("pmsHotelCode", UserCenter.getInstance(context).loginHotelBean.id)
        // The token is added only when set; otherwise the accessToken key is left out of the map.
        if (DirectModifyPriceActivity.accessToken != null) {
            params.put("accessToken", DirectModifyPriceActivity.accessToken!!)
        }
        params.put("flag", 1)

        if (isStock) {
            params.put("fzDisplayFlag", 1)
        } else {
            params.put("fzDisplayFlag", 2)
        }
        return params
    }

    /**
     * Builds the push body. channelCode is sent unchanged under channelCodes, and operator and
     * operatorName come from the logged-in user.
     */
    private fun getPushMap(channelCode: String): HashMap<String, Any> {
        val params = HashMap<String, Any>()
        params.put("pmsGroupCode", LyConfig.CM_GROUP_CODE)
        params.put("pmsHotelCode", UserCenter.getInstance(context).loginHotelBean.id)
        params.put("channelCodes", channelCode)
        params.put("operator", UserCenter.getInstance(context).userInfoBean.id)
        params.put("operatorName", UserCenter.getInstance(context).userInfoBean.name)
        if (DirectModifyPriceActivity.accessToken != null) {
            params.put("accessToken", DirectModifyPriceActivity.accessToken!!)
        }
        return params
    }
}
