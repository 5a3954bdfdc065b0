/*
 * Loads the owner home screen's data for the logged-in hotel (menu, wallet, to-do list,
 * information feed, summary figures and red-point markers) and marks reminders as read. Each
 * method builds one Retrofit request from the hotel id held by UserCenter, runs it on the io
 * scheduler and handles the result on the main thread, passing it to the IOwnerView from
 * MvpBasePresenter. The presenter keeps no state between calls, so the methods are independent and
 * can be called in any order. getHomeData also writes the menu and its attachments to preference
 * stores, so later code can read the last successful response.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.WalletBean
import com.ixdarex.common.bean.advert.SubscribeBean
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment
import com.ixdarex.common.bean.home.HomeInformationBean
import com.ixdarex.common.bean.home.OwnerSummaryBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.owner.ToDoBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.CommSharedPreferencesUtil
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.view.IOwnerView
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds only the Context, which is used to read the logged-in hotel and user and to reach the
 * preference stores.
 */
class OwnerPresenter(private val context: Context) : MvpBasePresenter<IOwnerView?>() {

    /**
     * 获取首页工作台数据
     */
    fun getHomeData() {
        val hotelBean = UserCenter.getInstance(context).loginHotelBean
        // The response carries the menu list as data and a FrequentlyUsedResourceAttachment as
        // attachments, and onNext handles both.
        RetrofitClient.create().getUserAppMenu("xpms", hotelBean.id, "", 1, 1, 1, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>> {
                // Tag 1 marks this request in onCompleted and onError, so the view can tell it
                // apart from other requests that report through the same callbacks.
                override fun onCompleted() {
                    if (isViewAttached) {
                        view?.onCompleted(1)
                    }
                }

                override fun onError(throwable: Throwable) {
                    if (isViewAttached) {
                        view?.onError(handlerErrorException(throwable), 1)
                    }
                }

                override fun onNext(baseResult: BaseResultExp<List<AppMenuBean>, Errors, FrequentlyUsedResourceAttachment>) {
                    // Only code 0 counts as success. Any other code is turned into a message by
                    // handleErrorCode and reported with the same tag 1, so the view handles it
                    // like a network failure.
                    when (baseResult.code) {
                        0 -> {
                            val menuBeans = baseResult.data
                            if (menuBeans != null) {
                                // The menu is cached as JSON before it goes to the view. When data
                                // is null the cache keeps its old value and the view gets an empty
                                // list.
                                CommSharedPreferencesUtil.getInstance(context).putString(LyConfig.LoginTAG.OWNER_PAGE_MENU_DATA_CACHE, JsonUtils.toJson(menuBeans))
                                view?.getMenuData(menuBeans as MutableList<AppMenuBean>)
                            } else {
                                view?.getMenuData(ArrayList())
                            }
                            // The attachments are stored when present and the key is removed when
                            // absent, so the stored value always matches the latest successful
                            // response. The view gets the attachments even when they are null.
                            if (baseResult.attachments != null) {
                                SPUtils.getInstance().put("COMMON_OWNER_USE_RES", JsonUtils.toJson(baseResult.attachments))
                            } else {
                                SPUtils.getInstance().remove("COMMON_OWNER_USE_RES")
                            }
                            view?.getCommonUseResCode(baseResult.attachments)
                        }
                        else -> {
                            view?.onError(Throwable(handleErrorCode(baseResult.code, baseResult.msg, context)), 1)
                        }
                    }
                }
            })
    }

