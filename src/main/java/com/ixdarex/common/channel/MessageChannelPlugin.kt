/*
 * Bridges a Flutter method channel to native Android screens, dialogs and services. Construction
 * looks up a cached Flutter engine, opens the common-info channel on it and registers this object
 * as the handler, so every Dart call on that channel arrives in onMethodCall. That method switches
 * on the method name and either acts at once or hands off to a private helper. Helpers read their
 * arguments from the call's map, use empty strings or numeric defaults for missing keys, and
 * answer through the Result where Dart expects a value. The filter dialog and the time widget are
 * kept in fields and reused across calls, and invokeMethod sends calls the other way, from native
 * to Dart.
 */
package com.ixdarex.common.channel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import com.google.zxing.integration.android.IntentIntegrator
import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.activity.PhotoActivity
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.activity.payActivity.CashierPayActivity
import com.ixdarex.common.bean.LocationBean
import com.ixdarex.common.bean.event.FlutterMsgEvent
import com.ixdarex.common.callback.StatusCallback
import com.ixdarex.common.channel.widget.ChannelSelectTimeWidget
import com.ixdarex.common.customview.DataFilterDialog
import com.ixdarex.common.customview.PopBottomEmptyDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.net.CommParamsInterceptorUtil
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.AppUtils
import com.ixdarex.common.utils.BitmapUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.LocationHelper
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.ShareHelper
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.zxing.LyScannerActivity
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.protocol.workBench.ChannelOrderActivityConfig
import com.ixdarex.core.protocol.workBench.DirectModifyHistoryActivityConfig

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Several branches return without acting when the held context is null. Navigation and reply paths
 * depend on whether that context is a LyFlutterActivity, another Activity or neither.
 */
