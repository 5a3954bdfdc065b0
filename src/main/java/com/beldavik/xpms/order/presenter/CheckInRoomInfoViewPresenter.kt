/*
 * Fetches room layouts, room lists and available check-in rooms over Retrofit, then pushes the
 * results or error messages into a check-in room view. Every request follows the same path: show
 * progress, run the call on the RxJava IO scheduler, deliver on the Android main thread, then
 * route by `result.code`. A code of 0 is success and goes to a view callback. Any other code is
 * turned into a message by `handleErrorCode`, while transport exceptions are turned into messages
 * by `handlerErrorException`. Every call to `showProgress`, `onError` and `onCompleted` passes the
 * same tag, 2.
 */
package com.beldavik.xpms.order.presenter

import android.content.Context

import com.ixdarex.common.R
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.order.RoomInfoLayoutBean
import com.ixdarex.common.bean.order.RoomInfoRoomBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.core.BaseApplication
import com.beldavik.xpms.order.view.ICheckInRoomInfoView
import com.beldavik.xpms.order.widget.CheckInRoomInfoView

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CheckInRoomInfoViewPresenter(context: Context) {

    /**
     * Holds the application context instead of the caller's context, so a passed Activity is not
     * kept alive by this presenter. It is used for error strings, for logout and for
     * `getRoomState`.
     */
    private val mContext: Context = context.applicationContext

    /**
     * 请求房间布局
     */
    fun getLayouts(map: Map<String, Any?>, view: ICheckInRoomInfoView) {
        // Progress is shown before subscribing. It is expected to be closed by
        // `view.onCompleted(2)` or `view.onError(..., 2)`.
        view.showProgress(2)
        // The network call runs on `Schedulers.io()`, and all Observer callbacks below run on the
        // main thread, so they may touch the view directly.
        RetrofitClient.create().getRoomInfoLayouts(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<RoomInfoLayoutBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<RoomInfoLayoutBean>, Errors>) {
                        val code = result.code
                        // A `code` of 0 means success. Any other value is a server-side error
                        // carried in a normally delivered response, not an Rx error.
                        if (code == 0) {
                            view.showSelectLayoutDoalog(result.data)
                        } else {
                            // A non-zero code reaches the view as `onError`. The stream still
                            // completes normally, so `view.onCompleted(2)` follows as well. The
                            // message may be null when the server `msg` is null and the code is
                            // unmapped.
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }

                    // In RxJava 1 this runs only after a successful stream, following `onNext`. It
                    // never runs after `onError`.
                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    // Transport failures such as a timeout, a refused connection or an unknown
                    // host arrive here. They are replaced by a localized message before they reach
                    // the view.
                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 2)
                    }

                })
    }

    /**
     * 请求当前布局的房间
     */
    fun getRooms(map: Map<String, Any?>, view: ICheckInRoomInfoView) {
        // Same flow as `getLayouts`, but for the rooms of one layout. The `map` holds the request
        // parameters for `getRoomInfoRooms`.
        view.showProgress(2)
        RetrofitClient.create().getRoomInfoRooms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<RoomInfoRoomBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<RoomInfoRoomBean>, Errors>) {
                        val code = result.code
                        if (code == 0) {
                            view.showSelectRoomDoalog(result.data)
                        } else {
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }

                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 2)
                    }

                })
    }
    /**
     * 当切换了布局就请求当前布局房间的第一个房间的状态
     */
    fun getFirstRoomFromLayout(map: Map<String, Any?>, view: ICheckInRoomInfoView) {
        view.showProgress(2)
        RetrofitClient.create().getRoomInfoRooms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<RoomInfoRoomBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<RoomInfoRoomBean>, Errors>) {
                        val code = result.code
                        if (code == 0) {
                            // Only the first room matters here. For example, data `[id 12, id 15]`
                            // yields `showCurrentLayoutFirstRoomType(12L, state of room 12)`.
                            if (result.data != null && result.data.isNotEmpty()) {
                                view.showCurrentLayoutFirstRoomType(result.data[0].id.toLong(),result.data[0].getRoomState(mContext))
                            } else {//该布局下没有房间
                                // A null or empty room list is reported with the id -1 and an
                                // empty state string rather than as an error.
                                view.showCurrentLayoutFirstRoomType(-1, "")
                            }
                        } else {
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }

                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 2)
                    }

                })
    }
    /**
     * 当点击了某个房间时，从当前的房间列表接口，拿去当前房间的状态
     */
    fun getCurrentRoomStateFromLayoutId(map: Map<String, Any?>, view: ICheckInRoomInfoView,roomId:Long) {
        // Fetches the whole room list and keeps only the entry whose id equals `roomId`.
        view.showProgress(2)
        RetrofitClient.create().getRoomInfoRooms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<RoomInfoRoomBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<RoomInfoRoomBean>, Errors>) {
                        val code = result.code
                        if (code == 0) {
                            if (result.data != null && result.data.isNotEmpty()) {
                                result.data.forEach {
                                    // `forEach` is inline, so this `return` leaves `onNext` itself
                                    // after the first match. If no id matches, the view only gets
                                    // `onCompleted`.
                                    if (roomId == it.id.toLong()) {//找到了当前房间数据
                                        view.showCurrentRoomState(it.getRoomState(mContext))
                                        return
                                    }
                                }
                            } else {//该布局下没有房间
                                // This is reached only when the list is null or empty, not when
                                // `roomId` is missing from a non-empty list.
                                view.showCurrentLayoutFirstRoomType(-1, "")
                            }
                        } else {
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }

                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 2)
                    }

                })
    }


    /**
     * Logs the raw message when `e` is non-null, then maps the exception type to a localized
     * Throwable taken from `BaseApplication` resources, not from `mContext`.
     */
    private fun handlerErrorException(e: Throwable?): Throwable {
        if (e != null) {
            LogUtils.e("errors: ${e.message}")
        }

        // A null `e` matches neither `is` branch, so it falls through to the generic "other"
        // message.
        return when (e) {
            is SocketTimeoutException -> {
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_SocketTimeoutException))
            }
            is ConnectException,is UnknownHostException -> {
                // A refused connection and an unresolved host share one message.
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_ConnectException))
            }
            else -> {
                Throwable(BaseApplication.getInstance().resources.getString(R.string.error_state_OtherException))
            }
        }
    }
    /**
     * Maps server codes to display text. A few fixed codes get string resources or
     * `MvpBasePresenter.sServerErrorMsg`. Any other code passes the server's `msg` through
     * unchanged, so the result may be null.
     */
    private fun handleErrorCode(code: Int, msg: String?, context:Context): String? {
        return when (code) {
            // 服务器返回自定义错误code
            350025 -> context.resources.getString(R.string.night_checking)
            -9999 -> MvpBasePresenter.sServerErrorMsg

            // 通过判断数据正确性返回自定义的错误信息
            -9998 -> context.resources.getString(R.string.error_param_check_type)

            // 服务器返回登陆错误或者session失效，
            -9997 -> {
                // For -9997, logout is triggered as a side effect, and the server message is still
                // returned for display.
                CommonUtils.exitLogin(context)
                msg
            }

            // 服务器返回自定义错误code
            -9996 -> context.resources.getString(R.string.home_page_link_manager)
            else -> msg

        }
    }

    /**
     * Requests available rooms through `geAvailableRooms`. It takes the concrete
     * `CheckInRoomInfoView` widget, because `showRoomList` is called on it.
     */
    fun getCheckInRooms(map: HashMap<String, Any?>, view: CheckInRoomInfoView) {
        view.showProgress(2)
        RetrofitClient.create().geAvailableRooms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<RoomInfoRoomBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<RoomInfoRoomBean>, Errors>) {
                        val code = result.code
                        // `showRoomList` receives `result.data` before the code is checked, so it
                        // also runs on a failing code, possibly with null data.
                        view.showRoomList(result.data)
                        if (code == 0) {
                            view.showSelectRoomDoalog(result.data)
                        } else {
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }

                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 2)
                    }

                })
    }

    /**
     * 可入住房间， 房间Layout
     * 拿当前布局下的第一条数据
     */
    fun getCheckInRoomFromLayout(checkInRoomMap: HashMap<String, Any?>, view: CheckInRoomInfoView) {
        view.showProgress(2)
        RetrofitClient.create().geAvailableRooms(checkInRoomMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<RoomInfoRoomBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<RoomInfoRoomBean>, Errors>) {
                        val code = result.code
                        // As in `getCheckInRooms`, the list is pushed before the code check. The
                        // first-room selection below then matches `getFirstRoomFromLayout`: the
                        // first entry's id and state, or -1 and "" when the list is empty.
                        view.showRoomList(result.data)

                        if (code == 0) {
                            if (result.data != null && result.data.isNotEmpty()) {
                                view.showCurrentLayoutFirstRoomType(result.data[0].id.toLong(), result.data[0].getRoomState(mContext))
                            } else {//该布局下没有房间
                                view.showCurrentLayoutFirstRoomType(-1, "")
                            }
                        } else {
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }

                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 2)
                    }

                })
    }

    /**
     * 从可入住房间列表中查找当前房间的房态
     */
    fun getCheckInRoomStateFromLayoutId(map: Map<String, Any?>, view: ICheckInRoomInfoView, roomId: Long) {
        view.showProgress(2)
        RetrofitClient.create().geAvailableRooms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseResult<List<RoomInfoRoomBean>, Errors>> {
                    override fun onNext(result: BaseResult<List<RoomInfoRoomBean>, Errors>) {
                        val code = result.code
                        if (code == 0) {
                            // Unlike the two methods above, this one calls `showRoomList` only
                            // when the code is 0.
                            view.showRoomList(result.data)
                            if (result.data != null && result.data.isNotEmpty()) {
                                result.data.forEach {
                                    if (roomId == it.id.toLong()) {//找到了当前房间数据
                                        view.showCurrentRoomState(it.getRoomState(mContext))
                                        return
                                    }
                                }
                            } else {//该布局下没有房间
                                // An empty available-room list reuses the first-room callback with
                                // -1 and "" to signal that there is no room.
                                view.showCurrentLayoutFirstRoomType(-1, "")
                            }
                        } else {
                            view.onError(Throwable(handleErrorCode(result.code, result.msg, mContext)), 2)
                        }
                    }

                    override fun onCompleted() {
                        view.onCompleted(2)
                    }

                    override fun onError(e: Throwable) {
                        view.onError(handlerErrorException(e), 2)
                    }

                })
    }

}
