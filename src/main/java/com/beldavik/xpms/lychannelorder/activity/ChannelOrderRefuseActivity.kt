/*
 * Screen for refusing a channel order, opened through start with an order number and a channel
 * code. It lists refusal reasons from ChannelManager in a ChannelRefuseAdapter. When confirm is
 * tapped with a reason selected, it sends the hotel, order and reason to the presenter. On success
 * it posts a RefreshEvent so listening screens can reload, then closes itself. On failure it shows
 * the message and stays open.
 */
package com.beldavik.xpms.lychannelorder.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.adapter.ChannelRefuseAdapter
import com.beldavik.xpms.lychannelorder.bean.RefreshEvent
import com.beldavik.xpms.lychannelorder.presenter.ChannelOrderRefusePresenter
import com.beldavik.xpms.lychannelorder.utils.ChannelManager
import com.beldavik.xpms.lychannelorder.view.IChannelRefuseView

class ChannelOrderRefuseActivity : MvpBaseActivity<IChannelRefuseView, ChannelOrderRefusePresenter>(),IChannelRefuseView {

    /**
     * Both identifiers start empty and are filled in initData; they are sent as-is in the refuse
     * request.
     */
    private var mChannelCode : String = ""
    private var mChannelOrderNo : String = ""
    private lateinit var refuse_rlv: RecyclerView
    private lateinit var confirm_tv: TextView
    private lateinit var mRefuseAdapter: ChannelRefuseAdapter

    companion object {
        /**
         * The bundle keys written here are the ones initData reads back, so the two places must
         * use the same strings.
         */
        fun start(context : Context, channelOrderNo :String, channelCode: String){
            val intent = Intent(context, ChannelOrderRefuseActivity::class.java)
            val b = Bundle()
            b.putString("CHANNEL_ORDER_NO", channelOrderNo)
            b.putString("CHANNEL_CODE", channelCode)
            intent.putExtras(b)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): ChannelOrderRefusePresenter = ChannelOrderRefusePresenter(mActivity)

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
    }

    override fun bindLayout(): Int = R.layout.activity_channel_order_refuse

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mCommonTitleBar.setCenterTextView(getString(R.string.channelorder_refuse_order))
        confirm_tv = findViewById(R.id.confirm_tv)
        refuse_rlv = findViewById(R.id.refuse_rlv)
        // The activity itself is the click listener, so taps reach onWidgetClick.
        confirm_tv.setOnClickListener(this)
        mRefuseAdapter = ChannelRefuseAdapter(mActivity)
        refuse_rlv.layoutManager = LinearLayoutManager(mActivity)
        refuse_rlv.adapter = mRefuseAdapter
        mRefuseAdapter.setDataList(ChannelManager.getRefuseList())
    }

    override fun onWidgetClick(view: View?) {
        if (view != null) {
            when (view.id) {
                R.id.confirm_tv-> {
                    // An mPos of -1 means no reason row is selected, so the request is blocked and
                    // a prompt is shown instead.
                    if (mRefuseAdapter.mPos == -1){
                        ToastUtils.showShort(getString(R.string.channelorder_cancel_reason))
                        return
                    }
                    // Request body: hotelId comes from the logged-in hotel, and the reason type
                    // and name come from the selected row in the adapter.
                    val map = mutableMapOf<String, Any?>()
                    map["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
                    map["channelCode"] = mChannelCode
                    map["channelOrderNo"] = mChannelOrderNo
                    val select = mRefuseAdapter.getSelect()
                    map["reasonType"] = select.type
                    map["reason"] = select.name
                    presenter.getChannelOrder(map)
                }
            }
        }
    }

    override fun doBusiness() {

    }

    /**
     * The refresh event is posted before finish, so listening screens reload while this screen
     * closes.
     */
    override fun getSuccess() {
        EventBusUtils.postEvent(RefreshEvent())
        ToastUtils.showShort(getString(R.string.channelorder_success_denie))
        finish()
    }

    override fun getFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing bundle or key falls back to an empty string rather than null.
        mChannelCode = savedInstanceState?.getString("CHANNEL_CODE")?: ""
        mChannelOrderNo = savedInstanceState?.getString("CHANNEL_ORDER_NO")?: ""
    }
}
