/*
 * Loads the hotel's room types from the CM service and passes either the list or a mapped error to
 * the IRoomTypeView given to getRoomType. The request runs on the io scheduler and reports on the
 * main thread. Callbacks go to the listener argument rather than the attached view, so no
 * attachment check is made. getRequestMap supplies the group and hotel codes, the operator id and
 * name, and the access token when it is set.
 */
package com.beldavik.xpms.directpirce.presenter

import android.annotation.SuppressLint
import android.content.Context
import com.ixdarex.common.LyConfig
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.direct.CmRoomTypeBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.xpms.directpirce.activity.DirectModifyPriceActivity
import com.beldavik.xpms.directpirce.view.IRoomTypeView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RoomTypePresenter(private val context: Context) :
    MvpBasePresenter<IRoomTypeView>() {

    @SuppressLint("CheckResult")
    fun getRoomType(listener: IRoomTypeView) {
        // Progress is shown before subscribing. On a normal reply onNext is followed by
        // onCompleted(2), while a transport failure calls onError(…, 2) instead.
        listener.showProgress(2)
        val observable = RetrofitClient.create_CM().getRoomType(getRequestMap())
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<List<CmRoomTypeBean>, Errors>> {
                override fun onCompleted() {
                    listener.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    listener.onError(handlerErrorException(e), 2)
                }

                override fun onNext(t: BaseResult<List<CmRoomTypeBean>, Errors>) {
                    // Code 0 passes t.data straight to onDatas. Any other code is turned into a
                    // Throwable whose message comes from handleErrorCode.
                    if (t.code == 0) {
                        listener.onDatas(t.data)
                    } else {
                        listener.onError(
                            Throwable(
                                handleErrorCode(
                                    t.code, t.msg, context
                                )
                            ), 2
                        )
                    }
                }

            })
    }

    /**
     * 查询房型请求参数
     */
    fun getRequestMap(): HashMap<String, Any> {
        // Uses the same keys as RoomChannelPresenter.getRequestMap but has no flag or
        // pmsRoomTypeCodes entries. accessToken is added only when the static field on
        // DirectModifyPriceActivity is non-null.
        val map = HashMap<String, Any>()
        map["pmsGroupCode"] = LyConfig.CM_GROUP_CODE
        map["pmsHotelCode"] = UserCenter.getInstance(context).loginHotelBean.id
        val accessToken = DirectModifyPriceActivity.accessToken
        if (accessToken != null) {
            map["accessToken"] = accessToken
        }
        map["operator"] = UserCenter.getInstance(context).userInfoBean.id
        map["operatorName"] = UserCenter.getInstance(context).userInfoBean.name
        return map
    }
}
