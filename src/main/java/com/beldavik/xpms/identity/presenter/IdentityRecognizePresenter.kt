/*
 * Sends an ID-card image to the server for recognition and saves the recognized fields, reporting
 * back to the attached IIdentityView. Each request subscribes on the IO scheduler and observes on
 * the Android main thread. Every callback checks isViewAttached first, so nothing reaches a
 * detached view. Both methods show progress and report completion and errors with type 2.
 */
package com.beldavik.xpms.identity.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.idcard.IdInfoBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.identity.view.IIdentityView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class IdentityRecognizePresenter(private val context: Context) : MvpBasePresenter<IIdentityView>() {

    /**
     * Posts hotelId and image with the fixed third argument "face". A response code of 0 goes to
     * onGetCardInfoSuccess, any other code goes to onGetFailInfo, and a transport failure goes to
     * onError.
     */
    fun sendIdCard(hotelId: String, image: String) {
        if (isViewAttached) {
            this.view?.showProgress(2)
        }
        RetrofitClient.create().sendIdCard(hotelId, image, "face")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<IdInfoBean, Errors>> {
                    // Under the Rx contract this runs after a successful response and never
                    // together with onError.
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

                    override fun onNext(result: BaseResult<IdInfoBean, Errors>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                // Copies the sent image onto the returned bean so the view gets
                                // the picture along with the parsed fields; a null data is still
                                // passed to onGetCardInfoSuccess.
                                if (result.data != null) {
                                    result.data!!.image = image
                                }
                                view?.onGetCardInfoSuccess(result.data)
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onGetFailInfo()
                            }
                        }
                    }
                })
    }


    /**
     * Posts the card fields as a flat string map, where a null cardInfo or a null field becomes an
     * empty string. So a null cardInfo sends hotelId, userId and six empty fields.
     */
    fun saveCardInfo(hotelId: String, userId: String, cardInfo: IdInfoBean?) {
        if (isViewAttached) {
            this.view?.showProgress(2)
        }
        val map = HashMap<String, String>()
        map["hotelId"] = hotelId
        map["userId"] = userId
        map["name"] = cardInfo?.name ?: ""
        map["sex"] = cardInfo?.sex ?: ""
        map["nationality"] = cardInfo?.nationality ?: ""
        map["birth"] = cardInfo?.birth ?: ""
        map["address"] = cardInfo?.address ?: ""
        map["num"] = cardInfo?.num ?: ""
        RetrofitClient.create().saveCardInfo(map)
                .subscribeOn(Schedulers.io())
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

                    // Reports 1 for code 0 and 0 for any other code; the result body is not read.
                    override fun onNext(result: BaseResult<*, *>) {
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view?.onSaveInfoState(1)
                            }
                        } else {
                            if (isViewAttached) {
                                view?.onSaveInfoState(0)
                            }
                        }
                    }
                })
    }
}
