/*
 * Drives the account tab of the home screen: it binds the profile header, the settings rows and a
 * server-address field, then sends each tap through onWidgetClick to other screens, dialogs,
 * update checks or cache clearing. The persisted "SYSTEM" preference, which defaults to
 * "SYSTEM_PMS", is state shared by many methods. It picks between PMS and CRS behaviour: the
 * header source, the switch-row label, the performance board URL and which selection event a title
 * tap posts. initView must run before onResume and changeGroup, because both touch lateinit views
 * that it assigns. The fragment is on the event bus from initView until onDestroy and shows or
 * hides a progress overlay on UpdateProgress; permission checks go to MePresenter and come back
 * through onGetCheckPemiss.
 */
package com.beldavik.pms.home.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixdarex.common.LyConfig
import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.event.UpdateProgress
import com.ixdarex.common.bean.home.ChooseGroup
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.titlebar.AppUtils
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseFragment
import com.ixdarex.common.net.RetrofitClient
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.AppUpdateUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DataCacheUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.MultiLanguageUtil
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.AccountManageActivity
import com.beldavik.pms.home.activity.HomeActivity
import com.beldavik.pms.home.activity.MessageSettingsActivity
import com.beldavik.pms.home.activity.MyInformationActivity
import com.beldavik.pms.home.activity.crs.CRSMainActivity
import com.beldavik.pms.home.event.ChooseGroupEvent
import com.beldavik.pms.home.event.ChooseHotelEvent
import com.beldavik.pms.home.presenter.MePresenter
import com.beldavik.pms.home.view.IMeView
import com.beldavik.pms.home.widget.AppVerDialog
import com.ixdarex.common.customview.LanguageDialog
import com.beldavik.pms.home.widget.LyXpmsPerferenceLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle

import org.greenrobot.eventbus.Subscribe

/**
 * Gives the analytics SDK the page title used for this fragment's screen events.
 */
@SensorsDataFragmentTitle(title = "我的")
class MeFragment : MvpBaseFragment<IMeView, MePresenter>(), IMeView {
    /**
     * Built on the first tap of the language row and reused for later taps.
     */
    private var languageDialog: LanguageDialog? = null
    /**
     * Every lateinit view below is assigned in initView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clearCachePl: LyXpmsPerferenceLayout
    private lateinit var functionPl: LyXpmsPerferenceLayout
    private lateinit var languagePl: LyXpmsPerferenceLayout
    private lateinit var changeSystemRl: RelativeLayout
    private lateinit var changeSystemTv: TextView
    private lateinit var userIcon: ImageView
    private lateinit var userName: TextView
    private lateinit var userPhone: TextView
    private lateinit var exitBtn: TextView
    private lateinit var titleRl: ConstraintLayout
    private lateinit var functionUpdate: LyXpmsPerferenceLayout
    private lateinit var callPl: LyXpmsPerferenceLayout
    private lateinit var massageSetupPl: LyXpmsPerferenceLayout

    private lateinit var privacyPolicyPl: LyXpmsPerferenceLayout
    private lateinit var servicePolicyPl: LyXpmsPerferenceLayout
    private lateinit var accountSafePl: LyXpmsPerferenceLayout

    private lateinit var preparatoryPl: LyXpmsPerferenceLayout
    /**
     * Holds the server address saved under "NETWORK_IP"; it is visible only when the environment
     * is not "online".
     */
    private lateinit var ipEdit: EditText

    //Header
    private lateinit var titleTv: TextView
    /**
     * The header arrow; it is visible only when isShowArrow reports true for the hosting activity.
     */
    private lateinit var titleDownIv: ImageView

    override fun createPresenter(): MePresenter {
        // activity!! throws if the presenter is created while the fragment is not attached to an
        // activity.
        return MePresenter(activity!!)
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_me
    }

    /**
     * When no value is stored the result is "SYSTEM_PMS", so an empty preference behaves as PMS
     * mode.
     */
    private fun getSystemStr() : String{
        return SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS")
    }

