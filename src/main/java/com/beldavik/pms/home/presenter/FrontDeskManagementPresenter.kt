/*
 * Loads the data for the front-desk screen: the app menu, the real-time room board, front-desk
 * order statistics, and whether the user has an open shift. Each method sends one request through
 * RetrofitClient.create() on the IO scheduler and handles the result on the Android main thread.
 * When code is 0 the data goes to the matching view callback; otherwise the code and a message go
 * to getResult. The first three methods read the hotel from the logged-in hotel in UserCenter and
 * report errors with tag 1. getUserCurrentShift takes its hotel id as an argument and uses tag 2.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.ShiftResponse
import com.ixdarex.common.bean.order.OrderStatisticsBean
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.HandlerErrorUtils
import com.beldavik.pms.home.view.IFrontDeskManagementView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FrontDeskManagementPresenter(private val context: Context) :
    MvpBasePresenter<IFrontDeskManagementView>() {
    /**
     * 前台菜单获取
     *
     * @param parentCode 以后子集id 非必传
     * @param isShowLoading   是否显示loading
     */
    fun getUserAppMenu(
        parentCode: String,
        isShowLoading: Boolean
    ) {
        // Progress is shown only when asked for, but onCompleted(1) is sent either way, so the
        // view also gets a completion for silent loads.
        if (isViewAttached && isShowLoading) {
            view?.showProgress(1)
        }
        val hotelId = UserCenter.getInstance(context).loginHotelBean.id
        // The request carries the literal "xpms", the hotel id, parentCode and four fixed values
        // of 1. Only parentCode comes from the caller.
        RetrofitClient.create().getUserAppMenu(
            "xpms",
            hotelId,
            parentCode, 1,
            1,
            1,
            1
        )
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                Observer<BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>> {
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

                override fun onNext(result: BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>) {
                    val code = result.code
                    if (code == 0) {
                        // The success path only null-checks the view and does not call
                        // isViewAttached. The result's attachments are passed alongside the menu
                        // list.
                        if (view != null) {
                            view.getUserAppMenu(
                                result.data,
                                result.attachments
                            )
                        }
                    } else {
                        if (isViewAttached) {
                            if (view != null) {
                                // If handleErrorCode yields null, an empty string is passed
                                // instead, so getResult always receives a non-null message.
                                view.getResult(
                                    code,
                                    HandlerErrorUtils.handleErrorCode(
                                        code,
                                        result.msg,
                                        context
                                    ) ?: ""
                                )
                            }
                        }
                    }
                }
            })
    }

    fun requestRealTimeRoom(
        sortRules: Int,
        searchType: Int,
        layoutIds: String,
        floorIds: String
    ) {
        val chooseHotel = UserCenter.getInstance(context).loginHotelBean
        // The map holds only strings, so the ints and the hotel id go through toString, and
        // filterAllAndLockErrorFlag is the fixed string "1".
        val map = HashMap<String, String>()
        map["hotelId"] = chooseHotel.id.toString()
        map["sortRules"] = sortRules.toString()
        map["searchType"] = searchType.toString()
        map["layoutIds"] = layoutIds
        map["floorIds"] = floorIds
        map["filterAllAndLockErrorFlag"] = "1"
        RetrofitClient.create().requestRealTimeRoom(map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<RealTimeRoom, Errors>> {
                // onCompleted is empty and showProgress is not called for this request, so the
                // view gets no progress or completion callback from it.
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onError(handlerErrorException(e), 1)
                    }
                }

                override fun onNext(realTimeRoom: BaseResult<RealTimeRoom, Errors>) {
                    val code = realTimeRoom.code
                    // Success reaches the view without an isViewAttached check; only the error
                    // branch checks it.
                    if (realTimeRoom.code == 0) {
                        view?.onGetRealTimeRoomSuccess(realTimeRoom.data)
                    } else {
                        if (isViewAttached) {
                            view?.getResult(
                                code,
                                HandlerErrorUtils.handleErrorCode(
                                    code,
                                    realTimeRoom.msg,
                                    context
                                ) ?: ""
                            )
                        }
                    }
                }
            })
    }

    /**
     * Statistics are requested for the logged-in hotel with no progress shown, and since
     * onCompleted is empty, no completion is sent.
     */
    fun getForegroundOrderStatistics() {
        val chooseHotel = UserCenter.getInstance(context).loginHotelBean
        RetrofitClient.create().getForegroundOrderStatistics(chooseHotel.id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<OrderStatisticsBean>, Errors>> {
                override fun onCompleted() {}
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onError(handlerErrorException(e), 1)
                    }
                }

                override fun onNext(result: BaseResult<List<OrderStatisticsBean>, Errors>) {
                    val code = result.code
                    if (code == 0) {
                        if (view != null) {
                            view.getForegroundOrderStatistics(result.data)
                        }
                    } else {
                        if (isViewAttached) {
                            if (view != null) {
                                view.getResult(
                                    code,
                                    HandlerErrorUtils.handleErrorCode(
                                        code,
                                        result.msg,
                                        context
                                    ) ?: ""
                                )
                            }
                        }
                    }
                }
            })
    }

    //判断是否开始班次
    fun getUserCurrentShift(isChangeHotel: Boolean, hotelId: Long) {
        // The hotel id comes from the caller, not from UserCenter. isChangeHotel plays no part in
        // the request and is only handed back to onUserShift.
        RetrofitClient.create().getUserCurrentShift(hotelId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ShiftResponse, Errors>> {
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

                // There are three outcomes. Code 0 passes the whole result with isChangeHotel to
                // onUserShift, and code 300060 passes it to onInValidShift. Any other code sends
                // the raw server msg to getResult without going through handleErrorCode.
                override fun onNext(result: BaseResult<ShiftResponse, Errors>) {
                    val code = result.code
                    if (code == 0) {
                        //已经开班
                        if (isViewAttached) {
                            view?.onUserShift(isChangeHotel, result)
                        }
                    } else if (300060 == code) {
                        //未开班
                        if (isViewAttached) {
                            view?.onInValidShift(result)
                        }
                    } else {
                        if (isViewAttached) {
                            view?.getResult(code, result.msg)
                        }
                    }
                }
            })
    }
}
