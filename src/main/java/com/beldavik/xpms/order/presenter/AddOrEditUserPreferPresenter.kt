/*
 * Fetches the preference options for the logged-in group, regroups them for display, and submits
 * updated preferences. getUserPreferOptions uses progress tag 3 and updateUserPrefer uses tag 2.
 * Each request runs on the io scheduler, reports back on the main thread, and closes its tag in
 * onError or onCompleted. Between the fetch and the view, transformPreferOptions turns the flat
 * list from getHobbyTypeList into groups keyed by hobbyType. Each callback checks isViewAttached
 * again before touching the view.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.HobbyTypeListItem
import com.ixdarex.common.bean.order.UserPreferGroupBean
import com.ixdarex.common.bean.order.UserPreferItemBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.order.view.IAddOrEditUserPreferView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class AddOrEditUserPreferPresenter(private val context: Context): MvpBasePresenter<IAddOrEditUserPreferView>() {

    fun getUserPreferOptions(ctx: Context) {
        if (isViewAttached) {
            view?.showProgress(3)
        }

        var loginGroupBean = UserCenter.getInstance(ctx).loginGroupBean

        RetrofitClient.create().getHobbyTypeList(loginGroupBean.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<HobbyTypeListItem>, Errors>> {

                    override fun onNext(result: BaseResult<List<HobbyTypeListItem>, Errors>) {

                        val data = result.data
                        if (result.code == 0) {
                            if (isViewAttached) {
                                // Regrouping runs inside onNext after observeOn, so its work
                                // happens on the main thread.
                                view?.getUserPreferOptions(transformPreferOptions(data!!))
                            }

                        } else {
                            if (isViewAttached) {
                                view?.onError(Throwable(handleErrorCode(result.code, result.msg, context)), 3)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view?.onError(handlerErrorException(e), 3)
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(3)
                        }
                    }
                })
    }

    /**
     * 转换用户偏好的数据结构
     */
    private fun transformPreferOptions(list: List<HobbyTypeListItem>): List<UserPreferGroupBean> {
        // Groups items by hobbyType. mutableMapOf keeps keys in first-seen order, so groups come
        // out in the order their type first appears in the list.
        val map: MutableMap<String, MutableList<HobbyTypeListItem>> = mutableMapOf()
        for (item in list) {
            val hobbyType = item.hobbyType
            val typeItems: MutableList<HobbyTypeListItem> = map.getOrElse(hobbyType){ mutableListOf() }
            typeItems.add(item)
            // getOrElse does not insert the new list, so this put is what stores a fresh group.
            // For a type already present it just stores the same list again.
            map[hobbyType] = typeItems
        }

        return map.map {
            run {
                val groupBean = UserPreferGroupBean()
                // The group takes the id of its first item. Example: items (5, Food, Spicy), (7,
                // Room, Quiet) and (9, Food, Sweet) give Food with id 5 and children 5 Spicy and 9
                // Sweet, then Room with id 7 and child 7 Quiet. An empty input gives an empty
                // list.
                groupBean.id = it.value[0].id
                groupBean.name = it.key
                groupBean.children = it.value.map { item ->
                    run {
                        val childBean = UserPreferItemBean()
                        childBean.id = item.id
                        childBean.name = item.hobbyWord
                        childBean
                    }
                }
                groupBean
            }
        }
    }

    /**
     * 更新用户偏好
     */
    fun updateUserPrefer(map: Map<String, Any>) {
        if (isViewAttached) {
            view?.showProgress(2)
        }

        RetrofitClient.create().updateUserHobby(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<*, *>> {

                    override fun onNext(result: BaseResult<*, *>) {

                        if (isViewAttached) {
                            // A non-zero code toasts the server message but still calls
                            // updateUserPreferComplete. The view therefore runs the same
                            // completion path for a saved update and a rejected one.
                            if (result.code == 0) {
                                view?.updateUserPreferComplete()
                            } else {
                                ToastUtils.showShort(result.msg)
                                view?.updateUserPreferComplete()
                            }
                        }
                    }

                    override fun onCompleted() {
                        if (isViewAttached) {
                            view?.onCompleted(2)
                        }
                    }

                    // On failure the view gets a toast of the raw exception message, then
                    // updateUserPreferComplete, then onError with tag 2.
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            ToastUtils.showShort(e.message)
                            view?.updateUserPreferComplete()
                            view?.onError(handlerErrorException(e), 2)
                        }
                    }
                })
    }


}
