/*
 * Loads three lists for the room-arrangement screen (projects, settle types and pay ways) and
 * hands each to an IArrangeRoomInfoView passed in with each call, since this class keeps no
 * attached view. Each request runs on the IO scheduler and is observed on the main thread. The
 * view is driven through showProgress, then a list callback or onError, then onCompleted, all with
 * tag 2. Failures go through two private mappers, handlerErrorException for transport errors and
 * handleErrorCode for non-zero server codes, and each yields the text placed in the Throwable
 * given to onError.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.R
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.ArrangeRoomProjectBean
import com.ixdarex.common.bean.order.ArrangeSettleBean
import com.ixdarex.common.bean.order.PayWayBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.BaseApplication
import com.beldavik.xpms.order.view.IArrangeRoomInfoView
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ArrangeRoomViewPresenter(context: Context) {
    /**
     * Only the application context is kept, so a presenter that outlives its screen does not hold
     * an activity; it is used for string resources and for the logout in handleErrorCode.
     */
    private val mContext: Context = context.applicationContext

    fun getProjectList(map: Map<String, Any?>, view: IArrangeRoomInfoView) {
        // Tag 2 is passed to showProgress, onError and onCompleted so the view can match them to
        // these requests.
        view.showProgress(2)
        RetrofitClient.create().getArrangeRoomProject(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<ArrangeRoomProjectBean>, Errors>> {
                    override fun onCompleted() {
                        view?.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        // On a transport failure the user sees the raw exception message as a
                        // toast, while the view receives a localized message chosen by exception
                        // type.
                        ToastUtils.showShort(e.message)
                        view?.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<List<ArrangeRoomProjectBean>, Errors>) {
                        // Code 0 means success, and only then is data passed on; any other code
                        // toasts the server msg and reports the mapped text with tag 2.
                        if (result.code == 0) {
                            view.getProjectList(result.data)
                        } else {
                            ToastUtils.showShort(result.msg)
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }
                })

    }

    fun getSettleTypes(map: Map<String, Any?>, view: IArrangeRoomInfoView) {
        view.showProgress(2)
        RetrofitClient.create().getSettleTypes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<ArrangeSettleBean, Errors>> {
                    override fun onCompleted() {
                        view?.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showShort(e.message)
                        view?.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<ArrangeSettleBean, Errors>) {
                        if (result.code == 0) {
                            // Only the settleTypes list inside the ArrangeSettleBean reaches the
                            // view.
                            view.getSettleTypeList(result.data.settleTypes)
                        } else {
                            ToastUtils.showShort(result.msg)
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }
                })
    }

    fun getPayWay(map: Map<String, Any?>, view: IArrangeRoomInfoView) {
        view.showProgress(2)
        RetrofitClient.create()
                .getPayWayList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<PayWayBean>, Errors>> {
                    override fun onCompleted() {
                        view?.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showShort(e.message)
                        view?.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<List<PayWayBean>, Errors>) {
                        if (result.code == 0) {
                            view.getPayWayList(result.data)
                        } else {
                            ToastUtils.showShort(result.msg)
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }
                })

    }

    /**
     * 处理请求失败
     */
    private fun handlerErrorException(e: Throwable?): Throwable {
        // A null throwable is tolerated: nothing is logged, and it falls to the else branch,
        // giving the generic message.
        if (e != null) {
            LogUtils.e("errors: " + e.message)
        }
        // SocketTimeoutException maps to the timeout message, ConnectException and
        // UnknownHostException share the connection message, and anything else gets the generic
        // one; the strings come from the application's resources, not from mContext.
        return when (e) {
            is SocketTimeoutException -> {
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_SocketTimeoutException))
            }
            is ConnectException, is UnknownHostException -> {
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_ConnectException))
            }
            else -> {
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_OtherException))
            }
        }
    }

    /**
     * 处理请求返回错误码
     */
    private fun handleErrorCode(code: Int, msg: String?, context: Context): String? {
        // Returns the text for onError. Code -9997 also calls CommonUtils.exitLogin before
        // returning the server msg. Codes -9996, 350025 and -9998 replace msg with a fixed string
        // resource, and -9999 uses MvpBasePresenter.sServerErrorMsg. Any other code passes msg
        // through unchanged, which may be null. For example, code 350025 yields the night_checking
        // string whatever the server sent.
        return when (code) {
            -9997 -> {
                CommonUtils.exitLogin(context)
                msg
            }
            -9996 -> {
                context.resources.getString(R.string.home_page_link_manager)
            }
            350025 -> {
                context.resources.getString(R.string.night_checking)
            }
            -9998 -> {
                context.resources.getString(R.string.error_param_check_type)
            }
            -9999 -> {
                MvpBasePresenter.sServerErrorMsg
            }
            else -> {
                msg
            }
        }
    }
}
