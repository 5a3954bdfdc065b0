/*
 * Submits edited user information and shows a short toast for server or network failures instead
 * of passing them to the view. editUserInfo forwards the caller's map unchanged to
 * getEditInformation on RetrofitClient.create() and runs it on the IO scheduler. It handles the
 * reply on the main thread, with showProgress(2) before the request and onCompleted(2) when it
 * finishes.
 */
package com.beldavik.pms.home.presenter

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.view.IEditInformationView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class EditInformationPresenter : MvpBasePresenter<IEditInformationView>() {

    /**
     * Nothing is added to or checked in the map here; the caller supplies every field.
     */
    fun editUserInfo(map: Map<String, Any>) {
        if (isViewAttached()) {
            view!!.showProgress(2)
        }
        RetrofitClient.create()
                .getEditInformation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {
                        if (isViewAttached()) {
                            view!!.onCompleted(2)
                        }
                    }

                    // RxJava delivers either onError or onCompleted, never both. On this path the
                    // failure is toasted, and onCompleted(2) is sent to the view to end the progress.
                    override fun onError(e: Throwable) {
                        if (isViewAttached()) {
                            view!!.onCompleted(2)
                            ToastUtils.showShort(e.message)
                        }
                    }

                    // Only code 0 calls getSuccess. Any other code toasts the server's msg and the
                    // view is not told of the failure, though onCompleted(2) still ends the
                    // progress when the stream completes.
                    override fun onNext(baseResult: BaseResult<*, *>) {
                        if (isViewAttached()) {
                            if (baseResult.code == 0) {
                                view.getSuccess()
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }


}
