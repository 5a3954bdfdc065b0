/*
 * Asks the server for a permission check for one hotel and type, and passes the answer to the
 * view. Progress is shown and cleared with code 2. Errors and non-zero codes reach onError with
 * the same code. A code-0 response with data passes data.toString() to onGetCheckPemiss. A code-0
 * response without data shows a set_notice_pemiss toast instead, and the view callback is not
 * called.
 */
package com.beldavik.pms.home.presenter

import androidx.fragment.app.FragmentActivity

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.view.IMeView

import java.util.HashMap

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *<pre>
 *     desc   : 个人信息
 *</pre>
 */
class MePresenter(private val context: FragmentActivity) : MvpBasePresenter<IMeView>() {
    fun requestCheckPemiss(hotelId: Long, type: Int) {
        val params: MutableMap<String, String?> = HashMap()
        // The map holds Strings, so both numbers are converted, e.g. hotelId 12 is sent as "12".
        params["hotelId"] = java.lang.String.valueOf(hotelId)
        params["type"] = java.lang.String.valueOf(type)
        if (isViewAttached) {
            view?.showProgress(2)
        }
        RetrofitClient.create().requestCheckPemiss(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }

                    override fun onNext(baseResult: BaseResult<*, *>) {
                        if (baseResult.code == 0) {
                            if (isViewAttached) {
                                if (baseResult.data != null) {
                                    view?.onGetCheckPemiss(baseResult.data.toString())
                                } else {
                                    // This toast is shown only while a view is attached, because
                                    // it sits inside the isViewAttached check.
                                    ToastUtils.showShort(context.getString(R.string.set_notice_pemiss))
                                }
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(baseResult.code, baseResult.msg, context)), 2)
                            }
                        }
                    }
                })
    }
}
