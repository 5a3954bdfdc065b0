/*
 * Shows a FastFilterView in a dialog pinned to the screen's end edge at full height, and relays
 * that view's filter callbacks to a single OperateListener. Callers load and change filter groups
 * through the setData and update methods, which only forward to the view. showView refreshes the
 * view before showing the dialog, and the view's own dismiss callback closes the dialog.
 */
package com.beldavik.pms.datareport.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean

class FilterRightDialog(mContext: Context) : Dialog(mContext, R.style.DialogRight) {
    private var mListener: OperateListener? = null


    /**
     * Built with the dialog rather than in onCreate, so setData and the update methods can be
     * called before the dialog is first shown.
     */
    private val fastFilterView = FastFilterView(mContext)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setContentView(fastFilterView)
        val params = window!!.attributes
        params.gravity = Gravity.END
        // WRAP_CONTENT lets the filter view decide the panel's width, while the height fills the
        // screen.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        // Each callback reads mListener only when it fires, so setOperateListener may be called
        // before or after onCreate; with no listener set, the events are dropped, but onDisMiss
        // still closes the dialog.
        fastFilterView.setDismissListener(object : FastFilterView.OperateListener {
            override fun onPayment(filterBean: FilterBean?) {
                mListener?.onPayment(filterBean)
            }

            override fun onOperate(sets: MutableMap<FilterGroupBean, Set<FilterBean>>) {
                mListener?.onOperate(sets)
            }

            override fun onOperateUpdate(sets: MutableMap<FilterGroupBean, Set<FilterBean>>) {
                mListener?.onOperateUpdate(sets)
            }

            override fun onDisMiss() {
                this@FilterRightDialog.dismiss()
            }
        })
    }

    fun setData(dataList: MutableList<FilterGroupBean>) {
        fastFilterView.setData(dataList)
    }


    fun updateClearVisible(visible: Int) {
        fastFilterView.updateClearView(visible)
    }

    /**
     * The selection is applied only after the groups are loaded into the view.
     */
    fun setData(dataList: MutableList<FilterGroupBean>, defaultSelectList: MutableList<String>) {
        fastFilterView.setData(dataList)
        fastFilterView.setSelectList(defaultSelectList)
    }

    /**
     * The view runs notifyFilter before the window appears, so it is refreshed on every show, not
     * only on the first.
     */
    fun showView() {
        fastFilterView.notifyFilter()
        show()
    }

    private fun hideSystemUI(view: View) {
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }


    fun setOperateListener(listener: OperateListener) {
        this.mListener = listener
    }


    fun updateProject(filterGroupBean: FilterGroupBean) {
        fastFilterView.updateProject(filterGroupBean)
    }

    fun updateGroupList(groupList: List<FilterGroupBean>) {
        fastFilterView.updateGroupList(groupList)
    }

    fun removeGroupList(groupList: List<String>) {
        fastFilterView.removeGroupList(groupList)
    }

    interface OperateListener {
        fun onOperate(sets: MutableMap<FilterGroupBean, Set<FilterBean>>)
        /**
         * The empty default body means implementers need only override onOperate and onPayment.
         */
        fun onOperateUpdate(filterMap: MutableMap<FilterGroupBean, Set<FilterBean>>) {}
        fun onPayment(filterBean: FilterBean?)
    }
}
