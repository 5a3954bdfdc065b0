/*
 * Runs the check-out network requests (surcharge config, charge query, single check-out and team
 * settlement) and sends each outcome either to an ICheckOutListener or to a toast. Every public
 * method follows one pattern: it calls showProgress with a tag, starts a RetrofitClient call on
 * the IO scheduler, and handles the result on the main thread. A result code of 0 goes to a
 * success callback. Other codes are turned into text through handleErrorCode, and transport
 * failures are turned into text through handlerErrorException. The only shared state is the
 * application Context, which is used to read string resources.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.R
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.CheckOutConfigBean
import com.ixdarex.common.bean.order.OrderRoomFeeResultBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.ToastUtils
import com.ixdarex.core.BaseApplication
import com.beldavik.xpms.order.view.ICheckOutListener
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Keeps only the application Context, so the presenter does not hold on to a caller's Activity.
 * The listener is passed into each call instead of being stored, so concurrent requests can report
 * to different views.
 */
class CheckOutViewPresenter(context: Context) {
    /**
     * 应用程序上下文
     */
    private val mContext = context.applicationContext

    /**
     * 获取结账附加费配置
     */
    fun fetchSurcharge(map: Map<String, Any?>, view: ICheckOutListener){
        // Tag 3 is also passed to onCompleted and onError below, so the view can tell which
        // pending request has finished.
        view.showProgress(3)
        // The request runs on Schedulers.io(), and the observer runs on the main thread, which is
        // why the callbacks can touch the view and show toasts.
        RetrofitClient.create().getCheckoutSurchargeConfig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<CheckOutConfigBean, Errors>> {
                    override fun onCompleted() {
                        view.onCompleted(3)
                    }

                    // In RxJava 1, onError and onCompleted are mutually exclusive terminal events,
                    // so the view gets either onCompleted(3) or onError(..., 3), never both.
                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 3)
                    }

