/*
 * Sends a password change request and reports its progress and outcome to the attached
 * IResetPwdView. onReset builds the request body, shows progress, then subscribes so the network
 * call runs on the IO scheduler and every callback runs on the Android main thread. Each callback
 * checks isViewAttached first, so a detached view gets no callbacks.
 */
package com.beldavik.pms.home.presenter

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.IResetPwdView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @ 修改密码
 */
class ResetPresenter : MvpBasePresenter<IResetPwdView>() {
    /**
     * 修改密码
     */
    fun onReset(oldPwd: String, newPwd: String) {
        // The keys oldPassword and newPassword make up the whole body handed to resetPwd.
        val map: MutableMap<String, String> = HashMap()
        map["oldPassword"] = oldPwd
        map["newPassword"] = newPwd
        if (isViewAttached) {
            view!!.showProgress(2)
        }
        RetrofitClient.create()
            .resetPwd(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<Any?, Any?>> {
                override fun onCompleted() {
                    if (isViewAttached) {
                        view!!.onCompleted(2)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view!!.onError(handlerErrorException(e), 2)
                    }
                }

                // The code and msg are passed through unchecked, so the view decides what counts
                // as success.
                override fun onNext(baseResult: BaseResult<Any?, Any?>) {
                    val code = baseResult.code
                    if (isViewAttached) {
                        view!!.getResult(code, baseResult.msg)
                    }
                }
            })
    }
}
