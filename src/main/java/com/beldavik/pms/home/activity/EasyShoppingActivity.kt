/*
 * Shows the details of one order message: the message bean travels in the intent extra "data", is
 * read back in initView, and its content text fills the content view. The title comes from a
 * string resource, and the brand image always loads from one fixed remote URL through GlideUtils.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ixdarex.common.bean.message.MessageOrderDynamicBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.presenter.HomePresenter
import com.beldavik.pms.home.view.IHomeView

/**
 * 小程序购物详情
 */
class EasyShoppingActivity : MvpBaseActivity<IHomeView, HomePresenter>(){

    private var msgOrder : MessageOrderDynamicBean?=null

    private lateinit var orderContentTv :TextView

    private lateinit var brandDetailIv : ImageView


    companion object{
        /**
         * The bean goes in under the key "data", which initView reads back. A null context builds
         * the intent but starts nothing, because of the safe call.
         */
        fun startActivity(context: Context?,msgOrder : MessageOrderDynamicBean?){
            val intent = Intent(context,EasyShoppingActivity::class.java)
            intent.putExtra("data",msgOrder)
            context?.startActivity(intent)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_easy_shopping
    }

    override fun doBusiness() {
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        orderContentTv = findViewById(R.id.order_content_tv)
        brandDetailIv = findViewById(R.id.brand_detail_iv)
        // A missing extra gives null here, so the content view is handed null text instead of a
        // crash.
        msgOrder = intent.getSerializableExtra("data") as MessageOrderDynamicBean?
        mCommonTitleBar.setCenterTextView(resources.getString(R.string.channel_order_detail))
        orderContentTv.text = msgOrder?.content
        GlideUtils.load("https://static.pms-cdn.example/mobile/app/xpms/icon_channel/max/minipshoping_max.png",
            brandDetailIv,R.drawable.logo_default)
    }


    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable?, type: Int) {

    }

    override fun onWidgetClick(view: View?) {

    }

}
