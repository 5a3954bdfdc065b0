/*
 * Lets the user review and edit per-day room prices, then hands the list back to the calling
 * screen. startActivity sends the prices plus breakfast, free, strong-control and operate flags as
 * extras. initData reads them into fields, and initView passes them to a RoomPriceAdapter behind
 * the RecyclerView. Whenever the adapter reports a price operation, the activity checks every
 * entry against its range and shows or hides a warning. Both the back key and the title bar's left
 * action go through onSetResult, which returns the list with RESULT_OK and closes the screen.
 */
package com.beldavik.xpms.order.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.mvp.MvpView
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.adapter.RoomPriceAdapter

/**
 * description: 费用详情
 */
class RoomPriceActivity : MvpBaseActivity<MvpView, MvpBasePresenter<MvpView>>() {
    private var mRoomChargeRv: RecyclerView? = null
    private var mChargeDetailAdapter: RoomPriceAdapter? = null

    //操作价格数据
    private var mPriceData: ArrayList<SpecificRoomPrice>? = null

    private var isStrongControl = false

    /**
     * Defaults to true, the same fallback initData uses when IS_OPERATE_PRICE is absent.
     */
    private var isOperatePrice = true

    private var isFree = false

    private var mPriceTipTv: TextView? = null

    private var mBreakFastType: String? = null

    override fun bindLayout(): Int {
        return R.layout.activity_room_price
    }

    override fun initTitleBar() {
        mCommonTitleBar.setCenterTextView(getString(R.string.room_charge_detail))
        mCommonTitleBar.setListener { _, action, _ ->
            if (action == CommonTitleBar.ACTION_LEFT_TEXT || action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onSetResult()
            }
        }
    }

    override fun createPresenter(): MvpBasePresenter<MvpView> {
        return MvpBasePresenter()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRoomChargeRv = findViewById(R.id.rv_room_charge)
        mPriceTipTv = findViewById(R.id.price_tip_tv)
        mChargeDetailAdapter = RoomPriceAdapter()
        mChargeDetailAdapter?.run {
            // Throws if the BREAKFAST extra was missing. startActivity always supplies it, so this
            // screen must be opened through that method.
            breakfastType = mBreakFastType!!
            setFree(isFree)
            setStrongControl(isStrongControl)
            setDataList(mPriceData)
            this.isOperatePrice = this@RoomPriceActivity.isOperatePrice
        }
        mRoomChargeRv?.layoutManager = LinearLayoutManager(this)
        mRoomChargeRv?.adapter = mChargeDetailAdapter

        // 价格有超出范围时显示提示
        mChargeDetailAdapter?.setPriceListener(object : RoomPriceAdapter.IPriceListener {
            override fun operatePrice() {
                // Shows the tip when any entry with a real range has a price outside it. A real
                // range means minPrice differs from maxPrice and maxPrice is not negative. For
                // example, min 100, max 200 and price 250 shows the tip, while min = max = 150
                // never does. A null list means no tip.
                val isTip = mPriceData?.any {
                    it.minPrice != it.maxPrice && it.maxPrice >= 0 && (it.price < it.minPrice || it.price > it.maxPrice)
                } ?: false
                mPriceTipTv?.setVisible(isTip)
            }
        })
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        bundle?.let {
            mPriceData = it.getParcelableArrayList("OPERATE_PRICE_LIST")
            mBreakFastType = it.getString("BREAKFAST")
            isOperatePrice = it.getBoolean("IS_OPERATE_PRICE", true)
            isFree = it.getBoolean("IS_FREE", false)
            isStrongControl = it.getBoolean("IS_STRONG_CONTROL", false)
        }
    }

    override fun doBusiness() {
    }

    override fun onWidgetClick(view: View) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed, so the result is set before finishing instead of the default
        // back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onSetResult()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun onSetResult() {
        val intent = Intent()
        // The list goes back under the key it arrived with, so the caller reads the edited prices
        // from "OPERATE_PRICE_LIST". The result is RESULT_OK whether the screen is left by the
        // back key or the title bar.
        intent.putExtra("OPERATE_PRICE_LIST", mPriceData)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun showProgress(type: Int) {

    }

    override fun onCompleted(type: Int) {

    }

    override fun onError(e: Throwable?, type: Int) {

    }

    companion object {
        fun startActivity(
            context: Activity,
            data: ArrayList<SpecificRoomPrice>,
            breakfast: String,
            isOperatePrice: Boolean,
            isFree: Boolean,
            isStrongControl: Boolean,
            requestCode: Int
        ) {
            val intent = Intent(context, RoomPriceActivity::class.java)
            intent.putParcelableArrayListExtra("OPERATE_PRICE_LIST", data)
            intent.putExtra("BREAKFAST", breakfast)
            intent.putExtra("IS_FREE", isFree)
            intent.putExtra("IS_STRONG_CONTROL", isStrongControl)
            intent.putExtra("IS_OPERATE_PRICE", isOperatePrice)
            // Started for a result, so the list from onSetResult reaches the caller under
            // requestCode.
            context.startActivityForResult(intent, requestCode)
        }
    }
}
