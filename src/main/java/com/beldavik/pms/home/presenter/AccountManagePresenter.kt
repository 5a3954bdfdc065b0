/*
 * Runs three network calls for bound accounts: loading the bound list, unbinding one account and
 * binding a new one from a code. Each call first shows progress on the view with a numeric tag and
 * runs the request on the IO scheduler. It delivers callbacks on the main thread and closes
 * progress by passing the same tag to onCompleted, whether the stream completes or fails. Every
 * callback checks isViewAttached first, so responses that arrive after the view detaches are
 * dropped. Only code 0 counts as success; other codes and errors reach the view as null data or as
 * a failure toast.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.me.BindAccountInfoBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.view.IAccountManageView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AccountManagePresenter(private var context: Context) : MvpBasePresenter<IAccountManageView>() {
    fun getLoginBindCount() {
        if (isViewAttached()) {
            view.showProgress(3)
        }
        // Nothing is sent until subscribe; subscribeOn moves the request off the main thread, and
        // observeOn brings callbacks back so the view can be touched.
        RetrofitClient.create().loginBindCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<BindAccountInfoBean>, Errors>> {
                override fun onNext(baseResult: BaseResult<List<BindAccountInfoBean>, Errors>) {
                    if (isViewAttached()) {
                        // A nonzero code is handled like a failure, so the view must accept null
                        // instead of a list.
                        if (baseResult.code == 0)
                            view.getBindAccount(baseResult.data)
                        else view.getBindAccount(null)
                    }
                }

                override fun onCompleted() {
                    if (isViewAttached())
                        view.onCompleted(3)
                }

                // In RxJava 1, onError ends the stream without calling onCompleted, so the
                // progress tag must also be closed here.
                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        view.getBindAccount(null)
                        view.onCompleted(3)
                    }
                }

            })
    }

    fun unBindCount(bindAccountInfoBean: BindAccountInfoBean) {
        if (isViewAttached()) {
            view.showProgress(2)
        }
        // Insertion order is kept in the request body, and both values are copied straight from
        // the bean, so either may be null.
        var map = LinkedHashMap<String, Any?>()
        map["type"] = bindAccountInfoBean.type
        map["unionId"] = bindAccountInfoBean.unionId
        RetrofitClient.create().unBindCount(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<*, *>> {
                override fun onNext(baseResult: BaseResult<*, *>) {
                    if (isViewAttached()) {
                        // On success the view updates before the toast shows, while a failure code
                        // only shows a toast and leaves the view unchanged.
                        if (baseResult.code == 0) {
                            view?.unBindSuccess()
                            ToastUtils.showShort(context.getString(R.string.home_unbind_success))
                        } else
                            ToastUtils.showShort(context.getString(R.string.home_unbind_fail))
                    }
                }

                override fun onCompleted() {
                    if (isViewAttached())
                        view.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        ToastUtils.showShort(context.getString(R.string.home_unbind_fail))
                        view.onCompleted(2)
                    }
                }

            })
    }

    /**
     * 授权绑定
     */
    fun bindCount(code: String,localType:Int) {
        if (isViewAttached()) {
            view.showProgress(2)
        }
        var map = LinkedHashMap<String, Any?>()
        // The caller's local type is sent as appId and is copied onto the returned bean on
        // success.
        map["appId"] = localType
        map["code"] = code
        RetrofitClient.create().bindCount(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<BindAccountInfoBean, Errors>> {
                override fun onNext(baseResult: BaseResult<BindAccountInfoBean, Errors>) {
                    if (isViewAttached()) {
                        if (baseResult.code == 0) {
                        ToastUtils.showShort(context.getString(R.string.home_bind_success))
                        // The response bean's type is overwritten with the local type, so the view
                        // receives the type that was used for binding, whatever the server
                        // returned.
                        baseResult.data.type = localType
                        view.bindSuccess(baseResult.data)
                        } else
                            ToastUtils.showShort(context.getString(R.string.home_bind_fail))
                    }
                }

                override fun onCompleted() {
                    if (isViewAttached())
                        view.onCompleted(2)
                }

                // A transport failure shows the same toast as a nonzero code and then closes
                // progress tag 2.
                override fun onError(e: Throwable) {
                    if (isViewAttached()) {
                        ToastUtils.showShort(context.getString(R.string.home_bind_fail))
                        view.onCompleted(2)
                    }
                }

            })
    }
}
