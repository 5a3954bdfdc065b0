/*
 * Drives the workbench screen: it loads the home menu, fetches red point counts for a page and
 * saves a custom menu order, all for the hotel that UserCenter reports as logged in. Each method
 * reads that hotel first and skips the request when none is stored, then runs the call on the IO
 * scheduler with callbacks on the main thread. Progress and completion use the tag 1. Callbacks
 * reach the view only while it is attached, or through safe calls on view.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.home.RequestAppMenuBean
import com.ixdarex.common.bean.home.UserAppMenuSortBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.HandlerErrorUtils
import com.beldavik.pms.home.view.IWorkBenchView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 工作台
 */
class WorkBenchPresenter constructor(private val context: Context): MvpBasePresenter<IWorkBenchView>(){
    /**
     * 首页菜单
     */
    fun getUserAppMenu(parentCode: String, queryType: Int) {
        if (isViewAttached) {
            view!!.showProgress(1)
        }
        val bean = UserCenter.getInstance(context).getLoginHotelBean()
        // Without a logged-in hotel no request is made. onCompleted is still sent so that the
        // progress shown above can end.
        if (bean == null) {
            if (isViewAttached) {
                view?.onCompleted(1)
            }
            return
        }
        // The fixed arguments "xpms" and the three 1s are sent as given. Only the hotel id,
        // parentCode and queryType vary from call to call.
        RetrofitClient.create()
            .getUserAppMenu("xpms", bean.id, parentCode, 1, 1,1,queryType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<List<AppMenuBean?>?, Errors?, FrequentlyUsedResourceAttachment>> {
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

                override fun onNext(result: BaseResultExp<List<AppMenuBean?>?, Errors?, FrequentlyUsedResourceAttachment>) {
                    val code = result.code
                    // Code 0 hands the menu list and attachments to the view. The code -9996 is
                    // dropped with no callback, and any other code becomes an error message
                    // through handleErrorCode.
                    if (code == 0) {
                        view?.getUserAppMenu(result.data as MutableList<AppMenuBean>, result.attachments)
                    } else if (code != -9996) {
                        view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 1)
                    }
                }
            })
    }

    /**
     * 获取账号对应页面红点数量
     */
    fun getRedPoint(pageCode: String) {
        // This request shows no progress and sends no completion, so a missing hotel just returns
        // silently.
        val bean = UserCenter.getInstance(context).getLoginHotelBean()
        if (bean == null) {
            return
        }
        RetrofitClient.create()
            .getRedPointList(bean.id, pageCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ArrayList<RedPointBean>?, Errors?>> {
                // Left empty because getRedPoint never called showProgress, so there is nothing to
                // close.
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.getRedPointError(handlerErrorException(e), 1)
                    }
                }

                override fun onNext(result: BaseResult<ArrayList<RedPointBean>?, Errors?>) {
                    if (result.code == 0) {
                        if (isViewAttached) {
                            view?.getRedPoint(result.data)
                        }
                    } else {
                        if (isViewAttached) {
                            val errorStr = HandlerErrorUtils.handleErrorCode(result.code, result.msg, context)
                            // If handleErrorCode returns null, the Throwable carries an empty
                            // message instead.
                            view?.getRedPointError(Throwable(errorStr ?: ""), 1)
                        }
                    }
                }
            })
    }

    /**
     * 自定义首页排序
     */
    fun userAppMenuSort(userAppMenuSortBean: List<UserAppMenuSortBean>) {
        if (isViewAttached) {
            view!!.showProgress(1)
        }
        val hotelInfo = UserCenter.getInstance(context).getLoginHotelBean()
        if (hotelInfo == null) {
            if (isViewAttached) {
                view?.onCompleted(1)
            }
            return
        }
        // The request body pairs the same "xpms" value and the hotel id with the caller's ordering
        // list, which is passed unchanged.
        val menuSortBean = RequestAppMenuBean(
            "xpms",
            hotelInfo.id,
            userAppMenuSortBean
        )
        RetrofitClient.create()
            .userAppMenuSort(menuSortBean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<String?, Errors?>> {
                override fun onCompleted() {
                    if (isViewAttached) {
                        view?.onCompleted(1)
                    }
                }

                // Failures go to the view's userAppMenuSort callback rather than onError, so the
                // screen can handle a failed save separately.
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.userAppMenuSort(handlerErrorException(e), 1)
                    }
                }

                // As in ResetPresenter, the code and msg are passed through and the view judges
                // success.
                override fun onNext(result: BaseResult<String?, Errors?>) {
                    val code = result.code
                    if (isViewAttached) {
                        view?.getResult(code, result.msg)
                    }
                }
            })
    }
}