    /**
     * Returns without making a request when no hotel is logged in. Network failures and non-zero
     * codes both reach the view as getWallet(null), so null means no wallet data.
     */
    fun requestWallet() {
        val hotelBean = UserCenter.getInstance(context).loginHotelBean ?: return
        RetrofitClient.create().getAccountWallet(hotelBean.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<WalletBean, Errors>> {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    view?.getWallet(null)
                }

                override fun onNext(baseResult: BaseResult<WalletBean, Errors>) {
                    if (baseResult.code == 0) {
                        view?.getWallet(baseResult.data)
                    } else {
                        view?.getWallet(null)
                    }
                }
            })
    }

    /**
     * Follows the same pattern as requestWallet: a failure or a non-zero code gives
     * getTodoList(null), which the view shows as default content.
     */
    fun getToDoList() {
        val hotelBean = UserCenter.getInstance(context).loginHotelBean
        RetrofitClient.create().getToDoList("xpms", "lK6K5Go1", hotelBean.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<ToDoBean>?, Errors>> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    //数据错误，页面显示默认数据
                    view?.getTodoList(null)
                }

                override fun onNext(t: BaseResult<List<ToDoBean>?, Errors>) {
                    if (t.code == 0) {
                        // A successful response can still carry null data, and in that case the
                        // view also receives null.
                        view?.getTodoList(t.data as MutableList<ToDoBean>?)
                    } else {
                        view?.getTodoList(null)
                    }
                }

            })
    }

    /**
     * Combines two sources into a single list and delivers it to the view once. The sources are
     * page 1 (10 items) of home information and the notice subscription data from the CMS client.
     */
    fun getInformation() {
        val hotelBean = UserCenter.getInstance(context).loginHotelBean
        // Both responses add to this one list, and it is delivered only in the final callback.
        val infoList: MutableList<Any> = ArrayList()
        val infoMap = mutableMapOf<String, Any>()
        infoMap["hotelId"] = hotelBean.id
        infoMap["pn"] = 1
        infoMap["ps"] = 10
        infoMap["busiSystem"] = "xpms"
        infoMap["pageCode"] = "lK6K5Go1"
        val informationRequest = RetrofitClient.create().getHomeInformation(infoMap)
        //告示
        val userInfo = UserCenter.getInstance(context).userInfoBean
        val subscribeMap = mutableMapOf<String, Any>()
        subscribeMap["hotelId"] = hotelBean.id
        subscribeMap["pmsUserId"] = userInfo.id
        subscribeMap["busiSystem"] = "xpms"
        val codes: MutableList<String> = ArrayList()
        codes.add("A0000001002")
        // The code list is serialized to a JSON string and sent as one map value.
        val json = GsonUtil.beanToJson(codes)
        subscribeMap["codes"] = json
        val subscribeRequest = RetrofitClient.create_CMS().getSubscribeData(subscribeMap)
        // mergeDelayError emits each response as soon as it arrives and holds back any error until
        // both requests have finished, so items from a successful request are not lost when the
        // other request fails.
        val observable = Observable.mergeDelayError(informationRequest, subscribeRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({ t: Any ->
            val baseResult: BaseResult<*, *> = t as BaseResult<*, *>
            // The two responses are told apart by the type of their data: SubscribeBean for
            // notices, a List for information items.
            if (baseResult.data is SubscribeBean) {
                val subscribeBean = baseResult.data as SubscribeBean
                if (subscribeBean.a0000001002 != null) {
                    val elements = subscribeBean.a0000001002.elements
                    if (elements != null && elements.isNotEmpty()) {
                        // Notices are inserted at index 0, so they come before the information
                        // items whichever response arrives first. For example, 3 info items
                        // followed by 2 notices give notice1, notice2, info1, info2, info3.
                        infoList.addAll(0, subscribeBean.a0000001002.elements)
                    }
                }
            } else if (baseResult.data is List<*>) {
                infoList.addAll(baseResult.data as List<HomeInformationBean>)
            }
        }, { e ->
            if (isViewAttached) {
                // The items gathered so far are delivered on error as well, so the view gets
                // exactly one getHomeInformation call whether the merge ends in error or in
                // completion.
                view!!.getHomeInformation(infoList)
            }
        }, {
            if (isViewAttached) {
                view!!.getHomeInformation(infoList)
            }
        }
        )
    }


    /**
     * 获取工作看板 统计数据
     */
    fun getSummaryData() {
        // Network errors are ignored. A non-zero code shows the server's msg as a toast, but only
        // while the view is attached.
        val hotelBean = UserCenter.getInstance(context).loginHotelBean
        val map = mutableMapOf<String, Any>()
        map["busiSystem"] = "xpms"
        map["hotelId"] = hotelBean.id
        RetrofitClient.create().getOwnerSummary(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<OwnerSummaryBean, Errors>> {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: BaseResult<OwnerSummaryBean, Errors>) {
                    if (isViewAttached) {
                        if (t.code == 0) {
                            view?.getSummaryData(t.data)
                        } else {
                            ToastUtils.showShort(t.msg)
                        }
                    }
                }
            })
    }

    /**
     * Only a successful, attached response reaches the view. Failures and non-zero codes leave the
     * current red points unchanged.
     */
    fun getRedPoint() {
        val hotelBean = UserCenter.getInstance(context).loginHotelBean
        RetrofitClient.create().getRedPointList(hotelBean.id, "lK6K5Go1")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ArrayList<RedPointBean>, Errors>> {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {

                }

                override fun onNext(t: BaseResult<ArrayList<RedPointBean>, Errors>) {
                    if (t.code == 0) {
                        if (isViewAttached) {
                            view?.getRedPoint(t.data)
                        }
                    }
                }

            })
    }

    /**
     * The request is fire-and-forget: the response and any error are discarded, and the caller
     * gets no feedback.
     */
    fun readUpdate(hotelId: Long, remindIds: String, msgType: Int) {
        RetrofitClient.create().readUpdate(hotelId, remindIds, msgType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<*, *>> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: BaseResult<*, *>) {
                }

            })
    }

}
