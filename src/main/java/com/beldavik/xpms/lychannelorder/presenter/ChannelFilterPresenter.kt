/*
 * Fetches the filter options for the logged-in hotel and turns them into groups the filter view
 * can show. getChannelFilter runs the request off the main thread and delivers the result on it. A
 * failed call, a non-zero code or missing data reaches the view's onError with type 1; otherwise
 * toGroups builds the list in a fixed order and hands it to the view's getChannelFilter. No
 * progress is shown for this request.
 */
package com.beldavik.xpms.lychannelorder.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.channelorder.ChannelFilterBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.bean.FilterBean
import com.beldavik.xpms.lychannelorder.bean.FilterGroupBean
import com.beldavik.xpms.lychannelorder.view.IChannelFilterView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Loads the channel-order filter options and hands them to the view as groups keyed by the request
 * field each one sets.
 */
class ChannelFilterPresenter(private val context: Context) : MvpBasePresenter<IChannelFilterView>() {

    fun getChannelFilter() {
        RetrofitClient.create().getChannelFilter(UserCenter.getInstance(context).loginHotelBean.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<ChannelFilterBean, Errors>> {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    if (isViewAttached) view.onError(handlerErrorException(e), 1)
                }

                override fun onNext(t: BaseResult<ChannelFilterBean, Errors>) {
                    if (!isViewAttached) return
                    // A zero code with no data is treated as a failure, so the view never gets a
                    // null payload.
                    if (t.code != 0 || t.data == null) {
                        view.onError(Throwable(handleErrorCode(t.code, t.msg, context)), 1)
                        return
                    }
                    view.getChannelFilter(toGroups(t.data))
                }
            })
    }

    private fun toGroups(data: ChannelFilterBean): MutableList<FilterGroupBean> {
        val groups = mutableListOf<FilterGroupBean>()
        // Skips null and empty option lists, so a group appears only when it has at least one
        // option.
        fun add(code: String, name: Int, list: List<FilterBean>?) {
            if (!list.isNullOrEmpty()) groups.add(FilterGroupBean(code, context.getString(name), list))
        }
        add("channelCode", R.string.channel_type,
            data.channelSources?.mapIndexed { index, source -> FilterBean(index, source.name ?: "", source.code) })
        add("orderState", R.string.order_status,
            data.channelOrderStatusList?.map { FilterBean(it.id, it.name ?: "") })
        add("payType", R.string.pay_type, data.paymentTypeList?.map { FilterBean(it.id, it.name ?: "") })
        add("checkedInType", R.string.checked_in_type,
            data.checkedInTypeList?.map { FilterBean(it.id, it.name ?: "") })
        return groups
    }
}
