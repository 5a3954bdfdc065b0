/*
 * Shows a drop-down filter popup with two three-column tag grids, pay methods in
 * RecordRightPayAdapter and recharge types in RecordRightRechargeAdapter. It inflates its layout
 * once, on the first showPopupWindow, and calls recoverFromHistory on both adapters each time it
 * is shown. It saves both on confirm, rolls both back when the shadow is tapped, and reports every
 * dismissal through onRightDismiss. A grid's parent row stays hidden while its list is empty, and
 * paySelect and rechargeSelect read each adapter's check info.
 */
package com.beldavik.xpms.lyfullhouse.widget

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.FilterBean
import com.ixdarex.common.customview.CustomPopupWindow
import com.ixdarex.common.extensions.setVisible
import com.beldavik.xpms.lyfullhouse.R
import com.beldavik.xpms.lyfullhouse.adapter.RecordRightPayAdapter
import com.beldavik.xpms.lyfullhouse.adapter.RecordRightRechargeAdapter

import org.jetbrains.anko.textColor

/**
 *    desc   : 缴费方式的弹窗
 */
class RechargeRecordRightPop(view: View) :
    CustomPopupWindow(view) {

    private var mPayAdapter = RecordRightPayAdapter()
    private val mRechargeAdapter = RecordRightRechargeAdapter()
    private var mDismissListener: OnRechargeRecordRightListener? = null
    private var init = false
    /**
     * Stays null until initPop runs, so setPayList and setRechargeList called earlier skip the
     * visibility change through ?. and initPop applies it instead.
     */
    private var mPayParentLl: LinearLayout?=null
    private var mRechargeParentLl: LinearLayout?=null
    /**
     * Bound to the adapters as their data lists; the setters clear and refill them in place.
     */
    private val mPayList: MutableList<FilterBean> = ArrayList()
    private val mRechargeList: MutableList<FilterBean> = ArrayList()
    /**
     * Assigned in initPop, so onStatusCheck, and therefore the adapters' clear listeners, need the
     * first show to have happened.
     */
    private lateinit var tvCancel: TextView

    fun setDismissListener(onCheckListener: OnRechargeRecordRightListener) {
        this.mDismissListener = onCheckListener
    }

    /**
     * 显示筛选弹窗
     */
    fun showPopupWindow() {
        // Guards initPop so the inflation and listener setup happen only on the first show.
        if (!init) {
            initPop()
            init = true
        }
        // Both adapters recover before onStatusCheck, because the button colour depends on both
        // selections.
        mPayAdapter.recoverFromHistory()
        mRechargeAdapter.recoverFromHistory()
        onStatusCheck()
        showDropDownFromUpNoTouch(0, 0)
    }

    private fun initPop() {
        // 加载布局文件
        val view = LayoutInflater.from(context).inflate(R.layout.popup_record_right_filter, null)
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        contentView = view
        //引入背景
        setBackgroundDrawable(ColorDrawable(0))

        setOnDismissListener {
            mDismissListener?.let { it.onRightDismiss() }
        }

        val viewBottomShadow = view.findViewById<View>(R.id.view_bottom_shadow)
        viewBottomShadow.setOnClickListener {
            rollbackToHistory()
            dismiss()
        }

        mPayParentLl = view.findViewById<LinearLayout>(R.id.pay_parent_ll)
        mRechargeParentLl = view.findViewById<LinearLayout>(R.id.recharge_parent_ll)

        // 缴费方式 集合
        val rlvPay = view.findViewById<RecyclerView>(R.id.rlv_pay)
        rlvPay.layoutManager = GridLayoutManager(context, 3)
        // 充值 集合
        val rlvRecharge = view.findViewById<RecyclerView>(R.id.rlv_recharge)
        rlvRecharge.layoutManager = GridLayoutManager(context, 3)

        // 底部清除按钮
        tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvCancel.setOnClickListener {
            //清除所有筛选
            clearAllSelected()
            onStatusCheck()
        }
        rlvPay.adapter = mPayAdapter
        rlvRecharge.adapter = mRechargeAdapter

        // 底部右侧确定按钮
        val tvBottomRight = view.findViewById<TextView>(R.id.tv_bottom_right)
        // Saves both groups together, then closes; the dismiss listener then fires.
        tvBottomRight.setOnClickListener {
            //点击确定按钮
            mPayAdapter.saveHistory()
            mRechargeAdapter.saveHistory()
            dismiss()
        }

        // Applies lists set before the first show. A non-empty list is given to its adapter and
        // its row is shown; an empty list leaves the adapter without data and hides the row.
        if(mPayList.isNotEmpty()){
            mPayParentLl?.setVisible(true)
            mPayAdapter.setDataList(mPayList)
        }else{
            mPayParentLl?.setVisible(false)
        }
        if(mRechargeList.isNotEmpty()){
            mRechargeParentLl?.setVisible(true)
            mRechargeAdapter.setDataList(mRechargeList)
        }else{
            mRechargeParentLl?.setVisible(false)
        }
        mPayAdapter.notifyDataSetChanged()
        mRechargeAdapter.notifyDataSetChanged()

        // A selection change in either grid recolours the one shared clear button.
        mPayAdapter.setOnClearButtonListener(object : RecordRightPayAdapter.IRecordRightClearListener{
            override fun updateOperate() {
                onStatusCheck()
            }
        })

        mRechargeAdapter.setOnClearButtonListener(object :RecordRightRechargeAdapter.IRecordRightClearListener{
            override fun updateOperate() {
                onStatusCheck()
            }
        })
    }

    /**
     * Null or empty input clears the stored pay list and hides its row. Otherwise the list is
     * refilled, rebound and the row is shown. Before initPop the row is null, so only the list
     * changes.
     */
    fun setPayList(data: List<FilterBean>?) {
        mPayList.clear()
        if (data.isNullOrEmpty()) {
            mPayParentLl?.setVisible(false)
            return
        }
        mPayList.addAll(data)
        mPayAdapter.setDataList(mPayList)
        mPayAdapter.notifyDataSetChanged()
        mPayParentLl?.setVisible(true)
    }

    /**
     * Follows the same rules as setPayList, for the recharge grid and its row.
     */
    fun setRechargeList(data : List<FilterBean>?){
        mRechargeList.clear()
        if (data.isNullOrEmpty()) {
            mRechargeParentLl?.setVisible(false)
            return
        }
        mRechargeList.addAll(data)
        mRechargeAdapter.setDataList(mRechargeList)
        mRechargeParentLl?.setVisible(true)
        mRechargeAdapter.notifyDataSetChanged()
    }


    /**
     * Each getter calls its adapter's getCheckInfo on every read.
     */
    val paySelect get() = mPayAdapter.getCheckInfo()

    val rechargeSelect get() = mRechargeAdapter.getCheckInfo()

    private fun onStatusCheck(){
        var payInfo = mPayAdapter.getCheckInfo()
        var rechargeInfo = mRechargeAdapter.getCheckInfo()
        // The gray state needs both groups empty. For example, no pay method but one recharge type
        // selected still gives the trash icon and blue text.
        if(TextUtils.isEmpty(payInfo) && TextUtils.isEmpty(rechargeInfo)){
            //一个也没选中
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, R.drawable.ic_clear_all_gray),
                null,
                null,
                null
            )
            tvCancel.textColor = ContextCompat.getColor(context, R.color.cC5CBCE)
        }else{
            //选中其中一组
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, R.drawable.ic_clear_trash),
                null,
                null,
                null
            )
            tvCancel.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
        }
    }


    interface OnRechargeRecordRightListener {
        fun onRightDismiss()
    }

    /**
     * 清除所有选择项
     */
    private fun clearAllSelected() {
        mPayAdapter.clearAllSelected()
        mRechargeAdapter.clearAllSelected()
    }

    /**
     * Each adapter is rolled back and then recovered, pay before recharge. The shadow tap calls
     * this before dismissing.
     */
    fun rollbackToHistory() {
        mPayAdapter.rollbackToHistory()
        mPayAdapter.recoverFromHistory()
        mRechargeAdapter.rollbackToHistory()
        mRechargeAdapter.recoverFromHistory()
    }
}
