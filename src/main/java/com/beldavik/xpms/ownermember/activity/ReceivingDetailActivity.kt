/*
 * Shows how one coupon was received, as a list of label/value rows. startActivity puts the coupon
 * id into the intent extras under "COUPON_CODE", initData reads it back, and initView sets up the
 * RecyclerView with its adapter. doBusiness then asks the presenter for the detail, using the
 * logged-in hotel id and that coupon id. onGetReceiveDetail, the view callback, builds the rows
 * and hands them to the adapter. Rows for channel and local order numbers get a callback that
 * dispatches a MSG_ACTION_GO_ACTIVITY message to open the matching order screen.
 */
package com.beldavik.xpms.ownermember.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.ownwemember.CouponReceiveDetailBean
import com.ixdarex.common.bean.ownwemember.Order
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.order.OrderDetailStateActivityConfig
import com.ixdarex.core.protocol.workBench.ChannelOrderActivityConfig
import com.beldavik.xpms.ownermember.R
import com.beldavik.xpms.ownermember.adapter.CouponUserDetailAdapter
import com.beldavik.xpms.ownermember.model.CouponUserBean
import com.beldavik.xpms.ownermember.presenter.ReceivingDetailPresenter
import com.beldavik.xpms.ownermember.view.IReceivingDetailView

/**
 * 领取详情页面
 */
class ReceivingDetailActivity : MvpBaseActivity<IReceivingDetailView, ReceivingDetailPresenter>(),
    IReceivingDetailView {

    /**
     * Coupon id read in initData. It stays 0 until then, and doBusiness sends it as it is.
     */
    private var mCouponId: Long = 0
    private lateinit var mDetailRecyclerView: RecyclerView
    private lateinit var mReceiveDetailAdapter: CouponUserDetailAdapter

    companion object {
        fun startActivity(context: Context, couponId: Long) {
            val intent = Intent(context, ReceivingDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putLong("COUPON_CODE", couponId)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Needs a non-null bundle, which startActivity always supplies. The key must match the one
        // written there, and a missing key gives 0.
        mCouponId = bundle?.getLong("COUPON_CODE", 0)!!
    }

    override fun bindLayout(): Int {
        return R.layout.activity_receiving_detail_record
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mDetailRecyclerView = findView(R.id.detail_rlv)
        mDetailRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mReceiveDetailAdapter = CouponUserDetailAdapter(mActivity)
        mDetailRecyclerView.adapter = mReceiveDetailAdapter
    }

    override fun initTitleBar() {
        super.initTitleBar()
        mCommonTitleBar.setCenterTextView("详情")
    }

    override fun doBusiness() {
        // LinkedHashMap keeps hotelId before couponId in iteration order. Both go to
        // getReceivingDetail in this one map.
        val map: MutableMap<String, Long> = LinkedHashMap()
        map["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
        map["couponId"] = mCouponId
        presenter.getReceivingDetail(map)
    }

    override fun onWidgetClick(view: View?) {

    }

    override fun createPresenter(): ReceivingDetailPresenter {
        return ReceivingDetailPresenter(mActivity)
    }

    /**
     * The three loading callbacks ignore the type and map straight onto the base activity's
     * loading, complete and error states.
     */
    override fun showProgress(type: Int) {
        loading()
    }

    override fun onCompleted(type: Int) {
        loadComplete()
    }

    override fun onError(e: Throwable?, type: Int) {
        loadError(e)
    }

    override fun onGetReceiveDetail(data: CouponReceiveDetailBean) {
        val list = ArrayList<CouponUserBean>()
        // The receiver and receive-time rows always come first, whatever the coupon state.
        list.add(CouponUserBean(getString(R.string.receive_person), data.coupon.mobile))
        list.add(
            CouponUserBean(
                getString(R.string.receive_time),
                TimeUtils.millis2String(data.coupon.receviceTime)
            )
        )
        // State 3 adds operator and operation-time rows. Any other state adds layout, total,
        // channel order and local order rows. So the list holds 4 rows for state 3 and 6
        // otherwise.
        if (data.coupon.state == 3) {
            list.add(
                CouponUserBean(
                    getString(R.string.coupon_detail_opration_user),
                    data.coupon.operatorName
                )
            )
            list.add(
                CouponUserBean(
                    getString(R.string.coupon_detail_dongjie_time),
                    TimeUtils.millis2String(data.coupon.operationTime)
                )
            )
        } else {
            list.add(
                CouponUserBean(
                    getString(R.string.order_layout_forward),
                    data.channelOrder.channelOrderLayout
                )
            )
            // The value joins the currency and the price with no separator between them.
            list.add(
                CouponUserBean(
                    getString(R.string.order_receive_total),
                    data.channelOrder.currency + data.channelOrder.channelOrderPrice
                )
            )
            val channelUserBean =
                CouponUserBean(
                    getString(R.string.receive_channel_order),
                    data.channelOrder.channelOrderNo
                )
            // The row is clickable only when the channel order number is non-empty. Then action
            // becomes 1 and a callback is attached. An empty number leaves the row's action and
            // callback as the constructor set them.
            if (data.channelOrder.channelOrderNo.isNotEmpty()) {
                channelUserBean.action = 1
                dealChannelCallBack(channelUserBean, data.channelOrder)
            }
            list.add(
                channelUserBean
            )
            val localUserBean =
                CouponUserBean(getString(R.string.receive_local_order), data.channelOrder.pmsOrderNo)
            // Same rule as the channel row, keyed on the PMS order number.
            if (data.channelOrder.pmsOrderNo.isNotEmpty()) {
                localUserBean.action = 1
                dealLocalOrderCallBack(localUserBean, data.channelOrder)
            }
            list.add(
                localUserBean
            )
        }

        // Hands the finished rows to the adapter for display.
        mReceiveDetailAdapter.setDatas(list)
    }

    /**
     * Sets the row's callback so that, when invoked, it dispatches a message to open the
     * order-detail screen for the hotel, the linked room number and the order ids. The hotel id is
     * read from UserCenter when the callback runs, not when it is set.
     */
    private fun dealLocalOrderCallBack(couponUserBean: CouponUserBean, order: Order) {
        couponUserBean.callBack = {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                    OrderDetailStateActivityConfig(
                        mActivity,
                        UserCenter.getInstance(mActivity).loginHotelBean.id,
                        order.pmsLinkRoomNo,
                        order.orderIds
                    )
                )
            )
        }
    }

    /**
     * Sets the row's callback to open the channel order screen. For the channel codes "BOOKING"
     * and "IxdarexTong" the code is passed along. Any other channel builds the config from the
     * order number alone.
     */
    private fun dealChannelCallBack(couponUserBean: CouponUserBean, order: Order) {
        couponUserBean.callBack = {
            if (order.channelCode == "BOOKING" || order.channelCode == "IxdarexTong") {
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                        ChannelOrderActivityConfig(mActivity, order.channelOrderNo, order.channelCode)
                    )
                )
            } else {
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                        ChannelOrderActivityConfig(
                            mActivity,
                            order.channelOrderNo
                        )
                    )
                )
            }
        }
    }
}