                    override fun onNext(result: BaseResult<CheckOutConfigBean, Errors>) {
                        val code = result.code
                        if (code == 0) {
                            view.onGetCheckoutSurchargeConfig(result.data)
                        } else {
                            // Codes 300112 and 300178 are replaced with strings from the order
                            // module's resources. For example, code 300178 shows
                            // check_out_rights_deposit, while an unlisted code such as 300001
                            // keeps the server's msg.
                            var errorMsg: String = if (300112 == code) {
                                mContext.resources.getString(com.beldavik.xpms.order.R.string.forward_change_state)
                            } else if (300178 == code) {
                                mContext.resources.getString(com.beldavik.xpms.order.R.string.check_out_rights_deposit)
                            } else {
                                result.msg
                            }
                            // Code 300060 returns with no toast and no error callback, so the view
                            // learns nothing beyond the later onCompleted(3).
                            if (300060 == code){
                                return
                            }
                            // handleErrorCode can replace the text again. For example, code 350025
                            // becomes night_checking, whatever errorMsg was.
                            ToastUtils.showLong(handleErrorCode(code, errorMsg, mContext))
                        }
                    }

                })
    }

    /**
     * 查询结账费用
     */
    fun queryCharge(map: Map<String, Any?>, view: ICheckOutListener){
        // Tag 2 is shared with submitCheckout and submitSettleOrder, so the view cannot tell these
        // requests apart by tag alone.
        view.showProgress(2)
        RetrofitClient.create().getCheckoutCheckCharge(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<OrderRoomFeeResultBean, Errors>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 2)
                    }

                    override fun onNext(result: BaseResult<OrderRoomFeeResultBean, Errors>) {
                        if (result.code == 0) {
                            view.onGetCheckoutQueryCharge(result.data)
                        } else {
                            val code = result.code
                            // The server msg goes through unchanged except for codes that
                            // handleErrorCode maps. This toast is short, while the other methods
                            // use long toasts.
                            ToastUtils.showShort(handleErrorCode(code, result.msg, mContext))
                        }
                    }


                })
    }

    /**
     * 提交结账
     */
    fun submitCheckout(map: Map<String, Any?>, view: ICheckOutListener){
        view.showProgress(2)
        RetrofitClient.create().submitCheckoutCheck(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    // A transport failure is reported with a toast and onCheckoutFail instead of
                    // view.onError. Because the stream ends with an error, onCompleted(2) is not
                    // called on this path.
                    override fun onError(e: Throwable) {
                        val errors = handlerErrorException(e)
                        ToastUtils.showLong(errors.message)
                        view.onCheckoutFail()
                    }

                    override fun onNext(t: BaseResult<*, *>) {
                        var code = t.code
                        if (code == 0) {
                            view.onSubmitCheckoutSuccess()
                        } else {
                            // Only 300112 is replaced here. Code 300178 shows the raw server msg.
                            var errorMsg: String = if (300112 == code) {
                                mContext.getResources().getString(com.beldavik.xpms.order.R.string.forward_change_state)
                            } else {
                                t.msg
                            }
                            ToastUtils.showLong(handleErrorCode(code, errorMsg, mContext))
                            // onCheckoutFail follows the toast for every non-zero code, so the
                            // view gets one failure callback per failed response.
                            view.onCheckoutFail()
                        }
                    }

                })
    }

    /**
     * 提交团队结账结算
     */
    fun submitSettleOrder(map: Map<String, Any?>, view: ICheckOutListener){
        view.showProgress(2)
        // Follows the same flow as submitCheckout against the team settlement endpoint. The 300112
        // text here comes from the common module's R rather than the order module's.
        RetrofitClient.create().teamCheckoutSettle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onNext(t: BaseResult<*, *>) {
                        var code = t.code
                        if (code == 0) {
                            view.onSubmitCheckoutSuccess()
                        } else {
                            var errorMsg: String = if (300112 == code) {
                                mContext.getResources().getString(R.string.forward_change_state)
                            } else {
                                t.msg
                            }
                            ToastUtils.showLong(handleErrorCode(code, errorMsg, mContext))
                            view.onCheckoutFail()
                        }
                    }

                    override fun onError(e: Throwable) {
                        val errors = handlerErrorException(e)
                        ToastUtils.showLong(errors.message)
                        view.onCheckoutFail()
                    }

                })
    }

    /**
     * 服务器数据解析异常、网络断开、服务器接口异常的处理
     * @param e 异常
     * @return 错误信息
     */
    private fun handlerErrorException(e: Throwable?): Throwable{
        // Maps the exception to one of three localized messages. The original message only reaches
        // the log, so callers never see it.
        val throwable: Throwable
        // A null e skips logging and falls through to the generic other-exception message.
        if (e != null) {
            LogUtils.e("errors: " + e.message)
        }
        if (e is SocketTimeoutException) {
            throwable = Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_SocketTimeoutException))
        } else if (e is ConnectException || e is UnknownHostException) {
            throwable = Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_ConnectException))
        } else {
            throwable = Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_OtherException))
        }
        return throwable
    }

    /**
     * 自定义异常内容返回
     * @param errorCode 接口返回错误码
     * @param errorMsg 接口返回的错误信息
     * @param context 上下文
     * @return 错误码对应的信息
     */
    private fun handleErrorCode(errorCode: Int, errorMsg: String?, context: Context): String? {
        // Starts from the caller's text, so any code not listed in the when is returned unchanged.
        var errorMessage = errorMsg
        // For -9997, CommonUtils.exitLogin runs but errorMessage is left as passed in, so the
        // caller still shows the server text after logging out.
        when (errorCode) {
            -9998 -> {
                //参数验证异常
                errorMessage = context.resources.getString(R.string.error_param_check_type)
            }
            -9996 -> {
                //请联系管理员
                errorMessage = context.resources.getString(R.string.home_page_link_manager)
            }
            -9997 -> {
                //退出登录
                CommonUtils.exitLogin(context)
            }
            -9999 -> {
                //服务器返回数据异常
                errorMessage = MvpBasePresenter.sServerErrorMsg
            }
            350025 -> {
                //夜审中
                errorMessage = context.resources.getString(R.string.night_checking)
            }
        }
        // This can be null when errorMsg was null and the code is not one of the mapped cases.
        return errorMessage
    }

}