    /**
     * Refreshes everything that can change while another screen is in front: the cache size, the
     * version name, the language label, the system-switch row and the profile.
     */
    override fun onResume() {
        super.onResume()
        var cacheStr = DataCacheUtils.getTotalCacheSize(mActivity)
        clearCachePl.setMsgStr(cacheStr)

        var name = ""
        try {
            // versionName can be null, so it is turned into an empty string; a
            // NameNotFoundException also leaves the row empty.
            name = mActivity.packageManager.getPackageInfo(mActivity.packageName, 0).versionName
            if (name == null) {
                name = ""
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        functionPl.setMsgStr(name)

        // Only the exact tag "zh-CN" selects the Chinese label; any other language type, including
        // null, shows "English".
        if ("zh-CN" == MultiLanguageUtil.getInstance().languageType) {
            languagePl.setMsgStr("中文(简体)")
        } else {
            languagePl.setMsgStr("English")
        }

        changeSystemRl.setVisible(isShowFlag())
        // The label names the target system: in CRS mode it reads "PMS", because a tap switches
        // back, and in PMS mode it reads "CRS".
        if ("SYSTEM_CRS" == getSystemStr()) {
            changeSystemTv.text = "PMS"
            titleRl.visibility = View.VISIBLE
        } else {
            changeSystemTv.text = "CRS"
            titleRl.visibility = View.VISIBLE
        }
        // The profile views are filled only when a user bean exists. A sex value of 2 picks the
        // female placeholder avatar and any other value picks the male one.
        var userInfoBean = UserCenter.getInstance(mActivity).userInfoBean
        if(userInfoBean!=null){
            var placeholder = R.drawable.avatar_man_fang
            if(userInfoBean.sex == 2){
                placeholder = R.drawable.avatar_woman_fang
            }
            val url = userInfoBean!!.avatar

            GlideUtils.load(url, userIcon,placeholder)
            userName.text = userInfoBean.realName
            userPhone.text = userInfoBean.name
        }
    }

    /**
     * In PMS mode a flagResult of 1 or 3 shows the switch row, and in CRS mode 1 or 2 does. For
     * example, 3 shows it in PMS but hides it in CRS, and 0 hides it in both.
     */
    private fun isShowFlag(): Boolean{
        val flag = UserCenter.getInstance(mActivity).userFlag
        return if ("SYSTEM_PMS" == SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS")){
            flag.flagResult ==  1 || flag.flagResult == 3
        }else{
            flag.flagResult ==  1 || flag.flagResult == 2
        }
    }

    /**
     * With show/hide transactions onResume is not called again, so a page view is reported here
     * each time the fragment becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            SensorsUtils.appViewFragmentScreen("我的", this::class.java.name)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(savedInstanceState: Bundle?,view: View?) {
        // With a null view nothing is bound, and any later access to the lateinit views would
        // throw.
        if (view == null) {
            return
        }
        clearCachePl = view.findViewById(R.id.clear_cache_pl)
        functionPl = view.findViewById(R.id.function_pl)
        languagePl = view.findViewById(R.id.language_pl)
        changeSystemRl = view.findViewById(R.id.change_system_rl)
        changeSystemTv = view.findViewById(R.id.change_system_tv)
        titleRl = view.findViewById(R.id.title_rl)
        userIcon = view.findViewById(R.id.user_icon)
        userName = view.findViewById(R.id.user_name)
        userPhone = view.findViewById(R.id.user_phone)
        exitBtn = view.findViewById(R.id.exit_btn)
        functionUpdate = view.findViewById(R.id.function_update)
        callPl = view.findViewById(R.id.call_pl)
        massageSetupPl = view.findViewById(R.id.massage_setup_pl)
        privacyPolicyPl = view.findViewById(R.id.privacy_policy_pl)
        servicePolicyPl = view.findViewById(R.id.service_policy_pl)
        accountSafePl = view.findViewById(R.id.account_safe_pl)
        preparatoryPl = view.findViewById(R.id.preparatory_pl)
        ipEdit = view.findViewById(R.id.ip_edit)
        titleTv = view.findViewById(R.id.title_tv)
        titleDownIv = view.findViewById(R.id.title_down_iv)
        // Registration here pairs with the unregister in onDestroy, so progressEvent is delivered
        // only between those two calls.
        EventBusUtils.register(this)
        // Runs after the findViewById calls because it needs titleTv and titleDownIv.
        setHeaderUI()

        // Most rows pass the fragment as their listener so their taps reach onWidgetClick; callPl
        // uses its own lambda instead.
        languagePl.setOnClickListener(this)
        userIcon.setOnClickListener(this)
        clearCachePl.setOnClickListener(this)
        exitBtn.setOnClickListener(this)
        functionPl.setOnClickListener(this)
        functionUpdate.setOnClickListener(this)
        callPl.setOnClickListener {
            gotoContactUs()
        }
        massageSetupPl.setOnClickListener(this)
        privacyPolicyPl.setOnClickListener(this)
        servicePolicyPl.setOnClickListener(this)
        accountSafePl.setOnClickListener(this)
        preparatoryPl.setOnClickListener(this)
        changeSystemRl.setOnClickListener(this)

        // A top padding equal to the status bar height keeps the header content below the status
        // bar.
        titleRl.setPadding(0, AppUtils.getStatusBarHeight(context), 0, 0);

        // the server address field is only shown outside the online environment
        ipEdit.setVisible("online" != LyConfig.mEnvironment)
        if ("online" != LyConfig.mEnvironment) {
            val networkIp: String? = SPUtils.getInstance().getString("NETWORK_IP")
            // Only a non-empty saved address is restored into the field.
            if (!networkIp.isNullOrEmpty()) {
                ipEdit.setText(SPUtils.getInstance().getString("NETWORK_IP"))
            }
        }
        // The watcher is added after the field is restored, so restoring does not write the value
        // back. Each later edit saves the whole current text, including an empty string when the
        // field is cleared.
        ipEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // remember the typed server address
                SPUtils.getInstance().put("NETWORK_IP", s.toString())
            }
        })
      // Must come after the view lookups because it sets the visibility of changeSystemRl and
      // preparatoryPl.
      changeGroup()
    }

    private fun gotoContactUs(){
        // An empty map is serialised and passed as the route parameters for the Flutter contact
        // page.
        val map = HashMap<String, String>()
        val params =  GsonUtil.transMapToString(map);
        LyFlutterActivity.startActivity(context,"/ContactUsPage", params)
    }

    override fun doBusiness() {
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * A true isProgress shows the overlay with type 2; false dismisses that same type.
     */
    @Subscribe
    fun progressEvent(event: UpdateProgress){
        if(event.isProgress){
            showProgressHUD(2)
        }else{
            dismissProgressHUD(2)
        }
    }

    /**
     * Dispatches taps by view id; a null view or an unknown id falls through to the empty else
     * branch.
     */
    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.preparatory_pl -> {
                val URL: String
                // In PMS mode the URL carries roleType 1 and the login hotel id, for example hotel
                // id 42 gives BASE_URL_M + "im/performance?roleType=1&hotelId=42". In CRS mode it
                // carries roleType 2 and the login group id.
                if("SYSTEM_PMS" == SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS")){
                    val loginHotel = UserCenter.getInstance(mActivity).loginHotelBean
                    URL = LyConfig.BASE_URL_M + "im/performance?roleType=" + "1" + "&hotelId=" + loginHotel?.id
                }else{
                    val loginHotel = UserCenter.getInstance(context).loginGroupBean
                    URL = LyConfig.BASE_URL_M + "im/performance?roleType=" + "2" + "&groupId=" + loginHotel.id
                }
                SensorsUtils.setViewNameProperties(view,"绩效排名看板")
                PopProtocolActivity.startActivity(context, URL, "绩效排名看板","绩效排名看板",true)
            }
            R.id.language_pl -> {
                SensorsUtils.setViewNameProperties(view,"切换语言")
                if (languageDialog == null) {
                    // The dialog is bound to whichever activity is on top at the first tap and is
                    // kept for later taps.
                    languageDialog = LanguageDialog(ActivityUtils.getTopActivity())
                }
                languageDialog?.showView()
            }
            R.id.function_pl -> {
                //版本更新
                AppVerDialog(mActivity).show()
            }
            R.id.function_update -> {
                //检测更新
                SensorsUtils.setViewNameProperties(view,"检查更新")
                AppUpdateUtils.getInstance().requestUpdate(true)
            }
            R.id.clear_cache_pl -> {
                //清除缓存
                SensorsUtils.setViewNameProperties(view,"清除缓存")
                // The label is set to a fixed zero value rather than measured again after
                // clearing.
                clearCachePl.setMsgStr("0.0Kb")
                DataCacheUtils.clearAllCache(mActivity)
                ToastUtils.showShort(R.string.clear_complete)
            }
            R.id.user_icon -> { //个人信息
                SensorsUtils.setViewNameProperties(view,"我的资料")
                // The profile screen opens only in PMS mode; in CRS mode the tap records only the
                // analytics name.
                if("SYSTEM_PMS" ==  SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS")){
                    MyInformationActivity.start(mActivity)
                }
            }
            R.id.exit_btn -> { //退出登录
                SensorsUtils.setViewNameProperties(view,"退出登录")
                val dialog = ConfirmDialog(mActivity)
                dialog.setTitle(getString(R.string.exit_account))
                dialog.setMessage(getString(R.string.sure_exit))
                dialog.setNoOnclickListener(getString(R.string.home_cancel), null)
                // On confirm, the server logout request is started in the background and exitLogin
                // runs right away without waiting for it.
                dialog.setYesOnclickListener(getString(R.string.home_ok)) {
                    loginOut()
                    CommonUtils.exitLogin(mActivity)
                }
                dialog.show()
            }
            R.id.massage_setup_pl -> { //消息设置
                SensorsUtils.setViewNameProperties(view,"消息设置")
                // The permission check is sent only for a hotel with an id above 0. A null hotel
                // or an id of 0 or less shows the no-permission toast instead. The answer arrives
                // in onGetCheckPemiss.
                if (UserCenter.getInstance(getActivity()).loginHotelBean != null) {
                    val id: Long = UserCenter.getInstance(getActivity()).loginHotelBean.id
                    if (id > 0) {
                        presenter.requestCheckPemiss(id, 1)
                    } else {
                        ToastUtils.showShort(getString(R.string.set_notice_pemiss))
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.set_notice_pemiss))
                }
            }
            R.id.change_system_rl -> {
                // Starts the main activity of the other system; nothing in this fragment writes
                // the "SYSTEM" value.
                if ("SYSTEM_CRS" == SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS")) {
                    SensorsUtils.setViewNameProperties(view,"切换至PMS")
                    HomeActivity.start(mActivity)
                } else {
                    SensorsUtils.setViewNameProperties(view,"切换至CRS")
                    CRSMainActivity.startActivity(mActivity)
                }
            }
            R.id.privacy_policy_pl -> {
                SensorsUtils.setViewNameProperties(view,"隐私政策")
                PopProtocolActivity.startActivity(context, LyConfig.BASE_AGREEMENT_URL, " ", "隐私政策")
            }
            R.id.service_policy_pl -> {
                SensorsUtils.setViewNameProperties(view,"服务协议")
                PopProtocolActivity.startActivity(context, LyConfig.BASE_SERVICE_URL, " ", "服务协议")
            }
            R.id.title_tv, R.id.title_down_iv -> {
                // A title tap only posts the selection event; the choice is handled by whatever
                // subscriber receives it.
                if ("SYSTEM_CRS" ==  getSystemStr()) {
                    EventBusUtils.postEvent(ChooseGroupEvent())
                } else {
                    EventBusUtils.postEvent(ChooseHotelEvent())
                }
            }
            R.id.account_safe_pl -> {
                SensorsUtils.setViewNameProperties(view,"账户与安全")
                AccountManageActivity.startActivity(mActivity)
            }
            else -> {
            }
        }
    }

    /**
     * Both title views route through onWidgetClick. The header shows the login group in CRS mode
     * and the login hotel in PMS mode.
     */
    private fun setHeaderUI(){
        titleTv.setOnClickListener(this)
        titleDownIv.setOnClickListener(this)
        if ("SYSTEM_CRS" ==  getSystemStr()) {
            setCrsHeader(UserCenter.getInstance(mActivity).loginGroupBean, isShowArrow())
        } else {
            setHeader(UserCenter.getInstance(mActivity).loginHotelBean, isShowArrow())
        }
    }

    /**
     * The arrow shows only if the hosting activity matches the current mode and reports true; any
     * other host gives false.
     */
    private fun isShowArrow() : Boolean{
        return if("SYSTEM_CRS" == getSystemStr()){
            var crsMainActivity = activity as? CRSMainActivity
            crsMainActivity?.isShowArrow?:false
        }else{
            var homeActivity = activity as? HomeActivity
            homeActivity?.isShowArrow()?:false
        }
    }

    /**
     * Public so callers can refresh the header; a null hotel leaves the title without a name and a
     * null isArrow hides the arrow.
     */
    fun setHeader(chooseHotel: ChooseHotel?, isArrow: Boolean?) {
        titleTv.setText(chooseHotel?.name)
        titleDownIv.setVisible(isArrow ?: false)
    }

    /**
     * The CRS counterpart of setHeader, which shows the group name with the same arrow rule.
     */
    fun setCrsHeader(chooseGroup: ChooseGroup?,isArrow: Boolean?) {
        titleTv.setText(chooseGroup?.name)
        titleDownIv.setVisible(isArrow ?: false)
    }

    /**
     * These view callbacks do nothing; of the presenter results, only onGetCheckPemiss acts.
     */
    override fun showProgress(type: Int) {
    }

    override fun onCompleted(type: Int) {
    }

    override fun onError(e: Throwable?, type: Int) {
    }

    override fun showInfo(isShow: Boolean) {
    }

    private fun loginOut() {
        // Runs on the io scheduler, and both the success and the error handler ignore their input.
        RetrofitClient.create().loginOut()
            .subscribeOn(rx.schedulers.Schedulers.io())
            .subscribe({}, {})
    }

    override fun onGetCheckPemiss(data: String) {
        // Only the strings "1.0" or "1" open message settings; any other value, including an empty
        // string, shows the no-permission toast.
        if ("1.0" == data || "1" == data) {
            startActivity(Intent(getActivity(), MessageSettingsActivity::class.java))
        } else {
            ToastUtils.showShort(getString(R.string.set_notice_pemiss))
        }
    }

    /**
     * Public so it can be called again after the group or system changes. In PMS mode the
     * performance row needs managerFlag 1, and in CRS mode it needs crsPerformanceFlag 1. For
     * example, managerFlag 1 in CRS mode with crsPerformanceFlag 0 hides the row.
     */
    fun changeGroup(){
        changeSystemRl.setVisible(isShowFlag())
        val flag = UserCenter.getInstance(mActivity).userFlag
        val groupStaffAttach = UserCenter.getInstance(mActivity).groupStaffAttach
        val systemStr = SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS")
        if ((flag.managerFlag == 1 && systemStr == "SYSTEM_PMS") || (groupStaffAttach.crsPerformanceFlag == 1 && systemStr == "SYSTEM_CRS")) {
            preparatoryPl.visibility = View.VISIBLE
        } else {
            preparatoryPl.visibility = View.GONE
        }
    }


}
