package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.message.MessageNumBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.EventBusUtils
import com.beldavik.pms.home.event.MsgMarkUnreadEvent
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Unread counts for the message tab dot while the message tab has not been opened: reads the
 * current hotel's counts and posts them as a [MsgMarkUnreadEvent]. Failures leave the dot as it is.
 */
class MsgMarkPresenter(private val context: Context) {

    fun getMsgUnReadCount() {
        val hotel = UserCenter.getInstance(context).loginHotelBean ?: return
        val map = HashMap<String, Any>()
        map["hotelId"] = hotel.id.toString()
        RetrofitClient.create().getRemindMsg(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<MessageNumBean, Errors>> {
                override fun onNext(result: BaseResult<MessageNumBean, Errors>) {
                    if (result.code == 0 && result.data != null) {
                        postUnread(result.data)
                    }
                }

                override fun onCompleted() {}

                override fun onError(e: Throwable) {}
            })
    }

    companion object {
        /**
         * Messages are the six notice kinds; channel chats are counted apart.
         */
        fun postUnread(bean: MessageNumBean) {
            val count = bean.systemNoticeCount + bean.orderCount + bean.remindEventCount +
                    bean.priceCount + bean.guestRoomCount + bean.directConnectCount
            EventBusUtils.postEvent(MsgMarkUnreadEvent(count, bean.chatCount))
        }
    }
}