class MessageChannelPlugin(context: Context) :
    MethodChannel.MethodCallHandler {

    /**
     * Used as the launch context for every screen and dialog. Replies to the watermark call reach
     * Dart only when this is a LyFlutterActivity.
     */
    var mContext: Context? = context
    /**
     * Created on the first region-filter call and reused after that, so only its listener changes
     * from call to call.
     */
    private var mDataFilterDialog: DataFilterDialog? = null
    /**
     * Built once from the first getScreeningDate arguments. Later calls re-initialise it through
     * initTime or initSingleTime instead of building a new one.
     */
    private var mChannelSelectTimeWidget: ChannelSelectTimeWidget? = null
    /**
     * Created together with the time widget and wrapping its view, so it is non-null whenever that
     * widget is.
     */
    var mPopBottomDialog: PopBottomEmptyDialog? = null
    private val mChannel: MethodChannel

    init {
        // The engine must already be cached under this key before construction, otherwise the
        // non-null assertion throws here.
        val flutterEngine: FlutterEngine = FlutterEngineCache.getInstance().get("FLUTTER_ENGINE")!!
        mChannel =
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, CommonChannel.CHANNEL_COMMON_INFO)
        // Registering replaces any handler set earlier for the same channel name on this engine's
        // messenger, so the most recently built plugin receives the calls.
        mChannel.setMethodCallHandler(this)
    }

    /**
     * Dispatches on the method name. Only some branches reply through result, and names not listed
     * here pass through the when without any action.
     */
    override fun onMethodCall(methodCall: MethodCall, result: MethodChannel.Result) {
        LogUtils.i("---MessageChannelPlugin---" + methodCall.method + methodCall.arguments)
        when (methodCall.method) {
            "popToNative" -> {
                // Closes the hosting Flutter activity when the plugin was built with one,
                // otherwise whatever activity is currently on top.
                if (mContext is LyFlutterActivity) {
                    (mContext as LyFlutterActivity).finish()
                } else {
                    ActivityUtils.getTopActivity()?.finish()
                }
            }
            "pushCommonWeb" -> {

                var url = ""
                var title = ""
                // A missing key yields an empty string, so the page still opens with an empty url
                // or title.
                val map: Map<String, Any> = methodCall.arguments as Map<String, Any>
                url = if (map.containsKey("url")) {
                    map["url"] as String
                } else {
                    ""
                }
                title = if (map.containsKey("title")) {
                    map["title"] as String
                } else {
                    ""
                }
                PopProtocolActivity.startActivity(mContext, url, title, "")

            }
            "pushCash" -> {
                var url = ""
                var cashierOrderNo = ""
                var resultRedirect = ""
                val map: Map<String, Any> = methodCall.arguments as Map<String, Any>
                // The order number and redirect are read only when url is present. Without url all
                // three stay empty and the cashier screen still starts.
                if (map.containsKey("url")) {
                    url = map["url"] as String
                    cashierOrderNo = map["cashierOrderNo"] as String
                    resultRedirect = map["resultRedirect"] as String
                }
                LogUtils.i("----url---$url")
                LogUtils.i("----cashierOrderNo---$cashierOrderNo")

                CashierPayActivity.startActivity(
                    mContext,
                    url,
                    cashierOrderNo,
                    resultRedirect,
                    ""
                )
            }
            "getScreeningDate" -> {
                showTimeSelect(methodCall, result)
            }

            // 渠道订单详情
            "pushChannelOrderDetail" -> {
                showChannelOrder(methodCall)
            }
            "getRegionFilter" -> {
                showDataFilterDialog(methodCall, result)
            }
            // 展示历史价格
            "pushBatchPriceHistory" -> {
                var productModel: String = ""
                val map: Map<String, Any> = methodCall.arguments as Map<String, Any>
                if (map.containsKey("productModel")) {
                    productModel = map["productModel"] as String
                }
                // Navigation goes through the message bus rather than a direct start, with an
                // empty product model when the key is absent.
                LeMessageManager.getInstance()
                    .dispatchMessage(
                        LeMessage(
                            LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                            DirectModifyHistoryActivityConfig(mContext, productModel)
                        )
                    )

            }
            "getCookiesFromNative" -> {
                // Replies with the stored cookie serialised to JSON.
                result.success(JsonUtils.toJson(UserCenter.getInstance(mContext).cookie))
            }
            "syncCookie" -> {
                syncCookies(result, methodCall)
            }
            "refreshMsg" -> {
                EventBusUtils.postEvent(FlutterMsgEvent())
            }
            /**
             * scan event
             */
            "scanQrCode" -> {
                if (mContext == null) {
                    return
                }
                startScanQrCode()
            }
            /**
             * 判断当前flutter的验证环境
             */
            "getEnvironment" -> {
                // Always answers with the fixed value "online", whatever the arguments.
                result.success("online")
            }
            "startLocation" -> {
                startLocation(result)
            }
            "shareToWx" -> {
                shareToWx(methodCall)
            }
            "addWaterMarkAndSave" -> {
                addWaterMarkAndSave(methodCall, result)
            }
            "startGallery" -> {
                startActivityGallery(methodCall)
            }
            "launchUrl" -> {
                // Hands the url to any activity that handles ACTION_VIEW, launched from the held
                // context.
                val url: String? = methodCall.argument<String>("url")
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                mContext?.startActivity(intent)
            }
            "loginOut" -> {
                CommonUtils.exitLogin(mContext)
            }
            "getHTTPHeader" -> {
                result.success(CommParamsInterceptorUtil.getInstance().getHeader())
            }
        }
    }

    /**
     * Writes one cookie into the WebView cookie store for url, then answers "message" once the
     * store is synced. Missing keys become empty strings, and with no context it returns before
     * replying.
     */
    fun syncCookies(result: MethodChannel.Result, methodCall: MethodCall) {
        var url: String = ""
        var cookie: String = ""
        var key: String = ""
        val map: Map<String, Any> = methodCall.arguments as Map<String, Any>
        url = if (map.containsKey("url")) {
            map["url"] as String
        } else {
            ""
        }
        cookie = if (map.containsKey("cookie")) {
            map["cookie"] as String
        } else {
            ""
        }
        key = if (map.containsKey("key")) {
            map["key"] as String
        } else {
            ""
        }
        if (mContext == null) {
            return
        }
        // createInstance has to run before CookieSyncManager.getInstance below, which throws
        // IllegalStateException when no instance exists.
        CookieSyncManager.createInstance(mContext)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Name and value are joined as "key = value" and followed by a fixed domain attribute.
        cookieManager.setCookie(url, "$key = $cookie;domain=hotelapp.example")
        CookieSyncManager.getInstance().sync()
        result.success("message")

    }

    /**
     * Replies once through the location callback. Both branches send a map with the key
     * locationResult, holding the location as JSON on success and an empty string on failure, so
     * Dart reads the same key either way.
     */
    private fun startLocation(result: MethodChannel.Result) {
        if (mContext == null) {
            return
        }
        LocationHelper.startLocation(mContext!!,object:StatusCallback<LocationBean>{
            override fun success(t: LocationBean) {
                val map = mutableMapOf<String, String>()
                val locationJson = GsonUtil.transObjToString(t)

                map["locationResult"] = locationJson
                result.success(map)
            }

            override fun fail() {
                val map = mutableMapOf<String, String>()
                map["locationResult"] = ""
                result.success(map)
            }
       })
    }

    /**
     * Shares shareText, or an empty string when it is absent, as plain text under the app name; no
     * reply is sent.
     */
    private fun shareToWx(call: MethodCall) {
        var shareText = ""
        val map: Map<String, Any> = call.arguments as Map<String, Any>
        shareText = if (map.containsKey("shareText")) {
            map["shareText"] as String
        } else {
            ""
        }
        if (mContext == null) {
            return
        }
        ShareHelper.getInstance().shareText(mContext!!, AppUtils.getAppName(), shareText)
    }

    /**
     * Stamps a title watermark on the image at filePath using a fixed 20F size. It answers
     * {"result": "1"} on success or an empty map on failure. Only filePath, title and
     * titleColorHex reach the watermark call.
     */
    private fun addWaterMarkAndSave(call: MethodCall, result: MethodChannel.Result) {
        var filePath = ""
        var titleColorHex = ""
        var title = ""
        var titleFontSize = ""
        val arguments: Map<String, Any> = call.arguments as Map<String, Any>
        filePath = if (arguments.containsKey("filePath")) {
            arguments["filePath"] as String
        } else {
            ""
        }
        titleColorHex = if (arguments.containsKey("titleColorHex")) {
            arguments["titleColorHex"] as String
        } else {
            ""
        }
        title = if (arguments.containsKey("title")) {
            arguments["title"] as String
        } else {
            ""
        }
        titleFontSize = if (arguments.containsKey("titleFontSize")) {
            arguments["titleFontSize"] as String
        } else {
            ""
        }
        if (mContext == null) {
            return
        }

        val map = mutableMapOf<String, String>()
        try {
            // Color.parseColor throws IllegalArgumentException for text such as the empty default.
            // A missing or malformed colour therefore lands in the catch, which replies with the
            // empty map.
            BitmapUtils.addTimeWatermark(
                mContext!!, filePath, title,
                Color.parseColor(titleColorHex),
                20F,
                object : StatusCallback<String> {
                    // The reply is posted through runOnUiThread of the hosting LyFlutterActivity.
                    // With any other context this callback sends nothing back.
                    override fun success(t: String) {
                        map["result"] = "1"
                        if (mContext is LyFlutterActivity) {
                            (mContext as LyFlutterActivity).runOnUiThread {
                                result.success(map)
                            }
                        }
                    }

                    // Replies with the shared map untouched, which is empty unless success ran
                    // first.
                    override fun fail() {
                        if (mContext is LyFlutterActivity) {
                            (mContext as LyFlutterActivity).runOnUiThread {
                                result.success(map)
                            }
                        }
                    }
                })
        } catch (e: Exception) {
            // Covers exceptions thrown synchronously by the watermark call, such as a bad colour
            // string.
            result.success(map)
        }
    }

    /**
     * Starts the scanner only when the context is an Activity. IntentIntegrator launches it for a
     * result, so the scanned code comes back through that activity's onActivityResult, not through
     * this channel.
     */
    private fun startScanQrCode() {
        val activity: Activity? = mContext as? Activity
        if (activity != null) {
            val integrator = IntentIntegrator(activity)
            integrator.setCaptureActivity(LyScannerActivity::class.java)
            integrator.initiateScan()
        }
    }

    /**
     * Opens the channel order detail through the message bus. isHiddenToolbar must arrive as an
     * Int, unlike the string numbers used by other calls, and defaults to 1.
     */
    private fun showChannelOrder(call: MethodCall) {
        var channelCode: String = ""
        var orderNo: String = ""
        var isHiddenToolbarValue = 1
        val map: Map<String, Any> = call.arguments as Map<String, Any>
        channelCode = if (map.containsKey("channelCode")) {
            map["channelCode"] as String
        } else {
            ""
        }
        orderNo = if (map.containsKey("orderNo")) {
            map["orderNo"] as String
        } else {
            ""
        }
        isHiddenToolbarValue = if (map.containsKey("isHiddenToolbar")) {
            map["isHiddenToolbar"] as Int
        } else {
            1
        }
        // Only these two channel codes pass channelCode on. For example, "BOOKING" with order "A1"
        // builds the four-argument config. Any other code, including the empty default, builds the
        // config from the order number and toolbar flag alone.
        if (channelCode == "BOOKING" || channelCode == "IxdarexTong") {
            LeMessageManager.getInstance()
                .dispatchMessage(
                    LeMessage(
                        LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                        ChannelOrderActivityConfig(mContext, orderNo, channelCode, isHiddenToolbarValue)
                    )
                )
            return
        }

        LeMessageManager.getInstance()
            .dispatchMessage(
                LeMessage(
                    LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                    ChannelOrderActivityConfig(mContext, orderNo,isHiddenToolbarValue)
                )
            )
    }

    /**
     * Toggles the region filter dialog: a call while it is showing dismisses it, otherwise the
     * dialog opens with the call's map as parameters. Arguments that are not a map are ignored.
     */
    private fun showDataFilterDialog(call: MethodCall, result: MethodChannel.Result) {
        if (call.arguments is Map<*, *>) {
            val params = call.arguments as Map<String, String>
            if (mDataFilterDialog == null) {
                mDataFilterDialog = DataFilterDialog(mContext)
            }
            // Set on every call so that a selection or reset answers the Result of the latest
            // call. A reset answers an empty map.
            mDataFilterDialog?.setOnSelectedListener(object :
                DataFilterDialog.OnSelectedListener {
                override fun onItemSelect(data: MutableMap<String, String>) {
                    result.success(data)
                }

                override fun reset() {
                    result.success(mutableMapOf<String, String>())
                }
            })
            if (mDataFilterDialog?.isShowing == true) {
                mDataFilterDialog?.dismiss()
            } else {
                mDataFilterDialog?.showView(params)
            }
        }
    }


    /**
     * Shows the bottom date picker and answers {startDate, endDate} when a range is chosen, or an
     * empty map when the picker is dismissed. Dates default to the user's job business date.
     * Numeric options arrive as strings and are parsed with toInt.
     */
    private fun showTimeSelect(call: MethodCall, result: MethodChannel.Result) {
        if (call.arguments is Map<*, *>) {
            var defaultStart: String? = UserCenter.getInstance(mContext).jobBusinessDate
            var defaultEnd: String? = UserCenter.getInstance(mContext).jobBusinessDate
            var rangeEnd: String? = UserCenter.getInstance(mContext).jobBusinessDate
            // The selectable range defaults to the 1825 days (5 × 365) that end at the business
            // date.
            var rangeStart: String? = TimeUtils.getDifferentDay(rangeEnd, -1825)
            var maximumSpanDays = 365
            var singleTime = 0
            var onlyDay = 0
            var isUseMonth = 0
            var endDateMinusDays = 0

            // Keys are applied in order, so a parse failure keeps the values read before it and
            // the defaults for everything after. For example, maximumSpanDays "abc" throws and
            // leaves useMonth, endDateMinusDays, onlyDay and singleTime at 0.
            try {
                val map: Map<String, Any> = call.arguments as Map<String, Any>
                if (map.containsKey("startDate")) {
                    defaultStart = map["startDate"] as String?
                }
                if (map.containsKey("endDate")) {
                    defaultEnd = map["endDate"] as String?
                }
                if (map.containsKey("startRange")) {
                    rangeStart = map["startRange"] as String?
                }
                if (map.containsKey("endRange")) {
                    rangeEnd = map["endRange"] as String?
                }
                if (map.containsKey("maximumSpanDays")) {
                    maximumSpanDays =
                        (map["maximumSpanDays"] as String).toInt()
                }
                if (map.containsKey("useMonth")) {
                    isUseMonth =
                        (map["useMonth"] as String).toInt()
                }
                if (map.containsKey("endDateMinusDays")) {
                    endDateMinusDays =
                        (map["endDateMinusDays"] as String).toInt()
                }
                if (map.containsKey("onlyDay")) {
                    onlyDay =
                        (map["onlyDay"] as String).toInt()
                }
                if (map.containsKey("singleTime")) {
                    singleTime =
                        (map["singleTime"] as String).toInt()
                }
            } catch (e: Exception) {
            }
            // The non-null assertions here and below require the context and all four dates to be
            // non-null by this point.
            if (mChannelSelectTimeWidget == null) {
                mChannelSelectTimeWidget = ChannelSelectTimeWidget(
                    mContext!!,
                    defaultStart!!,
                    defaultEnd!!,
                    rangeStart!!,
                    rangeEnd!!,
                    maximumSpanDays,
                    isUseMonth,
                    endDateMinusDays,
                    singleTime == 1
                )
                mPopBottomDialog = PopBottomEmptyDialog(mContext, mChannelSelectTimeWidget!!.getView())
            } else {
                // Single-time mode passes only the start date and the range. The span, month and
                // minus-days options apply only to range mode.
                if (singleTime == 1)
                    mChannelSelectTimeWidget!!.initSingleTime(defaultStart!!, rangeStart!!, rangeEnd!!)
                else
                    mChannelSelectTimeWidget!!.initTime(
                        defaultStart!!,
                        defaultEnd!!,
                        rangeStart!!,
                        rangeEnd!!,
                        maximumSpanDays,
                        isUseMonth,
                        endDateMinusDays
                    )
            }
            // Applied after initialisation on each call where onlyDay is 1.
            if (onlyDay == 1) {
                mChannelSelectTimeWidget?.setOnlyDay()
            }
            // Replaced on each call so the picker answers the latest call's Result, then closes
            // the dialog after replying.
            mChannelSelectTimeWidget?.setChannelListener(object :
                ChannelSelectTimeWidget.IChannelSelectTimeListener {
                override fun dismiss() {
                    val map = mutableMapOf<String, String>()
                    result.success(map)
                    mPopBottomDialog?.dismiss()
                }

                override fun resultDismiss(startTime: String, endTime: String) {
                    val map = mutableMapOf<String, String>()
                    map["startDate"] = startTime
                    map["endDate"] = endTime
                    result.success(map)
                    mPopBottomDialog?.dismiss()
                }

            })
            // As with the region filter, a call while the dialog is open closes it instead of
            // reopening it.
            if (mPopBottomDialog!!.isShowing) {
                mPopBottomDialog?.dismiss()
            } else {
                mPopBottomDialog!!.show()
            }

        }
    }

    /**
     * Opens the photo gallery from a semicolon-separated photoList. For example, "a.jpg;;b.jpg; "
     * gives two entries because blank pieces are dropped. pos defaults to 0, including when it is
     * not a number, and delete is shown only when showDelete is exactly "1". Any other exception
     * is caught and printed.
     */
    private fun startActivityGallery(call: MethodCall) {
        try {
            if (call.arguments is Map<*, *>) {
                val map: Map<String, Any> = call.arguments as Map<String, Any>
                val list = ArrayList<String>()
                if (map.containsKey("photoList")) {
                    val photoListStr = map["photoList"] as String
                    photoListStr.split(";").forEach {
                        if (it.isNotBlank())
                            list.add(it)
                    }
                }
                var pos = 0
                if (map.containsKey("pos")) {
                    try {
                        pos = (map["pos"] as String).toInt()
                    } catch (e: Exception) {
                        pos = 0
                    }

                }
                var isShowDelete = false
                if (map.containsKey("showDelete")) {
                    isShowDelete = ((map["showDelete"] as String) == "1")

                }
                if (mContext != null) {
                    PhotoActivity.startActivityGallery(mContext!!, list, pos, null, isShowDelete)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Calls a Dart method on the same channel without waiting for an answer.
     */
    fun invokeMethod(method: String, arguments: Any?) {
        mChannel.invokeMethod(method, arguments)
    }

    /**
     * Same call, but Dart's answer, error or not-implemented outcome is delivered to result when
     * one is given.
     */
    fun invokeMethod(method: String, arguments: Any?, result: MethodChannel.Result?) {
        mChannel.invokeMethod(method, arguments, result)
    }

}
