/*
 * Shows a list of CardBean items on a single OptionsPickerView wheel in a dialog anchored to the
 * screen bottom, with a title and confirm and close controls from a custom layout. Each
 * constructor copies the given list and builds the picker once, starting on the index passed in.
 * Confirming calls returnData, which runs the builder's selection lambda. That lambda forwards the
 * chosen item's full text and id to ISingleTextSelectedListener and the item itself to
 * IClickListener, whichever is set. showTimePicker shows the dialog and then forces its window to
 * full width at the bottom.
 */
package com.ixdarex.common.customview

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.contrarywind.interfaces.IPickerViewData
import com.ixdarex.common.R
import com.ixdarex.common.utils.UIsUtils

class SingleTextPickerView {

    /**
     * Set only through setListener; while null, the chosen item is not reported this way.
     */
    private var mClickListener: IClickListener? = null
    private val cardItem: ArrayList<CardBean>
    private lateinit var pvCustomOptions : OptionsPickerView<Any>
    /**
     * Given only by the second constructor; the first leaves it null.
     */
    private var mOperationListener: ISingleTextSelectedListener? = null
    constructor(context: Context, title: String, cardBeanList: ArrayList<CardBean>, startSelect:Int) {
        // A fresh list holds the items, so later changes to the caller's list do not alter the
        // wheel.
        cardItem = ArrayList()
        cardItem.clear()
        cardItem.addAll(cardBeanList)
        initCustomOptionPicker(context, title, startSelect)
    }



    constructor(context: Context, title: String, cardBeanList: ArrayList<CardBean>, listener: ISingleTextSelectedListener, startSelect: Int) {
        cardItem = ArrayList()
        mOperationListener = listener
        cardItem.clear()
        cardItem.addAll(cardBeanList)
        initCustomOptionPicker(context, title, startSelect)
    }



    /**
     * 展示选择控件
     */
    fun showTimePicker(){
        pvCustomOptions.show()
        // Window changes come after show(); the !! relies on the dialog created by isDialog(true)
        // having a window and throws otherwise.
        val window = pvCustomOptions.dialog.window
        val windowParams = window!!.attributes
        windowParams.gravity = Gravity.BOTTOM
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Removing the decor padding lets the content reach both screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes = windowParams
    }

    /**
     * 关闭选择控件
     */
    fun dismissTimePicker(){
        pvCustomOptions.dismiss()
    }

    /**
     * 获取当前是否处于展示状态
     *
     * @return true：在展示，false：非展示
     */
    fun isShowing(): Boolean {
        return pvCustomOptions.isShowing
    }


    /**
     * 功能描述：单一选择控件
     */
    @SuppressLint("InflateParams")
    private fun initCustomOptionPicker(context: Context, title: String, startSelect: Int = 0) {
        //condition option popupWindow
        pvCustomOptions = OptionsPickerBuilder(context,
            { options1, option2, options3, v ->
                if (options1 >= cardItem.size){
                    // A position past the list's end, such as 3 for a three-item list, reports
                    // nothing and only closes the picker.
                    pvCustomOptions.dismiss()
                }else {
                    // Reports the full cardNo, not the possibly shortened wheel text.
                    mOperationListener?.onSelectItem(cardItem[options1].getRealPickerViewText(), cardItem[options1].id)
                    mClickListener?.onSelectItem(cardItem[options1])
                }
            })
            .setContentTextSize(20)
            .setSelectOptions(startSelect)
            .setLayoutRes(R.layout.pickerview_custom_options, object : CustomListener {
                override fun customLayout(v: View) {
                    val tv_title: TextView = v.findViewById(R.id.tv_title)
                    val tv_confirm: TextView = v.findViewById(R.id.confirm_tv)
                    val iv_cancel: ImageView = v.findViewById(R.id.time_close_iv)
                    tv_title.text = title
                    tv_confirm.setOnClickListener {
                        pvCustomOptions.returnData()
                        pvCustomOptions.dismiss()
                    }
                    iv_cancel.setOnClickListener { pvCustomOptions.dismiss() }
                }
            })
            .isDialog(true)
            .setOutSideCancelable(false)
            .build<Any>()

        // A single list gives one wheel, so only options1 carries a position in the lambda above.
        pvCustomOptions.setPicker(cardItem as List<Any>)
        val mDialog = pvCustomOptions.dialog
        if (mDialog != null) {
            mDialog.setCancelable(true)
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
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            }
        }
    }

    /**
     * Item shown on the wheel; only id and cardNo are read in this file, while mValue and
     * mRealTime are stored for callers.
     */
    class CardBean: IPickerViewData {
        var id: Int = 0
        var cardNo: String = ""
        var mValue: Float = 0f
        var mRealTime: String = ""
        constructor(id:Int, cardNo: String){
            this.id = id
            this.cardNo = cardNo
        }

        constructor(id:Int, cardNo: String, value: Float){
            this.id = id
            this.cardNo = cardNo
            mValue = value
        }
        /**
         * 获取pickerView需要显示的内容
         */
        override fun getPickerViewText(): String {
            // lineCount is how many characters of cardNo fit in the screen width less 36dp at
            // 20sp, the same size as the wheel text.
            val lineCount: Int = UIsUtils.getLineMaxNumber(cardNo, UIsUtils.spToPx(20f), UIsUtils.getScreenWidth() -  UIsUtils.dipToPx(36))
            // Too-long text is cut so the result keeps lineCount characters: with lineCount 10 and
            // a 14-character cardNo, the first 7 characters plus three dots are shown.
            return if (cardNo.length > lineCount) cardNo.substring(0, lineCount.minus(3))  + "..." else cardNo
        }

        constructor(id:Int, cardNo: String, realTime:String){
            this.id = id
            this.cardNo = cardNo
            mRealTime = realTime
        }

        fun getRealPickerViewText(): String {
            return cardNo
        }

    }
    interface IClickListener{
        fun onSelectItem(date: CardBean)
    }

    /**
     * Can be called after construction because the lambda reads mClickListener only when a
     * selection is confirmed.
     */
    fun setListener(listener: IClickListener) {
        this.mClickListener = listener
    }

    interface ISingleTextSelectedListener {
        fun onSelectItem(date: String, id: Int)
    }
}
