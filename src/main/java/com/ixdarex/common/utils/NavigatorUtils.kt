/*
 * Opens the screen behind a workbench menu entry. gotoWorkBenchDetail first checks the entry's
 * permission. It then either hands a redirect URL to navigatorByAppMenuBean or matches the entry's
 * appResCode against a fixed set of codes. Each match ends in one of three ways: a go-activity
 * message with a page config sent over the message bus, a Flutter route opened in
 * LyFlutterActivity, or a web page in PopProtocolActivity. navigatorByAppMenuBean opens http and
 * https URLs as web pages and xpms URIs with host wx_mini_program as mini programs, and ignores
 * anything else.
 */
package com.ixdarex.common.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.ixdarex.common.LyConfig
import com.ixdarex.common.R
import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.activity.NoPermissionActivity
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.helper.WxHelper
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.home.FrontDeskManagementActivityConfig
import com.ixdarex.core.protocol.order.GuestListStateActivityConfig
import com.ixdarex.core.protocol.workBench.ChannelOrderListActivityConfig
import com.ixdarex.core.protocol.workBench.CouponListConfig
import com.ixdarex.core.protocol.workBench.DataReportActivityConfig
import com.ixdarex.core.protocol.workBench.DirectModifyPriceActivityConfig
import com.ixdarex.core.protocol.workBench.DirectModifyStockActivityConfig
import com.ixdarex.core.protocol.workBench.ForecastActivityConfig
import com.ixdarex.core.protocol.workBench.ForwardRoomStateActivityConfig
import com.ixdarex.core.protocol.workBench.FullHouseConfig
import com.ixdarex.core.protocol.workBench.IdentityRecognizeActivityConfig
import com.ixdarex.core.protocol.workBench.QuickRoomBookActivityConfig
import com.ixdarex.core.protocol.workBench.RoomStatusActivityConfig
import com.ixdarex.core.protocol.workBench.SmartMagicConfig
import kotlin.jvm.JvmStatic

/**
 * 跳转工具类
 */

object NavigatorUtils {
    /**
     * Custom scheme that is compared against the parsed URI scheme in navigatorByAppMenuBean.
     */
    private const val SCHEME_XPMS ="xpms"

