/*
 * Shows the room-type prices for a date range, lets the user edit them in a list and submits the
 * changes as one batch. startActivity packs the room type codes and a date into extras, and
 * initData reads them back. doBusiness loads the list for that single date. Changing the range
 * reloads it, and edits in the adapter refresh the confirm button. Confirming uploads a map built
 * from the range view and the adapter; on success an event is posted and the screen closes. The
 * isChange flag is set before a user-triggered reload or upload, selects the HUD instead of the
 * page loading state, and is cleared once that request completes or fails.
 */
package com.beldavik.xpms.directpirce.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.AdjustPriceTimeBean
import com.ixdarex.common.bean.direct.BatchPriceAttachment
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.TimeWeekRangeView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SoftKeyboardStateHelper
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.adapter.LayoutPriceAdapter
import com.beldavik.xpms.directpirce.presenter.BatchPricePresenter
import com.beldavik.xpms.directpirce.view.IBatchPriceView

import java.util.LinkedHashMap

class BatchPriceActivity: MvpBaseActivity<IBatchPriceView, BatchPricePresenter>(), IBatchPriceView,SoftKeyboardStateHelper.SoftKeyboardStateListener
{

    companion object{

        /**
         * The keys "TYPE_CODE" and "TIME" must match those read in initData; the single time is
         * later used as both the start and the end of the initial range.
         */
        fun startActivity(context: Context, pmsRoomTypeCodes:String, time:String)
        {
            val intent = Intent(context,BatchPriceActivity::class.java)
            val bundle = Bundle()
            bundle.putString("TYPE_CODE",pmsRoomTypeCodes)
            bundle.putString("TIME",time)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    private lateinit var mOptBottomLl: LinearLayout
    private lateinit var mSureTv:TextView
    private lateinit var mTimeRangeView: TimeWeekRangeView
    private lateinit var mResetPriceTv: TextView
    private lateinit var mLayoutPriceRlv:RecyclerView
    private var mLayoutPriceAdapter:LayoutPriceAdapter? = null
    private var mTime:String = ""
    private var mPmsRoomTypeCode:String = ""
    // True while a user-triggered request is running; showProgress, onCompleted and onError branch
    // on it.
    private var isChange = false
    private lateinit var mShadowView:View
    // The last value reported by the range view's isOperate callback; the confirm button can be
    // enabled only while it is true.
    private var isTopOperate = true

    override fun bindLayout(): Int {
        return R.layout.activity_layout_batch_price
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Kotlin's toString on a null String? returns the text "null", so a missing extra arrives
        // as that word rather than as an empty string.
        mPmsRoomTypeCode = bundle?.getString("TYPE_CODE").toString()
        mTime = bundle?.getString("TIME").toString()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mSureTv  = findViewById(R.id.sure_tv)
        mTimeRangeView = findViewById(R.id.time_range_view)
        mResetPriceTv= findViewById(R.id.reset_price_tv)
        mLayoutPriceRlv= findViewById(R.id.layout_price_rlv)
        mOptBottomLl = findViewById(R.id.opt_bottom_ll)
        mShadowView = findViewById(R.id.shadow_view)
        mCommonTitleBar.setListener(null)
        mCommonTitleBar.setCenterTextView(getString(R.string.direct_batch_price))
        mCommonTitleBar.setRightTextView(getString(R.string.direct_history_batch))

        mCommonTitleBar.setListener {
            _, actionId: Int, _ ->
            // 1, 2: left text / left button; 3: right text
            when(actionId){
                1,
                2->{
                    onBackPressed()
                }
                3->{
                   BatchHistoryActivity.startActivity(mActivity)
                }
            }
        }
        mSureTv.setOnClickListener(this)
        mTimeRangeView.setData(AdjustPriceTimeBean(mTime,mTime,""))
        mResetPriceTv.setOnClickListener(this)
        mLayoutPriceRlv.layoutManager = LinearLayoutManager(mActivity)
        mLayoutPriceRlv.isNestedScrollingEnabled = false

        mLayoutPriceAdapter = LayoutPriceAdapter(mActivity)
        mLayoutPriceRlv.adapter = mLayoutPriceAdapter


        mTimeRangeView.setChangeListener(object : TimeWeekRangeView.IChangeDateListener{
            override fun onChange() {
                // Set before the presenter call so that showProgress for this reload shows the HUD
                // instead of the page loading state.
                isChange = true
                presenter.getCmTokenAndRoom(mTimeRangeView.getStartDate(),mTimeRangeView.getEndDate(),mPmsRoomTypeCode)
            }

            override fun isOperate(isOperate: Boolean) {
                isTopOperate = isOperate
                updateBottomView()
            }

        })

        mLayoutPriceAdapter?.setOperateListener(object :LayoutPriceAdapter.IOperateListener{
            override fun onOperate() {
                updateBottomView()
            }

        })

        // Move focus off the price inputs before handling the click
        mResetPriceTv.setOnTouchListener { _, _ ->
            mResetPriceTv.isFocusable = true
            mResetPriceTv.isFocusableInTouchMode = true
            mResetPriceTv.requestFocus()
            // The listener returns true and so consumes the event; the click reaches onWidgetClick
            // only through this performClick.
            mResetPriceTv.performClick()
            true
        }

        window.decorView.let {
            // Hides the bottom action bar while the keyboard is open (see onSoftKeyboardOpened).
            SoftKeyboardStateHelper(it).addSoftKeyboardStateListener(this)
        }
    }

    private fun updateBottomView() {
        // The !! operators rely on the adapter created in initView before any listener can fire.
        // Example: if isTopOperate is true and 3 rows are changed, the button is enabled and shows
        // the confirm text followed by "(3)".
        if(isTopOperate && mLayoutPriceAdapter?.getChangeSize()!! > 0)
        {
            mSureTv.isEnabled = true
            mSureTv.background = ContextCompat.getDrawable(mActivity, R.drawable.shape_3a6dc4_4)
            mSureTv.text = mActivity.getString(R.string.direct_confirm_price)+"("+mLayoutPriceAdapter?.getChangeSize()!!+")"
        }else
        {
            mSureTv.isEnabled = false
            mSureTv.background = ContextCompat.getDrawable(mActivity, R.drawable.shape_f1f3f5_d9dee8_radius_4)
            // When the button is disabled, the change count still shows if any rows were edited,
            // so edits made while the range view blocks operation stay visible.
            if( mLayoutPriceAdapter?.getChangeSize()!! > 0)
            {
                mSureTv.text = mActivity.getString(R.string.direct_confirm_price)+"("+mLayoutPriceAdapter?.getChangeSize()!!+")"
            }else
            {
                mSureTv.text = mActivity.getString(R.string.direct_confirm_price)
            }
        }
    }

    override fun doBusiness() {
        // The first load uses the passed date as both the start and the end, which matches the
        // range view's initial data.
        presenter.getCmTokenAndRoom(mTime,mTime,mPmsRoomTypeCode)
    }

    override fun onWidgetClick(view: View?) {
        if(view?.id == R.id.sure_tv)
        {
            uploadBatchPrice()
        }else if(view?.id == R.id.reset_price_tv)
        {
            val dialog = ConfirmDialog(mActivity)
            dialog.setMessage(getString(R.string.direct_reset_all))
            dialog.setNoColor(R.color.cFF3A6DC4)
            // The yes button is labelled cancel and only closes the dialog; the reset itself runs
            // from the no button.
            dialog.setYesOnclickListener(getString(R.string.cancel)){
                dialog.dismiss()
            }

            dialog.setNoOnclickListener(getString(R.string.direct_reset)){
                mLayoutPriceAdapter?.reset()
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    private fun uploadBatchPrice() {
        // Marks the upload as user-triggered, so it shows the HUD and an error shows a toast
        // instead of the page error state.
        isChange = true
        val hashMap = LinkedHashMap<String,Any>()
        // A LinkedHashMap keeps the keys in insertion order when the presenter serialises them.
        hashMap["priceMode"] = 1
        hashMap["pmsHotelCode"] = UserCenter.getInstance(mActivity).loginHotelBean.id
        // A null date list or price JSON is sent as an empty string instead of being left out.
        hashMap["dateList"] = mTimeRangeView.getDateList() ?:""
        hashMap["pmsRoomTypePriceVO"] = mLayoutPriceAdapter?.getChangePriceJson()?:""
        presenter.uploadData(hashMap)
    }

    override fun createPresenter(): BatchPricePresenter {
        return BatchPricePresenter(mActivity)
    }

    override fun showRoomTypeList(data: MutableList<RoomTypePriceBean>?) {
        mLayoutPriceAdapter?.setDataList(data)
    }

    override fun batchSuccess() {
        // The event is posted before finish so that other subscribers can react to the new prices.
        EventBusUtils.postEvent(BatchPriceAttachment())
        finish()
    }

    override fun showProgress(type: Int) {
        if(isChange)
        {
            showProgressHUD(type)
        }else
        {
            loading()
        }
    }

    override fun onCompleted(type: Int) {
        if(isChange)
        {
            dismissProgressHUD(type)
        }else
        {
            loadComplete()
        }
        // Cleared so that later loads fall back to the page loading state unless a user action
        // sets it again.
        isChange = false
    }

    override fun onError(e: Throwable?, type: Int) {
        if(isChange)
        {
            dismissProgressHUD(type)
            ToastUtils.showShort(e?.message)
        }else
        {
            loadError(e)
        }
        isChange = false
    }

    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
        mOptBottomLl.visibility = View.GONE
        mShadowView.visibility = View.GONE
    }

    override fun onSoftKeyboardClosed() {
        // The bar and shadow reappear 100 ms after the keyboard closes rather than straight away.
        Handler().postDelayed({
            mOptBottomLl.visibility = View.VISIBLE
            mShadowView.visibility = View.VISIBLE
        },100)

    }
}
