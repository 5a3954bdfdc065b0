/*
 * Loads the country list and a customer record looked up by phone and certificate. Each lookup is
 * an RxJava request that runs on the io scheduler and is delivered on the main thread. getCountrys
 * wraps its request in progress tag 1: it calls showProgress first, then onError or onCompleted
 * with the same tag. RxJava ends a stream with at most one of those two calls. getUserHobby reads
 * the login group from UserCenter and shows no progress. Every callback checks isViewAttached
 * again, because the reply can arrive after the view has gone.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.CountryBean
import com.ixdarex.common.bean.order.HobbyUserBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.order.view.IAddOrEditCheckInPeopleView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AddOrEditPeoplePresenter(private val context: Context) : MvpBasePresenter<IAddOrEditCheckInPeopleView> () {

    fun getCountrys(lang: String) {
        if (isViewAttached) {
            view?.showProgress(1)
        }

        RetrofitClient.create().getCountrys(lang)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<CountryBean>, Errors>> {

                    override fun onNext(result: BaseResult<List<CountryBean>, Errors>) {

                        val data = result.data
                        // A zero code counts as success, and the data goes straight to the country
                        // dialog. Any other code becomes a Throwable whose message comes from
                        // handleErrorCode, sent with tag 1.
                        if (result.code == 0) {
                            if (isViewAttached) {
                                view?.showSelectCountryDialog(data)
                            }

                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 1)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 1)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(1)
                        }
                    }
                })
    }

    /**
     * 根据证件查询用户爱好
     */
    fun getUserHobby(ctx: Context, customerTel: String, customerCertificateType: String, certificateNo: String) {
        var loginGroupBean = UserCenter.getInstance(ctx).loginGroupBean
        // Arguments go in the order phone, certificate number, certificate type, group id. This
        // differs from this method's own parameter order, so keep it matched to getUserHobbyInfo
        // when editing either side.
        RetrofitClient.create().getUserHobbyInfo(customerTel, certificateNo, customerCertificateType, loginGroupBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<HobbyUserBean, Errors>> {
                    override fun onNext(result: BaseResult<HobbyUserBean, Errors>) {
                        val data = result.data
                        // Only a zero code with an attached view reaches the view. Other codes,
                        // failures and completion change nothing on screen.
                        if (isViewAttached && result.code == 0) {
                                view?.setCustomerHobbyInfo(data)
                        }
                    }

                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {

                    }

                })
    }
}
