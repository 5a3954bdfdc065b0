package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.StaffInfoBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.IMyInformationView
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Profile screen: reads the signed-in staff member of the current hotel (as HomePresenter's
 * getRolesInfo does), stores the roles and shows the profile.
 */
class MyInformationPresenter(private val context: Context) : MvpBasePresenter<IMyInformationView>() {

    fun getRolesInfo() {
        val hotel = UserCenter.getInstance(context).loginHotelBean ?: return
        val userInfoBean = UserCenter.getInstance(context).userInfoBean ?: return
        if (isViewAttached) {
            view.showProgress(1)
        }
        RetrofitClient.create().getRoleInfo(hotel.id, userInfoBean.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : rx.Observer<BaseResult<StaffInfoBean, Errors>> {
                override fun onNext(baseResult: BaseResult<StaffInfoBean, Errors>) {
                    if (isViewAttached) {
                        if (baseResult.code == 0) {
                            UserCenter.getInstance(context).setUserRoles(baseResult.data)
                            view.getStaffInfo(baseResult.data)
                        } else {
                            view.onError(Throwable(handleErrorCode(baseResult.code, baseResult.msg, context)), 1)
                        }
                    }
                }

                override fun onCompleted() {
                    if (isViewAttached) {
                        view.onCompleted(1)
                    }
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view.onError(handlerErrorException(e), 1)
                    }
                }
            })
    }
}
