/*
 * Hosts a Flutter page that runs on an engine taken from the cache, and links that page to native
 * data and events. A caller starts it through startActivity with a route and an optional params
 * string. onCreate builds the launch map in getBasicInfo and sends it over LaunchChannelPlugin,
 * then finds or adds the FlutterFragment. Lifecycle, permission, activity-result, back and memory
 * callbacks are then forwarded to that fragment, so onCreate must have set it before any of them
 * runs. Scan results and EventBus payment events reach Flutter through MessageChannelPlugin.
 */
package com.ixdarex.common.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.google.zxing.client.android.Intents
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.ixdarex.common.R
import com.ixdarex.common.bean.event.PaySuccessEvent
import com.ixdarex.common.channel.LaunchChannelPlugin
import com.ixdarex.common.channel.MessageChannelPlugin
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DeviceUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.ToastUtils
import io.flutter.embedding.android.FlutterEngineConfigurator
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import org.greenrobot.eventbus.Subscribe

/**
 * 承载缓存引擎 FlutterFragment 的页面
 */
class LyFlutterActivity : FragmentActivity(), FlutterEngineConfigurator {
    /**
     * 维持 FlutterFragment 对象的状态
     */
    private var flutterFragment: FlutterFragment? = null
    /**
     * Channel used to push scan results and payment signals to Flutter; it is created in onCreate
     * and created again in configureFlutterEngine.
     */
    private var mMessageChannelPlugin: MessageChannelPlugin? = null

