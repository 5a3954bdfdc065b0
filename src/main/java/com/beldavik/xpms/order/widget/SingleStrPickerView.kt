/*
 * Shows a bottom-anchored, single-column wheel picker dialog over a list of CardBean items, built
 * on OptionsPickerView. Each constructor copies the list and then builds the picker, so the
 * lateinit pvCustomOptions is set before any public method runs. On confirm, the chosen index is
 * mapped back to a CardBean and passed to whichever listeners are set. showTimePicker shows the
 * dialog and then re-applies its full-width bottom window settings.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.ixdarex.common.R
import com.ixdarex.common.utils.UIsUtils

/**
 * 底部弹出的单选文本picker
 */
class SingleStrPickerView {
    /**
     * A copy of the caller's list: later changes to the passed list do not alter the wheel, and
     * the select callback indexes into this copy.
     */
    private val cardItem: ArrayList<CardBean>
    private lateinit var pvCustomOptions: OptionsPickerView<Any>
    /**
     * Gets only the full cardNo. mClickListener gets the whole CardBean, and both fire for one
     * selection when both are set.
     */
    private var mOperationListener: ISingleTextSelectedListener? = null
    private var mClickListener: IClickListener? = null

    constructor(
        context: Context,
        title: String,
        cardBeanList: ArrayList<CardBean>,
        startSelect: Int
    ) {
        cardItem = ArrayList<CardBean>()
        cardItem.clear()
        cardItem.addAll(cardBeanList)
        initCustomOptionPicker(context, title, startSelect)
    }

    constructor(
        context: Context,
        title: String,
        cardBeanList: ArrayList<CardBean>,
        listener: ISingleTextSelectedListener,
    startSelect: Int
    ) {
        cardItem = ArrayList<CardBean>()
        mOperationListener = listener
        cardItem.clear()
        cardItem.addAll(cardBeanList)
        initCustomOptionPicker(context, title, startSelect)
    }

    /**
     * Window attributes are written after show(). MATCH_PARENT width plus zero decor padding lets
     * the sheet reach both screen edges.
     */
    fun showTimePicker() {
        pvCustomOptions.show()
        val dialog = pvCustomOptions.dialog

        val params = dialog.window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 使用decorView获取dialog的padding值，否则会有一层默认产生的padding
        dialog.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog.window!!.attributes = params
    }

    fun dismissTimePicker() {
        pvCustomOptions.dismiss()
    }

    val isShowing: Boolean
        get() = pvCustomOptions.isShowing

    private fun initCustomOptionPicker(context: Context, title: String, startSelect: Int = 0) {
        // Only options1 is used, because a single column is set. An index at or past the end, such
        // as 3 for a 3-item list, just closes the dialog without notifying anyone.
        pvCustomOptions = OptionsPickerBuilder(context) { options1: Int, option2: Int, options3: Int, v: View? ->
            if (options1 >= cardItem.size) {
                pvCustomOptions.dismiss()
                return@OptionsPickerBuilder
            }
            if (null != mOperationListener) {
                mOperationListener!!.onSelectItem(cardItem[options1].realPickerViewText)
            }
            mClickListener?.onSelectItem(cardItem[options1])
        }
            .setContentTextSize(20)
            .setSelectOptions(startSelect)
            .setLayoutRes(R.layout.pickerview_custom_options) { view ->
                val textView = view.findViewById<TextView>(R.id.tv_title)
                textView.text = title
                val tvConfirm = view.findViewById<TextView>(R.id.confirm_tv)
                val ivCancel = view.findViewById<View>(R.id.time_close_iv) as ImageView
                tvConfirm.setOnClickListener {
                    // returnData() sends the current wheel position to the select callback above,
                    // so confirm delivers the selection before closing. The close icon only
                    // dismisses.
                    pvCustomOptions.returnData()
                    pvCustomOptions.dismiss()
                }
                ivCancel.setOnClickListener { pvCustomOptions.dismiss() }
            }
            .isDialog(true)
            .setOutSideCancelable(false)
            .build()
        // The cast lets the CardBean list feed the Any-typed picker, which labels each row with
        // getPickerViewText.
        pvCustomOptions.setPicker(cardItem as List<Any>)
        val mDialog = pvCustomOptions.dialog
        if (mDialog != null) {
            mDialog.setCancelable(true) // 设置点击空白区域，dialog消失
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            pvCustomOptions.dialogContainerLayout.layoutParams = params
            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                // 修改动画样式
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)
                dialogWindow.setGravity(Gravity.BOTTOM) // 改成Bottom,底部显示
            }
        }
    }

    /**
     * 原操作点击监听
     */
    interface ISingleTextSelectedListener {
        /**
         * on single item selected
         * @param date
         */
        fun onSelectItem(date: String)
    }

    /**
     * Both constructors set id and cardNo. Only the three-argument one sets mRealTime; otherwise
     * it stays empty.
     */
    class CardBean : IPickerViewData {
        var id: String
        var cardNo: String
        var mRealTime = ""

        constructor(id: String, cardNo: String) {
            this.id = id
            this.cardNo = cardNo
        }
        constructor(id: String, cardNo: String, realTime: String) {
            this.id = id
            this.cardNo = cardNo
            this.mRealTime = realTime
        }

        /**
         * Picker显示的文本是完整长度
         */
        val realPickerViewText: String
            get() = cardNo

        /**
         * Picker显示的文本是单行
         */
        override fun getPickerViewText(): String {
            // Fits cardNo to one line of 20sp text across the screen width minus 36dp. For
            // example, if maxNumber is 10 and cardNo has 14 characters, the first 7 are kept plus
            // "..." to give 10.
            var showCardNo: String
            val maxNumber = UIsUtils.getLineMaxNumber(
                cardNo, UIsUtils.spToPx(20f), UIsUtils.getScreenWidth() - UIsUtils.dipToPx(36)
            )
            showCardNo = if (cardNo.length > maxNumber) {
                cardNo.substring(0, maxNumber - 3) + "..."
            } else {
                cardNo
            }
            return showCardNo
        }
    }

    interface IClickListener {
        fun onSelectItem(date: CardBean)
    }

    fun setListener(listener: IClickListener) {
        mClickListener = listener
    }
}
