/*
 * Hosts an OrderDynamicFragment for a single order-dynamic category. The category and a title are
 * passed as intent extras by start. initData reads the extras before initView uses the category
 * for the title bar text and for building the fragment. The IHomeView callbacks and doBusiness are
 * empty, so this activity only sets up the fragment.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ixdarex.common.bean.NightCheckBean
import com.ixdarex.common.bean.dbbean.AdvertiseListBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.bean.home.StaffInfoBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.beldavik.pms.home.R
import com.beldavik.pms.home.fragment.OrderDynamicFragment
import com.beldavik.pms.home.presenter.HomePresenter
import com.beldavik.pms.home.view.IHomeView

/*
 * 功能： 订单动态
 */
class OrderDynamicActivity : MvpBaseActivity<IHomeView, HomePresenter>(), IHomeView {

    /**
     * Stays empty until initData reads the SHOW_TYPE extra, and initView depends on that value.
     */
    private var showType: String = ""

    companion object {
        /**
         * @param context 引用
         * @param title 展示的内容
         * @param titleZh 标题
         */
        fun start(context: Context, title: String, titleZh: String) {
            val starter = Intent(context, OrderDynamicActivity::class.java)
            // These extra keys must match the ones read in initData.
            starter.putExtra("SHOW_TYPE", title)
            starter.putExtra("TITLE", titleZh)
            context.startActivity(starter)
        }

    }

    /**
     * All the IHomeView callbacks below do nothing here.
     */
    override fun onDatas(datas: List<ChooseHotel>) {
    }

    override fun initData(bundle: Bundle?) {
        bundle?.let {
            showType = it.getString("SHOW_TYPE").toString()
            // The TITLE extra is assigned to the activity's own title; the title bar text is set
            // from showType instead.
            title = it.getString("TITLE")
        }
    }


    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(showType)
        // The fragment is built with the same category, so the title bar and the list describe the
        // same type.
        val newInstance = OrderDynamicFragment.getInstance(showType)
        // The fragment goes into the report_fragment container under a fixed tag.
        showFragment(R.id.report_fragment, newInstance, "OrderDynamicFragment")
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_order_dynamic
    }

    override fun doBusiness() {
    }

    override fun onError(e: Throwable?, type: Int) {
    }

    override fun getSelfRenewalUrl(url: String) {
    }

    override fun onWidgetClick(view: View) {
    }

    override fun getStaffInfo(staffInfo: StaffInfoBean) {
    }

    override fun getAdvertiseInfo(advertiseListBean: AdvertiseListBean?) {
    }

    override fun getLoginUserSuccess() {
    }

    override fun getNightCheckState(bean: NightCheckBean) {
    }

    override fun onCompleted(type: Int) {
    }

    override fun getHotelService(data: ChooseHotel?) {
    }

    override fun showProgress(type: Int) {

    }

    override fun onHotelData(data: ChooseHotel) {
    }
}