    companion object {
        /**
         * 维持 FlutterFragment 唯一标识的 TAG
         */
        private const val TAG_FLUTTER_FRAGMENT = "flutter_fragment"

        @JvmStatic
        fun startActivity(context: Context?, route: String) {
            // Passing an empty params string means getBasicInfo adds no pageParams entry.
            startActivity(context, route, "")
        }

        @JvmStatic
        fun startActivity(context: Context?, route: String, params: String) {
            // The extra keys must match the ones getBasicInfo reads. When context is null, the
            // intent is built but nothing is started.
            val intent = Intent(context, LyFlutterActivity::class.java)
            val bundle = Bundle().apply {
                putString("FLUTTER_ROUTE", route)
                putString("FLUTTER_PAGE_PARAMS", params)
            }
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册Bus
        EventBusUtils.register(this)
        //设置视图
        setContentView(R.layout.activity_flutter)
        mMessageChannelPlugin = MessageChannelPlugin(this)
        //获取 FragmentManager
        val fragmentManager = supportFragmentManager
        //向 Flutter 传递初始路由和基础信息
        val launchChannelPlugin = LaunchChannelPlugin()
        // The route and launch data are sent before the fragment is looked up or attached.
        // getBasicInfo throws if the intent carries no extras.
        launchChannelPlugin.invokeMethod("InitialRoute", getBasicInfo())
        //尝试查找已存在的 flutterFragment
        flutterFragment =
            fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT) as FlutterFragment?
        //flutterFragment为null时，创建新的 FlutterFragment
        if (flutterFragment == null) {
            // The engine must already be cached under "FLUTTER_ENGINE". The tag lookup above keeps
            // a recreated activity from adding a second fragment.
            val newFlutterFragment = FlutterFragment.withCachedEngine("FLUTTER_ENGINE").build<FlutterFragment>()
            flutterFragment = newFlutterFragment
            //使用 fragment_container 进行添加
            fragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, newFlutterFragment, TAG_FLUTTER_FRAGMENT)
                .commit()
        }
    }

    /**
     * 拼接flutter所需要的本地信息
     */
    private fun getBasicInfo(): Map<String, Any?> {
        val basicInfo = mutableMapOf<String, Any?>()
        // startActivity always puts both keys, so this throw only happens when the activity is
        // launched some other way without extras.
        val extras = intent?.extras ?: throw RuntimeException("跳转Flutter时传参不能为空")
        val path = extras.getString("FLUTTER_ROUTE")
        val curParams = extras.getString("FLUTTER_PAGE_PARAMS", "")
        val languageType: String?
        //2.获取缓存的国际化标识

        languageType = MultiLanguageUtil.getInstance().languageType
        // The cached language type must contain a hyphen, e.g. "zh-CN" gives preLang "zh" and
        // afterLang "CN"; a value without one leaves index 1 out of range.
        val languageTypes = languageType!!.split("-").toTypedArray()
        //3.获取缓存的用户信息
        basicInfo["routeName"] = path!!
        basicInfo["preLang"] = languageTypes[0]
        basicInfo["afterLang"] = languageTypes[1]
        val userInfoBean = UserCenter.getInstance(this).userInfoBean
        //用户的一些权限标识
        val userFlag = UserCenter.getInstance(this).userFlag
        val groupStaffAttach = UserCenter.getInstance(this).groupStaffAttach
        val loginGroupBean = UserCenter.getInstance(this).loginGroupBean
        // Permission flags, the group id and the currency symbol are copied from the other cached
        // beans onto the user bean, so Flutter receives them all inside the single "user" JSON.
        userInfoBean.crsFlag = userFlag.crsFlag
        userInfoBean.pmsFlag = userFlag.pmsFlag
        userInfoBean.userGroupId = loginGroupBean.id
        userInfoBean.managerFlag = userFlag.managerFlag
        userInfoBean.crsPerformanceFlag = groupStaffAttach.crsPerformanceFlag
        userInfoBean.userGroupCurrencySymbol = loginGroupBean.symbol
        //4.上送用户选择的酒店或者集团
        if (UserCenter.getInstance(this).loginHotelBean == null) {
            basicInfo["hotel"] = ""
        } else {
            basicInfo["hotel"] = JsonUtils.toJson(UserCenter.getInstance(this).loginHotelBean)
        }
        // A null or empty group bean is sent as "", otherwise it is sent as JSON, the same pattern
        // as hotel above.
        if (UserCenter.getInstance(this).loginGroupBean == null || UserCenter.getInstance(this).loginGroupBean.isEmpty()) {
            basicInfo["group"] = ""
        } else {
            basicInfo["group"] = JsonUtils.toJson(UserCenter.getInstance(this).loginGroupBean)
        }
        basicInfo["user"] = JsonUtils.toJson(userInfoBean)
        //业务系统 xpms xcrs
        var busiSystem = SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS")
        // A missing value defaults to "SYSTEM_PMS" and so to "xpms"; any other stored value
        // becomes "xcrs".
        if (busiSystem == "SYSTEM_PMS") {
            busiSystem = "xpms"
        } else {
            busiSystem = "xcrs"
        }
        //营业日期
        basicInfo["businessDate"] = UserCenter.getInstance(this).systemBusinessDate
        //营业时间
        basicInfo["businessTime"] = UserCenter.getInstance(this).systemBusinessTime
        //网络地址
        var networkIp = SPUtils.getInstance().getString("NETWORK_IP")
        // A null or empty stored address becomes "", so networkIp is always a string.
        if (networkIp.isNullOrEmpty()) {
            networkIp = ""
        } else {
            networkIp = SPUtils.getInstance().getString("NETWORK_IP")
        }
        basicInfo["networkIp"] = networkIp
        basicInfo["busiSystem"] = busiSystem
        //版本号
        basicInfo["versionCode"] = DeviceUtils.getVersionCode(this)
        //状态栏颜色
        val statusColor = SPUtils.getInstance().getInt("STATUS_COLOR", R.color.cFF3A6DC4)
        // If nothing is stored, the fallback is the resource id R.color.cFF3A6DC4, which is
        // converted by CommonUtils.changeColor before it is sent as baseColor.
        basicInfo["baseColor"] = CommonUtils.changeColor(statusColor, this, true)
        //5.组装额外的参数
        if (!curParams.isNullOrEmpty()) {
            // pageParams is present only when params were given; the string is turned into a map
            // by GsonUtil.
            basicInfo["pageParams"] = GsonUtil.transStringToMap(curParams)
        }
        basicInfo["appMenuBean"] = JsonUtils.toJson(AppMenuRepository.getAppMenuBean())
        return basicInfo
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the EventBus registration made in onCreate, so getPaySuccess is no longer called
        // after destroy.
        EventBusUtils.unregister(this)
    }

    override fun onPostResume() {
        super.onPostResume()
        // These forwards rely on flutterFragment having been set in onCreate.
        flutterFragment!!.onPostResume()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        flutterFragment!!.onNewIntent(intent)
    }

    override fun onBackPressed() {
        // super is not called, so back handling is left entirely to the fragment.
        flutterFragment!!.onBackPressed()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        flutterFragment!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment sees every result first. Results carrying IntentIntegrator.REQUEST_CODE are
        // also parsed here as scans.
        flutterFragment!!.onActivityResult(requestCode, resultCode, data)
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            executeScanLogic(resultCode, data)
        }
    }

    /**
     * 扫码成功后处理扫码结果
     */
    private fun executeScanLogic(resultCode: Int, data: Intent?) {
        val result: IntentResult? =
            IntentIntegrator.parseActivityResult(resultCode, data)
        if (result != null) {
            val contents: String
            // Non-empty contents go to Flutter. Empty contents show a toast only when the scanner
            // reported missing camera permission; any other empty result does nothing.
            if (!TextUtils.isEmpty(result.contents)) {
                contents = result.contents
                getScanSuccess(contents)
            } else if (result.originalIntent != null) {
                if (result.originalIntent.hasExtra(Intents.Scan.MISSING_CAMERA_PERMISSION)) {
                    ToastUtils.showLong(getString(R.string.no_camera_permission))
                }
            }
        }
    }

    override fun onUserLeaveHint() {
        flutterFragment!!.onUserLeaveHint()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        flutterFragment!!.onTrimMemory(level)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Replaces the channel instance that onCreate made when the fragment configures the
        // engine.
        mMessageChannelPlugin = MessageChannelPlugin(this)
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {

    }

    override fun onResume() {
        super.onResume()
        // The page is kept portrait; this is checked again both on resume and on configuration
        // change.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * 接收支付成功，刷新flutter
     */
    @Subscribe
    fun getPaySuccess(paySuccessEvent: PaySuccessEvent) {
        // The payload is empty, so the call acts only as a signal. Nothing is sent while the
        // channel is null.
        mMessageChannelPlugin?.invokeMethod("dealPayResult", "")
    }

    /**
     * 扫码成功后转达给flutter端
     */
    private fun getScanSuccess(result: String) {
        // The scanned text goes to Flutter under the key "scanResult".
        val scanMap = mutableMapOf<String, Any>().apply {
            put("scanResult", result)
        }
        mMessageChannelPlugin?.invokeMethod("scanSuccess", scanMap)
    }
}
