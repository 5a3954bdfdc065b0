/*
 * Presenter for the CRS shell that loads the logged-in user, the current group's staff record and
 * the selectable groups, then reports to ICRSView. Login and staff results are written into the
 * UserCenter singleton before the view is told about success. So the view's success callbacks can
 * read that state right away, and queryGroupStaff depends on the login group and user info already
 * being stored there. getUserGroups keeps its Subscription so that a repeat call cancels the
 * previous request.
 */
package com.beldavik.pms.home.presenter.crs

import android.content.Context
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.bean.home.ChooseGroupAttachment
import com.ixdarex.common.bean.home.GroupStaffAttachment
import com.ixdarex.common.bean.loginLib.GroupStaffBean
import com.ixdarex.common.bean.loginLib.LoginFlagBean
import com.ixdarex.common.bean.loginLib.UserInfo
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.view.crs.ICRSView
import rx.Observer
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.LinkedHashMap

/**
 * The context field feeds UserCenter in getLoginUser and handleErrorCode in getUserGroups;
 * queryGroupStaff uses its own ctx argument instead.
 */
class CRSPresenter(private val context: Context): MvpBasePresenter<ICRSView>() {
    fun getLoginUser() {
        RetrofitClient.create().loginUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<UserInfo, Errors, LoginFlagBean>> {

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Failures show a toast even when no view is attached, because the toast
                        // does not depend on the view.
                        ToastUtils.showShort("数据获取失败，请刷新重试")
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 1)
                        }
                    }

                    override fun onNext(loginUserInfo: BaseResultExp<UserInfo, Errors, LoginFlagBean>) {
                        if (loginUserInfo.code == 0) {
                            // The flag attachments and the server time are stored before
                            // getLoginUserSuccess, so the view can rely on them in that callback.
                            UserCenter.getInstance(context).userFlag = loginUserInfo.attachments
                            UserCenter.getInstance(context).setServiceTime(loginUserInfo.serverTime)
                            // Unlike the other callbacks, this success call does not check
                            // isViewAttached first.
                            view?.getLoginUserSuccess()
                        } else {
                            // A non-zero code shows only the toast; the view gets neither success
                            // nor onError, though onCompleted still follows.
                            ToastUtils.showShort("数据获取失败，请刷新重试")
                        }
                    }
                })
    }
    fun queryGroupStaff(ctx: Context) {
        val userInfoBean = UserCenter.getInstance(ctx).userInfoBean
        val chooseGroup = UserCenter.getInstance(ctx).loginGroupBean
        // The ids come from the stored login group and user info, so both must be set in
        // UserCenter before this is called.
        RetrofitClient.create().queryGroupStaff(chooseGroup.id, userInfoBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<GroupStaffBean, Errors, GroupStaffAttachment>> {

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showShort("数据获取失败，请刷新重试")
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 1)
                        }
                    }

                    override fun onNext(groupStaff: BaseResultExp<GroupStaffBean, Errors, GroupStaffAttachment>) {
                        if (groupStaff.code == 0) {
                            // The attachments are stored in UserCenter first, then the view is
                            // told, so queryGroupStaffSuccess can read them.
                            UserCenter.getInstance(ctx).groupStaffAttach = groupStaff.attachments
                            if (isViewAttached) {
                                view?.queryGroupStaffSuccess()
                            }
                        } else {
                            ToastUtils.showShort("数据获取失败，请刷新重试")
                        }
                    }

                })
    }

    /**
     * Holds the in-flight groups request, so getUserGroups can cancel it when called again.
     */
    private var groups: Subscription? = null
    fun getUserGroups() {
        // Cancelling the old subscription means a slow earlier response can never reach the view
        // after a newer request starts.
        groups?.unsubscribe()
        if (isViewAttached) {
            view?.showProgress(1)
        }
        val map = LinkedHashMap<String, Any>()
        // The search type is fixed at 1 for every call.
        map["searchType"] = 1
        groups = RetrofitClient.create().getGroups(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResultExp<MutableList<ChooseGroup>, Errors, ChooseGroupAttachment>> {
                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(1)
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 1)
                        }
                    }

                    override fun onNext(result: BaseResultExp<MutableList<ChooseGroup>, Errors, ChooseGroupAttachment>) {
                        if(result.code == 0){
                            if (isViewAttached) {
                                view?.onCurrentGroupData(result.data, result.attachments)
                            }
                        }else{
                            if (isViewAttached){
                                // A non-zero code is turned into a Throwable whose message comes
                                // from handleErrorCode. The view then treats it the same way as a
                                // network error.
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 1)
                            }
                        }

                    }

                })
    }
}
