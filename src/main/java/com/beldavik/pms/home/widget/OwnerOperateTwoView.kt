/*
 * Shows one operating-space menu block as a header (title text and icon) above a two-column grid
 * of child items. It inflates the same layout_operate_one layout as the one-column template and
 * uses the same OwnerOperationTwoAdapter. Only the span count and the list padding differ. The
 * constructor sets up every view, so setData, which fills the header and hands childList to the
 * adapter, and updateRedPoint can be called any time after construction.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.OwnerOperationTwoAdapter

//全管家首页-运营管理空间的第二种模板
class OwnerOperateTwoView : LinearLayout {
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        initView()
    }

    private lateinit var recyclerView: RecyclerView
    private var mAppMenuBean: AppMenuBean? = null
    private lateinit var titleNameTv: TextView
    private lateinit var titleNameIv: ImageView
    private lateinit var mOperateAdapter: OwnerOperationTwoAdapter

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_operate_one, this, true)
        recyclerView = findViewById(R.id.recyclerview)
        titleNameTv = findViewById(R.id.title_name_tv)
        titleNameIv = findViewById(R.id.title_name_iv)
        //因为此模板看了可以一行两个
        recyclerView.layoutManager =
            object : StaggeredGridLayoutManager(2, RecyclerView.VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false
        mOperateAdapter = OwnerOperationTwoAdapter(context)
        recyclerView.adapter = mOperateAdapter
        // Adds 7.5dp on the left and right of the list only, leaving top and bottom at zero.
        recyclerView.setPadding(7.5f.getDp(), 0, 7.5f.getDp(), 0)
    }

    /**
     * Keeps the bean in mAppMenuBean, sets the title from appResName, loads appIconUrl into the
     * title icon with ic_title_left as the drawable passed along, and replaces the adapter data
     * with childList.
     */
    fun setData(appMenuBean: AppMenuBean) {
        this.mAppMenuBean = appMenuBean
        titleNameTv.text = appMenuBean.appResName
        val appIconUrl = appMenuBean.appIconUrl
        GlideUtils.load(
            appIconUrl,
            titleNameIv, R.drawable.ic_title_left
        )
        mOperateAdapter.setDatas(appMenuBean.childList)
    }

    fun updateRedPoint(data: MutableList<RedPointBean>?) {
        mOperateAdapter.updateRedPoint(data)
    }
}
