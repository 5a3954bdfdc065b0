/*
 * Sends room lock and maintenance requests for an IRoomManageView and uploads maintenance photos.
 * getRealtimeUpdateLockSign and addMaintenance pass the caller's map unchanged. They report either
 * success or failure, with the error or server message, or an empty string when it is null.
 * uploadMaintenancePhoto first compresses the image with Luban. Inside the compression success
 * callback it builds a multipart form from the file plus language, time zone, hotel and group
 * fields, then uploads it. Upload results and compression errors are all reported with the
 * original filePath, so the view can tie each outcome to the photo it picked.
 */
package com.beldavik.xpms.roomstatus.presenter

import android.content.Context
import android.text.TextUtils

import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.FileUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.Utils
import com.beldavik.xpms.roomstatus.view.IRoomManageView

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class RoomManagePresenter(private val mContext: Context) : MvpBasePresenter<IRoomManageView>() {


    /**
     * Success needs code 0 only; the response data is not read, which is why the result type is
     * BaseResult<*, *>.
     */
    fun getRealtimeUpdateLockSign(queryParameter: Map<String, String>) {
        RetrofitClient.create().getRealtimeUpdateLockSign(queryParameter).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<*, *>> {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        // A Throwable without a message yields an empty string, so the view always
                        // receives a non-null reason.
                        view?.onGetLockRoomFail(e.message ?: "")
                    }
                }

                override
                fun onNext(realTimeRoom: BaseResult<*, *>) {
                    if (realTimeRoom.code == 0) {
                        view?.onGetLockRoomSuccess()
                    } else {
                        if (isViewAttached) {
                            view?.onGetLockRoomFail(realTimeRoom.msg ?: "")
                        }
                    }
                }
            })
    }


    /**
     * Follows the same flow as getRealtimeUpdateLockSign, with the maintenance success and failure
     * callbacks.
     */
    fun addMaintenance(queryParameter: Map<String, String>) {
        RetrofitClient.create().addMaintenance(queryParameter).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<*, *>> {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onAddMaintenanceFail(e.message ?: "")
                    }
                }

                override
                fun onNext(realTimeRoom: BaseResult<*, *>) {
                    if (realTimeRoom.code == 0) {
                        view?.onAddMaintenanceSuccess()
                    } else {
                        if (isViewAttached) {
                            view?.onAddMaintenanceFail(realTimeRoom.msg ?: "")
                        }
                    }
                }
            })

    }


    /**
     * Two asynchronous stages run in sequence: compression first, then the upload, which starts
     * only from the compression success callback.
     */
    fun uploadMaintenancePhoto(filePath: String) {
        Luban.with(mContext)
            .load(filePath)
            .ignoreBy(100)
            .setTargetDir(FileUtils.getLubanPath())
            .setFocusAlpha(false)
            .filter { path -> !(TextUtils.isEmpty(path) || path!!.lowercase().endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {

                }

                // The file here is the output of compression; filePath, the original input, is
                // still what the view receives.
                override fun onSuccess(file: File) {
                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    //表单类型
                    val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    builder.addFormDataPart("file", file.name, body)
                    builder.addFormDataPart("lang", MultiLanguageUtil.getInstance().getLanguageType())
                    builder.addFormDataPart("timeZone", Utils.getTimeZone().toString())
                    val loginHotelBean = UserCenter.getInstance(mContext).getLoginHotelBean()
                    // A missing login hotel, or an id of zero or less, is sent as an empty hotelId
                    // field instead of "0".
                    val hotelId = loginHotelBean?.id ?: 0L
                    builder.addFormDataPart("hotelId", if (hotelId > 0) hotelId.toString() else "")
                    // The stored system code defaults to SYSTEM_PMS; only SYSTEM_CRS sends the
                    // login group's id. For example, a PMS login with hotel 12 sends hotelId "12"
                    // and groupId "".
                    val sharedCode = SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS")
                    val crsId = if ("SYSTEM_CRS" == sharedCode) UserCenter.getInstance(mContext).getLoginGroupBean()?.id
                            ?: 0L else 0L
                    builder.addFormDataPart("groupId", if (crsId > 0) crsId.toString() else "")
                    // Only the built parts are passed on; the form's own content type is not sent
                    // with them.
                    val parts = builder.build().parts()
                    RetrofitClient.create().uploadMaintenancePic(parts)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<BaseResult<String, Errors>> {
                            override fun onCompleted() {
                            }

                            override fun onError(e: Throwable) {
                                if (isViewAttached) {
                                    view?.onUploadPhotoFail(filePath, e.message ?: "")
                                }
                            }

                            override fun onNext(baseResult: BaseResult<String, Errors>) {
                                if (isViewAttached) {
                                    // Success needs both code 0 and a non-empty returned string. A
                                    // code of 0 with null or empty data is reported as a failure
                                    // with the server message.
                                    if (baseResult.code == 0 && baseResult.data?.isNotEmpty() == true) {
                                        view?.onUploadPhotoSuccess(filePath, baseResult.data!!)
                                    } else {
                                        view?.onUploadPhotoFail(filePath, baseResult.msg ?: "")
                                    }
                                }
                            }

                        })
                }

                // A compression failure is reported through the same onUploadPhotoFail as an
                // upload failure, so no request is sent.
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.onUploadPhotoFail(filePath, e.message ?: "")
                    }
                }
            })
            .launch()
    }
}
