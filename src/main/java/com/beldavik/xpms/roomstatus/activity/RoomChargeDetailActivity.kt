/*
 * Shows a list of room prices for checking and hands that list back to the caller when the page
 * closes. The caller opens the page with startActivityForResult through startActivity, which packs
 * the list, the breakfast type, the free and strong-control flags and a tag into extras. initData
 * unpacks them, and initView passes them to RoomChargeDetailAdapter. dealShowTip runs once at
 * setup and again each time the adapter calls needShowTip. Title bar types 1 and 2 and the back
 * key all end in onSetResult.
 */
package com.beldavik.xpms.roomstatus.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.mvp.MvpBasePresenter
import com.ixdarex.common.mvp.MvpView
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.RoomChargeDetailAdapter
import java.util.ArrayList

/**
 * @Description 房价详情
 */
class RoomChargeDetailActivity : MvpBaseActivity<MvpView, MvpBasePresenter<MvpView>>() {

    private lateinit var mRoomChargeRv: RecyclerView
    private lateinit var mPriceTipTv: TextView
    private var mChargeDetailAdapter: RoomChargeDetailAdapter? = null
    private var mPriceData: ArrayList<SpecificRoomPrice>? = null
    private var mBreakFastType: String? = null
    private var isFree = false//是否免费
    private var isStrongControl = false//是否是强控用戶
    /**
     * Read from the TAG extra and returned unchanged in onSetResult, so the caller can tell which
     * launch a result belongs to.
     */
    private var mTag: Int = 0

    override fun createPresenter(): MvpBasePresenter<MvpView> = MvpBasePresenter()

    override fun bindLayout(): Int = R.layout.activity_room_charge_detail

    override fun showProgress(type: Int) {
    }

    override fun initTitleBar() {
        mCommonTitleBar.setCenterTextView(getString(R.string.room_charge_detail))
        mCommonTitleBar.setListener { _, type, _ ->
            when (type) {
                1, 2 -> {
                    onSetResult()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRoomChargeRv = findViewById(R.id.rv_room_charge)
        mPriceTipTv = findViewById(R.id.price_tip_tv)
        // The adapter is set up from fields filled in initData. The breakfast type extra must be
        // supplied, because the non-null assertion throws if it is missing.
        mChargeDetailAdapter = RoomChargeDetailAdapter().apply {
            breakfastType = mBreakFastType!!
            setFree(isFree)
            setIsStrongControl(isStrongControl)
            setDataList(mPriceData)
        }
        // Evaluates the warning once for the initial data. Later edits run it again through the
        // needShowTip callback registered below.
        dealShowTip()
        mRoomChargeRv.layoutManager = LinearLayoutManager(this)
        mRoomChargeRv.adapter = mChargeDetailAdapter
        mChargeDetailAdapter?.setPriceListener(object : RoomChargeDetailAdapter.ICheckPriceListener {
            override fun needShowTip() {
                dealShowTip()
            }
        })
    }

    /**
     * 按照 底价<=房价<=门市价 标记 不合法的数据
     */
    private fun dealShowTip() {
        // A row is only checked when it has a real range, meaning maxPrice differs from minPrice
        // and is above zero. With minPrice 100, maxPrice 300 and price 350, the check 350 > 300
        // shows the tip and stops the loop. A row with minPrice and maxPrice both 200 is skipped.
        // A null or empty list leaves the tip hidden.
        var isShow = false
        mPriceData?.run {
            for (price in this) {
                if (price.maxPrice != price.minPrice && price.maxPrice > 0) {
                    if (price.price.toLong() < price.minPrice || price.price.toLong() > price.maxPrice) {
                        isShow = true
                        break
                    }
                }
            }
        }
        mPriceTipTv.setVisible(isShow)
    }

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mPriceData = bundle?.getParcelableArrayList(ROOM_PRICE)
        mBreakFastType = bundle?.getString(BREAKFAST_TYPE)
        isFree = bundle?.getBoolean(IS_FREE, false)?: false
        isStrongControl = bundle?.getBoolean(IS_STRONG_CONTROL, false) ?: false
        // Unlike the reads above, this one needs a bundle: the non-null assertion throws when it
        // is null.
        mTag = bundle!!.getInt(TAG, 0)
    }

    override fun onError(e: Throwable?, type: Int) {
    }

    override fun onCompleted(type: Int) {
    }

    override fun onWidgetClick(view: View?) {

    }

    /**
     * Consumes the back key so that leaving always returns the list through onSetResult. Other
     * keys keep their default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                onSetResult()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * setResult is called before finish, so the caller's onActivityResult receives the list and
     * tag together with its request code.
     */
    private fun onSetResult() {
        val intent = Intent()
        intent.putExtra(ROOM_PRICE, mPriceData)
        intent.putExtra(TAG, mTag)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        val ROOM_PRICE = "room_price"
        val BREAKFAST_TYPE = "breakfast_type"
        val TAG = "TAG"
        val IS_FREE = "IS_FREE"//是否是免费房
        val IS_STRONG_CONTROL = "IS_STRONG_CONTROL"//是否是强控用戶

        /**
         * The extra keys used here must match the ones read in initData. Launching for a result is
         * what lets onSetResult hand the data back.
         */
        fun startActivity(context: Activity,
                          data: ArrayList<SpecificRoomPrice>,
                          breakfast: String,
                          tag: Int,
                          isFree: Boolean,
                          isStrongControl: Boolean,
                          requestCode: Int) {
            val intent = Intent(context, RoomChargeDetailActivity::class.java)
            intent.putParcelableArrayListExtra(ROOM_PRICE, data)
            intent.putExtra(BREAKFAST_TYPE, breakfast)
            intent.putExtra(IS_FREE, isFree)
            intent.putExtra(IS_STRONG_CONTROL, isStrongControl)
            intent.putExtra(TAG, tag)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
