/*
 * Shows the logged-in staff member's profile: account name, real name, email, sex, a masked ID
 * card number and a duty label. The profile is filled from the user cached in UserCenter, then
 * refreshed through MyInformationPresenter.getRolesInfo. The screen loads only when both a cached
 * user and a login hotel exist; otherwise it hides the content and shows the no-hotel layout. The
 * isDoBusiness flag links doBusiness and onResume so both do not issue requests at the same time.
 * The flag is set when a request starts and cleared by getStaffInfo, onCompleted and onError.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.home.StaffInfoBean
import com.ixdarex.common.bean.loginLib.UserInfo
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.JsonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.presenter.MyInformationPresenter
import com.beldavik.pms.home.view.IMyInformationView

class MyInformationActivity : MvpBaseActivity<IMyInformationView, MyInformationPresenter>(),
    IMyInformationView {
    /**
     * 值班人
     */
    private lateinit var shopDutyTv: TextView

    /**
     * 登录账号
     */
    private lateinit var accountNameTv: TextView

    /**
     * 真实姓名
     */
    private lateinit var realNameTv: TextView

    /**
     * 电子邮箱
     */
    private lateinit var emailTv: TextView

    /**
     * 性别
     */
    private lateinit var sexTv: TextView

    /**
     * 身份证信息
     */
    private lateinit var idCardTv: TextView
    private lateinit var contentRl: RelativeLayout//内容
    private lateinit var userNoHotelLl: LinearLayout//员工没有酒店
    private lateinit var editInformationTv: TextView // 编辑资料
    /**
     * While true, onResume skips its own getRolesInfo call. It is set only by doBusiness and
     * cleared by each presenter callback, whether the request succeeds or fails.
     */
    private var isDoBusiness: Boolean = false//是否在网络请求

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MyInformationActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        shopDutyTv = findViewById(R.id.shop_duty_tv)
        contentRl = findViewById(R.id.content_rl)
        userNoHotelLl = findViewById(R.id.user_no_hotel_ll)
        editInformationTv = findViewById(R.id.edit_information_tv)
        accountNameTv = findViewById(R.id.account_name_tv)
        realNameTv = findViewById(R.id.real_name_tv)
        emailTv = findViewById(R.id.email_tv)
        sexTv = findViewById(R.id.sex_tv)
        idCardTv = findViewById(R.id.id_card_tv)
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.my_information))
        mCommonTitleBar.buttomLine.visibility = View.VISIBLE
        editInformationTv.setOnClickListener(this)

        //是否登录有权限的员工并且可以切换酒店
        if (UserCenter.getInstance(mActivity).userInfoBean != null && UserCenter.getInstance(
                mActivity
            ).loginHotelBean != null) {
            // Draws the cached user right away, so the fields are filled before the presenter's
            // reply arrives; the duty label is set only later by getStaffInfo.
            updateViewInfo(UserCenter.getInstance(mActivity).userInfoBean)
        } else {
            //没有登录有权限的员工
            contentRl.visibility = View.GONE
            userNoHotelLl.visibility = View.VISIBLE
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_information_layout
    }

    override fun doBusiness() {
        //是否登录有权限的员工并且可以切换酒店
        if (UserCenter.getInstance(mActivity).userInfoBean != null && UserCenter.getInstance(
                mActivity
            ).loginHotelBean != null) {
            isDoBusiness = true
            getPresenter().getRolesInfo()
        } else {
            //没有登录有权限的员工
            contentRl.visibility = View.GONE
            userNoHotelLl.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes whenever the screen comes back to the foreground, for example after returning
        // from EditInformationActivity, unless a request from doBusiness is still flagged as
        // running.
        if(!isDoBusiness){
            if (UserCenter.getInstance(mActivity).userInfoBean != null && UserCenter.getInstance(
                    mActivity
                ).loginHotelBean != null) {
                getPresenter().getRolesInfo()
            } else {
                //没有登录有权限的员工
                contentRl.visibility = View.GONE
                userNoHotelLl.visibility = View.VISIBLE
            }
        }
    }

    override fun onWidgetClick(view: View?) {
        when (view?.id) {
            R.id.edit_information_tv -> {
                SensorsUtils.setViewNameProperties(view, "编辑资料")
                EditInformationActivity.startEdit(mActivity)
            }
            else -> {

            }
        }
    }

    override fun createPresenter(): MyInformationPresenter {
        return MyInformationPresenter(mActivity)
    }

    /**
     * The request type is ignored; every request shows the same loading state.
     */
    override fun showProgress(type: Int) {
        loading()
    }

    /**
     * 显示用户信息
     */
    private fun updateViewInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            accountNameTv.text = userInfo.name
            realNameTv.text = userInfo.realName
            emailTv.text = userInfo.email
            // Sex code 1 maps to the male string and 2 to the female string; any other value
            // leaves the field blank.
            when(userInfo.sex){
                1-> sexTv.text = getString(R.string.man)
                2-> sexTv.text = getString(R.string.woman)
                else-> sexTv.text = ""
            }
            //身份证信息
            val identityCard: String = userInfo.identityCard
            if (identityCard.isEmpty()) {
                idCardTv.text = ""
            } else {
                // Keeps the first two and last two characters and replaces every character between
                // them with an asterisk. For example, an 18-character number becomes 2 characters
                // + 14 asterisks + 2 characters.
                val countStart = identityCard.substring(0, 2)
                val countEnd = identityCard.substring(identityCard.length - 2)
                var countCenter = ""
                for (i in 0 until identityCard.length - 4) {
                    countCenter += "*"
                }
                idCardTv.text = countStart + countCenter + countEnd
            }

        }
    }

    override fun getStaffInfo(staffInfo: StaffInfoBean) {
        isDoBusiness = false
        // Writes the server's user info back to UserCenter as JSON, so later reads of the cached
        // user, such as initView, show the refreshed data.
        UserCenter.getInstance(mActivity).userInfo = JsonUtils.toJson(staffInfo.userInfo)
        updateViewInfo(staffInfo.userInfo)
        val roles = staffInfo.roles
        // Only the first role's name is shown. If there are no roles and userGroup is 4, the
        // administrator label is used; in any other case the label keeps its earlier text.
        if (roles != null && roles.isNotEmpty()){
            shopDutyTv.text = roles[0].name
        } else if (staffInfo.userGroup == 4){
            shopDutyTv.text = resources.getString(R.string.administrator)
        }
    }

    override fun onCompleted(type: Int) {
        isDoBusiness = false
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        isDoBusiness = false
        loadError(e)
    }
}
