/*
 * Loads data for the full-house screen: a pyramid recharge summary, an SMS recharge summary and a
 * menu list. Each request runs through RetrofitClient on the io scheduler, and its result is
 * delivered on the main thread to the IFullHouseView. The hotel id comes from the logged-in hotel
 * in UserCenter and falls back to 0 when none is set. The two recharge loaders report a failure by
 * passing nulls to the same callback used for success. getPrivilege instead uses showProgress and
 * onError and never signals completion.
 */
package com.beldavik.xpms.lyfullhouse.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.fullhouse.PyramidRechargeAttachment
import com.ixdarex.common.bean.fullhouse.PyramidRechargeBean
import com.ixdarex.common.bean.fullhouse.SmsRechargeAttachment
import com.ixdarex.common.bean.fullhouse.SmsRechargeBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.lyfullhouse.view.IFullHouseView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FullHousePresenter(var context: Context) : MvpBasePresenter<IFullHouseView>() {
    fun getPyramidRecharge() {
        // Without a logged-in hotel the request is still made, using hotel id 0.
        val hotelId = if (UserCenter.getInstance(context).loginHotelBean!=null) UserCenter.getInstance(context).loginHotelBean.id else 0L
        RetrofitClient.create().getPyramidRecharge(hotelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<PyramidRechargeBean, Errors, PyramidRechargeAttachment>> {
                override fun onCompleted() {
                    // RxJava calls either onCompleted or onError, so after a failure the view gets
                    // no onCompleted(1) from this method.
                    view.onCompleted(1)
                }

                override fun onError(e: Throwable) {
                    // The error is not passed on; the view receives two nulls and has to treat
                    // them as no data.
                    view.getPyRamidRecharge(null,null)
                }

                override fun onNext(baseResult: BaseResultExp<PyramidRechargeBean, Errors, PyramidRechargeAttachment>) {
                    if (isViewAttached()) {
                        // A response with a non-zero code gives the view no data callback, only
                        // the onCompleted that follows.
                        if (baseResult.code == 0) {
                            view.getPyRamidRecharge(baseResult.data,baseResult.attachments)
                        }
                    }
                }

            })
    }

    fun getSmsRecharge() {
        // Follows the same flow as getPyramidRecharge, with SMS recharge types.
        val hotelId = if (UserCenter.getInstance(context).loginHotelBean!=null) UserCenter.getInstance(context).loginHotelBean.id else 0L
        RetrofitClient.create().getSmsRecharge(hotelId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<SmsRechargeBean, Errors, SmsRechargeAttachment>> {
                override fun onCompleted() {
                    view.onCompleted(1)
                }

                override fun onError(e: Throwable) {
                    view.getSmsRecharge(null,null)
                }

                override fun onNext(baseResult: BaseResultExp<SmsRechargeBean, Errors, SmsRechargeAttachment>) {
                    if (isViewAttached()) {
                        if (baseResult.code == 0) {
                            view.getSmsRecharge(baseResult.data,baseResult.attachments)
                        }
                    }
                }

            })
    }

    fun getPrivilege(){
        val map= mutableMapOf<String,Any>()
        map["hotelId"]=if (UserCenter.getInstance(context).loginHotelBean!=null) UserCenter.getInstance(context).loginHotelBean.id else 0L
        // These query values are fixed for every menu request; only the hotel id above varies.
        map["busiSystem"]="xpms"
        map["parentCode"]="q6AfEGmdpFBSnVnVgfEAtqGc"
        map["frequentlyUsedFlag"]=1
        map["format"]=1
        map["withParentFlag"]=2
        // Nothing in this request calls onCompleted, so the view must close this progress in
        // getReportMenu or onError.
        view.showProgress(1)
        RetrofitClient.create().getUserAppMenuPost(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>>{
                override fun onError(e: Throwable) {
                    view.onError(e,1)
                }

                // Left empty, because the success and failure paths are already handled in onNext
                // and onError.
                override fun onCompleted() {

                }

                override fun onNext(result: BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>) {
                    // Responses with a non-zero code are reported to the view through onError.
                    if (result.code==0){
                        view.getReportMenu(result.data)
                    } else {
                        view.onError(Throwable(result.msg),1)
                    }
                }

            })
    }
}
