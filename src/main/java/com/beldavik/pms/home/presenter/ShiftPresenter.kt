/*
 * Loads the shift list for a hotel and submits the chosen shift, reporting to an IShiftView passed
 * into each call instead of the attached view. Both methods follow one path: show progress, build
 * a string map of ids, run the request on the IO scheduler and deliver results on the main thread.
 * A code of 0 goes to the success callback. Any other code is turned into a message by
 * handleErrorCode with the stored context and sent to onError, always with the tag 2.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.bean.home.JobTimeBean
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.beldavik.pms.home.view.IShiftView
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * @ 选择班次
 */
class ShiftPresenter constructor(val context: Context) : MvpBasePresenter<IShiftView>() {
    /**
     * 班次列表
     */
    fun getShiftList(hotelId: Long, listener: IShiftView) {
        // Progress is shown without an attachment check, since the listener comes from the caller
        // rather than from the attached view.
        listener.showProgress(2)
        val map: MutableMap<String, String> = HashMap()
        // Ids are sent as strings, so a hotelId of 42 becomes "42".
        map["hotelId"] = hotelId.toString()
        RetrofitClient.create()
            .getShiftList(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<JobTimeBean, Errors>> {
                override fun onCompleted() {
                    listener?.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    listener?.onError(handlerErrorException(e), 2)
                }

                override fun onNext(result: BaseResult<JobTimeBean, Errors>) {
                    // A non-zero code is treated as an error even though the request itself
                    // succeeded. If the stream then completes, onCompleted still follows this
                    // onError.
                    if (result.code == 0) {
                        listener?.onSelectShiftList(result.data)
                    } else {
                        listener?.onError(
                            Throwable(
                                handleErrorCode(
                                    result.code,
                                    result.msg,
                                    context
                                )
                            ), 2
                        )
                    }
                }
            })
    }

    /**
     * 提交班次
     */
    fun submitUserShift(hotelId: Long, shiftId: Long, listener: IShiftView) {
        listener.showProgress(2)
        val map: MutableMap<String, String> = HashMap()
        map["hotelId"] = hotelId.toString()
        map["shiftId"] = shiftId.toString()
        RetrofitClient.create()
            .submitShiftChoice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<Any, Any>> {
                override fun onCompleted() {
                    listener?.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    listener?.onError(handlerErrorException(e), 2)
                }

                // Unlike getShiftList, the whole result rather than its data is handed to
                // onSubmitShiftList.
                override fun onNext(result: BaseResult<Any, Any>) {
                    if (result.code == 0) {
                        listener?.onSubmitShiftList(result)
                    } else {
                        listener?.onError(
                            Throwable(
                                handleErrorCode(
                                    result.code,
                                    result.msg,
                                    context
                                )
                            ), 2
                        )
                    }
                }
            })

    }
}