    @JvmStatic
    fun gotoWorkBenchDetail(context: Context, appMenuBean: AppMenuBean?) {
        // A null entry does nothing and shows no toast.
        if (appMenuBean != null) {
            if (!appMenuBean.hasPermission()) {
                // needShowToast wins over needJump when both are true. When neither is true the
                // toast is shown as well, so NoPermissionActivity opens only when needJump holds
                // alone.
                if (appMenuBean.needShowToast()) {
                    ToastUtils.showLong(context.getString(R.string.no_permission))
                } else if (appMenuBean.needJump()) {
                    NoPermissionActivity.start(context)
                } else {
                    ToastUtils.showLong(context.getString(R.string.no_permission))
                }
                return
            }

            // Redirect type 2 uses appRedirectUrl and never looks at appResCode. A blank URL there
            // ends with no navigation at all.
            if (appMenuBean.appRedirectType == 2) {
                navigatorByAppMenuBean(context, appMenuBean) //按跳转地址打开H5页面或小程序
                return
            }
            // TextUtils.isEmpty is also true for null, so appResCode is non-null past this point.
            if (TextUtils.isEmpty(appMenuBean.appResCode)) {
                return
            }
            // The entry is stored before dispatch, so the opened page can read it back from
            // AppMenuRepository. It is stored even when the code is unknown and only the error
            // toast follows.
            AppMenuRepository.setSelectData(appMenuBean)
            // Codes are matched exactly. Any code not listed shows the app-menu error hint.
            when (appMenuBean.appResCode) {
                "q6AfEGmdpFBSnVnVH5rNPg7p" -> {
                    // Message-bus cases wrap a page config in a MSG_ACTION_GO_ACTIVITY message.
                    // The config is built from the context, plus the logged-in hotel id or a flag
                    // for some pages.
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, DirectModifyPriceActivityConfig(context)))
                }
                "q6AfEGmdykYGBhyFLJPBNk6i" -> {
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, FrontDeskManagementActivityConfig(context)))
                }
                "SXPaauRiuCTl6BFFVHDYFmu1" ->{
                    //数据中心
                    val mapPageName = HashMap<String, String>()
                    // The Flutter page gets its arguments as one JSON string that GsonUtil makes
                    // from this map. Here appResCode is a longer code than the matched one, and
                    // appPageCode repeats the matched code.
                    mapPageName.put("appResCode", "SXPaauRiuCTl6BFFVHDYFmu1W6QR5Oqx5nfWRIUR")
                    mapPageName.put("appPageCode", "SXPaauRiuCTl6BFFVHDYFmu1")
                    LyFlutterActivity.startActivity(context, "/DataCenterPage", GsonUtil.transMapToString(mapPageName));
                }
                "q6AfEGmdykYGBhyFLJPBNk6i8wKuByLy" ->{
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, ChannelOrderListActivityConfig(context)))
                }
                "q6AfEGmdykYGBhyFLJPBNk6i0xVptlVb" -> {
                   // Flutter routes that take no arguments are opened by path alone.
                   LyFlutterActivity.startActivity(context, "/WriteOffBreakfastPage")
               }
                "q6AfEGmdykYGBhyFLJPBNk6i7z4n71v1" ->{
                  //房态
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, RoomStatusActivityConfig(context, UserCenter.getInstance(context).loginHotelBean.id,0)))
                }
                "q6AfEGmdykYGBhyFLJPBNk6iqdNYu8VO" ->{
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, GuestListStateActivityConfig(context)))
                }
                "q6AfEGmdpFBSnVnVgfEAtqGc" ->{
                   //全房通
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, FullHouseConfig(context)))
                }
                "q6AfEGmdpFBSnVnVdzWjIQZ7" ->{
                   //智能美图
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, SmartMagicConfig(context)))
                }
                "q6AfEGmdykYGBhyFLJPBNk6iV8iZfCxs" ->{
                   //门市预测
                    LeMessageManager.getInstance()
                       .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, ForecastActivityConfig(context)))
                }
                "q6AfEGmdykYGBhyFLJPBNk6i0Wv2g13b" ->{
                   //远期房态
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, ForwardRoomStateActivityConfig(context,UserCenter.getInstance(context).loginHotelBean.id)))
                 }
                "SXPaauRiuCTl6BFFBlSqgBGu" ->{
                    //店长转交
                    LyFlutterActivity.startActivity(context, "/StoreManagerTransferPage")
                }
                "q6AfEGmdykYGBhyF5fQYXo5I" ->{
                    //数据报表
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, DataReportActivityConfig(context, "report", appMenuBean.appResCode)))

                }
                "JhWE9F1drrJyz1gwbDIFiBNY" -> {
                    // Help opens a web page from LyConfig, with the same text passed as both
                    // titles.
                    PopProtocolActivity.startActivity(context,
                        LyConfig.URL_HELP_ONLINE,
                        "帮助中心", "帮助中心")
                }
                "q6AfEGmdykYGBhyFLJPBNk6iJxD4NubK" -> {
                    //快速订房
                    LeMessageManager.getInstance().dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, QuickRoomBookActivityConfig(context)))
                }
                "q6AfEGmdykYGBhyF3N6PWTG2" ->{
                   //钱包管理
                    LyFlutterActivity.startActivity(context, "/LYWalletManagePage")
                }
                "q6AfEGmdpFBSnVnVvjxCVEnL" ->{
                   //用户评论
                    LyFlutterActivity.startActivity(context, "/LYUserCommentsPage")
                }
                "JhWE9F1a1g2zLO60Nh4aHlTQ" ->{
                   //任务
                    LyFlutterActivity.startActivity(context, "/DailyTaskPage")
                }
                "q6AfEGmdpFBSnVnV4ROvijPg" ->{
                    //卡券
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, CouponListConfig(context)))
                }
                "q6AfEGmdpFBSnVnVG2JjtREB" ->{
                   //房库存
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, DirectModifyStockActivityConfig(context,true)))
                }
                "q6AfEGmdykYGBhyFX4yQYSU8" ->{
                    //风险管理
                    LyFlutterActivity.startActivity(context, "/RiskManagePage")
                }

                "SXPaauRiuCTl6BFFjA7iPiiX" ->{
                    //数据中心
                    val mapPageName = HashMap<String, String>()
                    mapPageName.put("appResCode", "SXPaauRiuCTl6BFFjA7iPiiXQJk6WSNjuyiWROc8")
                    mapPageName.put("appPageCode", "SXPaauRiuCTl6BFFjA7iPiiX")
                    LyFlutterActivity.startActivity(context, "/DataCenterPage", GsonUtil.transMapToString(mapPageName));
                }
                "6nnSH08k" ->{
                    //身份识别
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, IdentityRecognizeActivityConfig(context)))
                }

                "SXPaauRiuCTl6BFFvqt9f4Ym",
                "q6AfEGmdykYGBhyFM4T5J6XB",
                "q6AfEGmdykYGBhyFu40s8Ewq",
                "SXPaauRiuCTl6BFFiGzeDGlI",

                "SXPaauRiuCTl6BFFA2bJ7mQx" -> {
                    // All five codes above share the inspection page and are told apart only by
                    // the appResCode passed in the argument JSON.
                    val mapPageName = HashMap<String, String>()
                    mapPageName.put("appResCode", appMenuBean.appResCode!!)
                    LyFlutterActivity.startActivity(context, "/SopInspectionPage", GsonUtil.transMapToString(mapPageName));
                }
                else -> ToastUtils.showShort(R.string.home_page_app_menu_error_hint)
            }
        }
    }


    /**
     * Only reached for redirect type 2. appMenuBean defaults to null, which returns at once, just
     * like a blank URL.
     */
    private fun navigatorByAppMenuBean(ctx: Context, appMenuBean: AppMenuBean? = null) {
        if (null == appMenuBean || TextUtils.isEmpty(appMenuBean.appRedirectUrl)) return
        try {
            // Parsing and launching sit inside the try, so a failure here is logged instead of
            // thrown to the menu click.
            val uri = Uri.parse(appMenuBean.appRedirectUrl)
            val scheme = uri.scheme

            // A null scheme, as in a URL without one, matches no branch and nothing opens.
            when (scheme) {
                "http", "https" -> {
                    //链接中不含isChangeTitle时按旧协议打开
                    var isOldProtocol = false
                    if( !TextUtils.isEmpty(appMenuBean.appRedirectUrl)){
                        // Example: a URL whose query has isChangeTitle=1 gives isOldProtocol
                        // false, and a URL without that text anywhere gives true. The test is a
                        // plain substring search over the whole URL.
                        isOldProtocol = !appMenuBean.appRedirectUrl.contains("isChangeTitle")
                    }

                    // appResNameCn fills both title arguments of the web page.
                    PopProtocolActivity.startActivity(ctx, appMenuBean.appRedirectUrl, appMenuBean.appResNameCn,appMenuBean.appResNameCn,isOldProtocol)
                }
                SCHEME_XPMS ->{
                    // Only host wx_mini_program is handled. Other xpms hosts do nothing.
                    when(uri.host){
                        "wx_mini_program" ->{
                            // A missing id query parameter becomes an empty string and is still
                            // passed to WxHelper.
                            val miniId = uri.getQueryParameter("id") ?: ""
                            WxHelper.launchMiniProgram(ctx,miniId)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            // Only the message is logged, and the click ends with no feedback to the user.
            LogUtils.e(e.message)
        }
    }
}
