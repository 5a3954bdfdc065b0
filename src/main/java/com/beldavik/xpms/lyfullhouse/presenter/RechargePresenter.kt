/*
 * Fetches recharge lists and creates recharge records and payment strings for an IRechargeView.
 * Each method follows the same path: show progress, call a RetrofitClient endpoint on the io
 * scheduler, and deliver the result on the Android main thread. Each request passes a tag to
 * showProgress and the same tag to onCompleted or onError, so the view can tell which progress to
 * end. The tag is 1 for the two list loads and 2 for the record and payment calls. A response
 * reaches the view only when code is 0 and the view is still attached; any other code shows msg in
 * a short toast.
 */
package com.beldavik.xpms.lyfullhouse.presenter

import android.content.Context

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.fullhouse.RechargeBean
import com.ixdarex.common.bean.fullhouse.RechargeTipBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lyfullhouse.view.IRechargeView

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The context is read only by getSmsRechargeList, to look up the logged-in hotel through
 * UserCenter.
 */
class RechargePresenter(var context: Context) : MvpBasePresenter<IRechargeView>() {

    /**
     * Requests the pyramid recharge list and passes both its data and its RechargeTipBean
     * attachments to view.getPyramidRechargeList in one call.
     */
    fun getPyramidRechargeList() {
        view.showProgress(1)
        RetrofitClient.create().pyramidRechargeList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<ArrayList<RechargeBean>, Errors, RechargeTipBean>> {
                    override fun onCompleted() {
                        // Tag 1 matches the showProgress call above. For a successful stream
                        // onCompleted comes after onNext, so progress ends after the view has
                        // received the list.
                        view.onCompleted(1)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 1)
                    }

                    override fun onNext(baseResult: BaseResultExp<ArrayList<RechargeBean>, Errors, RechargeTipBean>) {
                        // The response arrives asynchronously, so the view may have detached since
                        // the request began; a detached view gets neither data nor a toast.
                        if (isViewAttached) {
                            // Only code 0 counts as success; for example, code 1 skips the view
                            // callback and shows baseResult.msg instead.
                            if (baseResult.code == 0) {
                                view.getPyramidRechargeList(baseResult.data, baseResult.attachments)
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Same handling as getPyramidRechargeList, but the endpoint takes the logged-in hotel id and
     * the result goes to view.getSmsRechargeList.
     */
    fun getSmsRechargeList() {
        // Stays 0 when no hotel bean is stored, so the request is still sent, with id 0.
        var id: Long = 0
        if (UserCenter.getInstance(context).loginHotelBean != null){
            id = UserCenter.getInstance(context).loginHotelBean.id
        }
        view.showProgress(1)
        RetrofitClient.create().getSmsRechargeList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<ArrayList<RechargeBean>, Errors, RechargeTipBean>> {
                    override fun onCompleted() {
                        view.onCompleted(1)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 1)
                    }

                    override fun onNext(baseResult: BaseResultExp<ArrayList<RechargeBean>, Errors, RechargeTipBean>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view.getSmsRechargeList(baseResult.data, baseResult.attachments)
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Sends the caller's map and hands the returned Long to view.getBusinessId. getSmsRecord does
     * the same through its own endpoint, so the view receives one callback shape for both record
     * types.
     */
    fun getPyramidRecord(map: Map<String, Any>) {
        // Tag 2 keeps the progress of this call apart from the list loads, which use tag 1.
        view.showProgress(2)
        RetrofitClient.create().getPyramidRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Long, Errors>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 2)
                    }

                    override fun onNext(baseResult: BaseResult<Long, Errors>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view.getBusinessId(baseResult.data)
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }

    fun getSmsRecord(map: Map<String, Any>) {
        view.showProgress(2)
        RetrofitClient.create().getSmsRecord(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<Long, Errors>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 2)
                    }

                    override fun onNext(baseResult: BaseResult<Long, Errors>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view.getBusinessId(baseResult.data)
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Requests a payment string built from the caller's map and gives the String data to
     * view.getPayStr.
     */
    fun getPayStr(map: Map<String, Any>) {
        view.showProgress(2)
        RetrofitClient.create().getPayStr(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<String, Errors>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 2)
                    }

                    override fun onNext(baseResult: BaseResult<String, Errors>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view.getPayStr(baseResult.data)
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }

    /**
     * The response is typed with star projections because only code and msg are read; the data is
     * ignored, and success is reported through view.thirdSuccess with no arguments.
     */
    fun getPayThird(map: Map<String, Any>) {
        view.showProgress(2)
        RetrofitClient.create().getPayThird(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(e, 2)
                    }

                    override fun onNext(baseResult: BaseResult<*, *>) {
                        if (isViewAttached) {
                            if (baseResult.code == 0) {
                                view.thirdSuccess()
                            } else {
                                ToastUtils.showShort(baseResult.msg)
                            }
                        }
                    }
                })
    }
}
