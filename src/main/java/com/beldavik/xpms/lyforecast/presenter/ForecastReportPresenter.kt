/*
 * Requests a forecast report with a query map, parses the JSON reply and hands the result to the
 * attached view. getForecastReport shows progress and enqueues the Retrofit call. On success it
 * pulls the "data" and "attachments" parts out of the reply as JSON text, and updateJson turns
 * them into whole-data beans or a layout bean depending on the filter id. Each callback checks
 * that the view is still attached before using it, and the progress, error and completion calls
 * all carry the same tag 3.
 */
package com.beldavik.xpms.lyforecast.presenter

import android.content.Context
import com.google.gson.JsonParser
import com.ixdarex.common.bean.BaseResultExp
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.GsonUtil
import com.beldavik.xpms.lyforecast.bean.FilterBean
import com.beldavik.xpms.lyforecast.bean.LayoutTypeBean
import com.beldavik.xpms.lyforecast.bean.WholeAttachmentBean
import com.beldavik.xpms.lyforecast.bean.WholeDataBean
import com.beldavik.xpms.lyforecast.view.IForecastReportView
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForecastReportPresenter(private val mContext: Context) : MvpBasePresenter<IForecastReportView>() {
    fun getForecastReport(filterBean: FilterBean, mapOf: HashMap<String, Any>) {
        if (isViewAttached) {
            view!!.showProgress(3)
        }
        RetrofitClient.create().getForecastReport(mapOf)
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (isViewAttached) {
                        // A transport failure is passed through handlerErrorException to the
                        // view's error callback.
                        view.onError(handlerErrorException(t), 3)
                    }
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    if (isViewAttached) {
                        try {
                            //拿到字符串 body.string()
                            if (response.body() == null) {
                                // A missing body counts as an error, reported with a bare
                                // Throwable, and return skips all parsing.
                                view.onError(
                                    handlerErrorException(Throwable()),
                                    3
                                )
                                return
                            }

                            // The body text is read once into a string and reused for every parse
                            // below, since an OkHttp body can be consumed only once.
                            val string = response.body()!!.string()

                            val parseJsonWithGson = GsonUtil.parseJsonWithGson(
                                string,
                                BaseResultExp::class.java
                            )
                            // Only result code 0 goes on to read data; any other code reaches
                            // onError with a bare Throwable.
                            if (parseJsonWithGson.code == 0) {
                                val jsonObject = JsonParser().parse(string).asJsonObject
                                // A JSON null "data" shows the empty state without calling
                                // updateJson or onCompleted.
                                if (jsonObject["data"].isJsonNull) {
                                    view.showEmpty()
                                } else {
                                    // "data" is written back to JSON text: in object form if it is
                                    // an object, otherwise in array form.
                                    val data = if (JsonParser().parse(string).asJsonObject
                                            .get("data").isJsonObject
                                    ) JsonParser().parse(string).asJsonObject
                                        .getAsJsonObject("data").toString() else JsonParser().parse(string).asJsonObject
                                        .getAsJsonArray("data").toString()
                                    // "attachments" gets the same treatment, so updateJson always
                                    // receives both parts as strings.
                                    val attachments = if (JsonParser().parse(string).asJsonObject.get("attachments").isJsonObject) JsonParser().parse(string).asJsonObject.getAsJsonObject(
                                        "attachments"
                                    ).toString() else JsonParser().parse(
                                        string
                                    ).asJsonObject.getAsJsonArray("attachments").toString()
                                    updateJson(filterBean, data, attachments)
                                    // onCompleted follows updateJson even when updateJson has just
                                    // shown the empty state.
                                    view.onCompleted(3)
                                }
                            } else {
                                view.onError(
                                    handlerErrorException(Throwable()),
                                    3
                                )
                            }
                        } catch (e: IOException) {
                            // Only an IOException, such as one raised while reading the body, is
                            // caught and routed to onError here.
                            view.onError(handlerErrorException(e), 3)
                        }
                    }
                }

            })
    }

    /**
     * 获取全部数据的整合
     */
    private fun updateJson(
        filterBean: FilterBean,
        data: String,
        attachments: String
    ) {
        // With the filter id "whole", data is parsed as a list. Any other id parses it as a single
        // LayoutTypeBean, and the attachments are not used.
        if (filterBean.id=="whole") {
            //整体数据返回
            val wholeData = GsonUtil.parseString2List(data, WholeDataBean::class.java)
            // A null or empty list shows the empty state, and the attachments are then never
            // parsed.
            if (wholeData.isNullOrEmpty()) {
                view.showEmpty()
                return
            }

            val wholeExtData = GsonUtil.parseJsonWithGson(attachments, WholeAttachmentBean::class.java)
            view.getWholeData(wholeData,wholeExtData)
        } else {
            //layout 数据
            view.getLayoutData(GsonUtil.parseJsonWithGson(data, LayoutTypeBean::class.java))
        }
    }

}
