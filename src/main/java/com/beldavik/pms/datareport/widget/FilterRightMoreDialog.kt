/*
 * Lists the options of one filter group in a dialog pinned to the screen's end edge, under a title
 * bar that confirms or goes back. setData takes the group and looks up that group's current
 * selection in a map, and hands both to FilterMoreAdapter. Title bar actions 1 and 2 call onBack.
 * Action 3 calls onOperate with the adapter's selected set. The adapter exists from construction,
 * but the views are found only in onCreate.
 */
package com.beldavik.pms.datareport.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.customview.titlebar.CommonTitleBar
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.FilterMoreAdapter
import com.beldavik.pms.datareport.bean.FilterBean
import com.beldavik.pms.datareport.bean.FilterGroupBean

class FilterRightMoreDialog(mContext: Context) : Dialog(mContext, R.style.DialogRight) {
    private lateinit var filterMoreRlv: RecyclerView
    private lateinit var filterMoreTitlebar: CommonTitleBar

    private var mFilterGroupBean: FilterGroupBean? = null
    private var mFilterSet: Set<FilterBean>? = null

    /**
     * Created with the dialog, so setData can fill it before onCreate attaches it to the
     * RecyclerView.
     */
    private val filterMoreAdapter: FilterMoreAdapter = FilterMoreAdapter(context)

    private var mListener: OperateMoreListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setContentView(R.layout.filter_more_layout)
        val params = window!!.attributes
        params.gravity = Gravity.END
        // Fixed pixel width. For example, at a density of 3, 84dp becomes 252px and 12dp becomes
        // 36px, so the width is 252*3 + 36*4 = 900px.
        params.width = (SizeUtils.dp2px(84f) * 3 + SizeUtils.dp2px(12f) * 4)
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        // These lateinit views are assigned only here, so touching them before the dialog's first
        // onCreate throws.
        filterMoreRlv = window!!.findViewById(R.id.filter_more_rlv)
        filterMoreTitlebar = window!!.findViewById(R.id.filter_more_titlebar)
        // The bar takes no texts from the layout: the confirm text (action 3) and the colour its
        // white texts need are set here.
        filterMoreTitlebar.setRightTextView(context.getString(R.string.sure))
        filterMoreTitlebar.setBackgroundColor(ContextCompat.getColor(context, R.color.cFF457FDF))
        filterMoreRlv.layoutManager = LinearLayoutManager(filterMoreRlv.context)
        filterMoreRlv.adapter = filterMoreAdapter
        // Action codes other than 1, 2 and 3 are ignored, and with no listener set, every action
        // is dropped.
        filterMoreTitlebar.setListener { _: View?, action: Int, _: String? ->
            when (action) {
                1, 2 -> mListener?.onBack()
                3 -> mListener?.onOperate(filterMoreAdapter.getSelectSet())
            }
        }
    }


    /**
     * If tempMap has no entry for the group, mFilterSet is null and the adapter gets null as the
     * selection.
     */
    fun setData(filterGroupBean: FilterGroupBean,tempMap: Map<FilterGroupBean, Set<FilterBean>>) {
        mFilterGroupBean = filterGroupBean
        mFilterSet = tempMap[filterGroupBean]
        filterMoreAdapter.setDataList(filterGroupBean, mFilterSet as MutableSet<FilterBean>?)
    }

    private fun hideSystemUI(view: View) {
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }


    fun setOperateListener(listener: OperateMoreListener) {
        this.mListener = listener
    }


    /**
     * onOperate receives whatever getSelectSet returns at the moment of confirming, possibly null.
     */
    interface OperateMoreListener{
        fun onOperate(filterSet: Set<FilterBean>?)
        fun onBack()
    }
}
