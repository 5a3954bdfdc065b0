/*
 * Uploads a picture after compressing it and submits an appeal, reporting both to an
 * IRankScoreView. getPicUrl chains Luban compression into a multipart upload and returns the
 * caller's original path and position, so the view can match the uploaded URL to its slot.
 * getComplete(pos) ends that slot's work after an upload completes or fails, and also when
 * compression fails. getAppealInfo shows progress under tag 2, sends the caller's map, and on the
 * result either finishes the activity or shows a toast chosen by the result code.
 */
package com.beldavik.pms.home.presenter

import android.content.Context
import android.text.TextUtils
import com.ixdarex.common.bean.BaseResult
import com.ixdarex.common.bean.Errors
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.FileUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.view.IRankScoreView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File

class RankScorePresenter(private val mContext: Context) : MvpBasePresenter<IRankScoreView>() {

    /**
     * 上传图片
     */
    fun getPicUrl(filePath: String, pos: Int) {
        // ignoreBy(100) skips compression for files smaller than 100 KB, and the filter excludes
        // empty paths and .gif files (matched case-insensitively) from compression.
        Luban.with(mContext)
            .load(filePath)
            .ignoreBy(100)
            .setTargetDir(FileUtils.getLubanPath())
            .setFocusAlpha(false)
            .filter { path ->
                !(TextUtils.isEmpty(path)
                    || path.lowercase().endsWith(".gif"))
            }.setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onSuccess(file: File) {
                    //合成多部分数据请求体
                    val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    // The file is sent as the "file" form field under its own name, and the built
                    // body is broken into its parts for uploadPic.
                    val requestFile: RequestBody = RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        file
                    ) //请求内容
                    builder.addFormDataPart("file", file.name, requestFile) //添加文件
                    val parts = builder.build().parts()
                    RetrofitClient.create()
                        .uploadPic(parts)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<BaseResult<String, Errors>> {
                            // getComplete runs on both completion and error, so the slot's loading
                            // state always ends. On success it follows getPathUrl.
                            override fun onCompleted() {
                                if (isViewAttached) {
                                    view?.getComplete(pos)
                                }
                            }

                            override fun onError(e: Throwable) {
                                if (isViewAttached) {
                                    view?.getComplete(pos)
                                }
                            }

                            override fun onNext(t: BaseResult<String, Errors>) {
                                if (isViewAttached) {
                                    if (t.code == 0) {
                                        // The view receives the filePath it passed in, not the
                                        // compressed file's path, together with the returned URL.
                                        view?.getPathUrl(filePath, t.data)
                                    } else {
                                        ToastUtils.showShort(t.msg)
                                    }
                                }
                            }
                        })
                }

                // When compression fails no upload is made, and the slot is simply marked
                // complete.
                override fun onError(e: Throwable) {
                    if (isViewAttached) {
                        view?.getComplete(pos)
                    }
                }
            }).launch()
    }

    /**
     * 提交申诉
     */
    fun getAppealInfo(mutableMap: MutableMap<String, Any>) {
        // Tag 2 pairs this progress display with the onCompleted(2) and onError(e, 2) calls below.
        view?.showProgress(2)
        RetrofitClient.create().getAppealInfo(mutableMap)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseResult<*, *>> {
                override fun onCompleted() {
                    view?.onCompleted(2)
                }

                override fun onError(e: Throwable) {
                    view?.onError(e, 2)
                }

                override fun onNext(t: BaseResult<*, *>) {
                    if (isViewAttached) {
                        // Code 0 closes the screen. Each of four specific codes shows its own
                        // string resource, and any other code shows the server's msg.
                        if (t.code == 0) {
                            view.finishActivity()
                        } else if (6600132 == t.code) {
                            ToastUtils.showShort(mContext.getString(R.string.home_lock_hotel))
                        } else if (6600114 == t.code) {
                            ToastUtils.showShort(mContext.getString(R.string.home_check_no_exist))
                        } else if (6600141 == t.code) {
                            ToastUtils.showShort(mContext.getString(R.string.home_deal_data))
                        } else if (6600142 == t.code) {
                            ToastUtils.showShort(mContext.getString(R.string.home_repeat_data))
                        } else {
                            ToastUtils.showShort(t.msg)
                        }
                    }
                }
            })
    }

}
