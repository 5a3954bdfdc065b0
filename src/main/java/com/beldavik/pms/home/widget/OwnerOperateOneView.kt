/*
 * Shows one operating-space menu block as a header (title text and icon) above a single-column
 * list of child menu items. The constructor inflates the layout and sets up the list and its
 * OwnerOperationTwoAdapter, so every lateinit view exists before anything else runs. After that,
 * setData copies the header fields and hands childList to the adapter, and updateRedPoint forwards
 * red-point data to that same adapter.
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

//全管家首页-运营管理空间的第一种模板
class OwnerOperateOneView : LinearLayout {
    /**
     * Only a Context constructor exists, so this view is built in code rather than inflated from
     * XML, and initView runs here so that setData and updateRedPoint always find their views set.
     */
    constructor(context: Context) : super(context) {
        orientation = VERTICAL
        initView()
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var workLl: LinearLayout
    private var mAppMenuBean: AppMenuBean? = null
    private lateinit var titleNameTv: TextView
    private lateinit var titleNameIv: ImageView
    private lateinit var mOperateAdapter: OwnerOperationTwoAdapter

    private fun initView() {

        LayoutInflater.from(context).inflate(R.layout.layout_operate_one, this, true)
        recyclerView = findViewById(R.id.recyclerview)
        workLl = findViewById(R.id.work_ll)
        titleNameTv = findViewById(R.id.title_name_tv)
        titleNameIv = findViewById(R.id.title_name_iv)

        // A staggered grid with one span lays the items out as a plain vertical list. Turning off
        // vertical scrolling, together with the nested-scrolling flag below, leaves scrolling to
        // the enclosing parent.
        recyclerView.layoutManager =
            object : StaggeredGridLayoutManager(1, RecyclerView.VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        recyclerView.isNestedScrollingEnabled = false
        // Tells RecyclerView that adapter changes never change its own size, which lets it skip a
        // full relayout when items change.
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false
        // Clears whatever padding the inflated layout gives work_ll.
        workLl.setPadding(0, 0, 0, 0)
        mOperateAdapter = OwnerOperationTwoAdapter(context)
        recyclerView.adapter = mOperateAdapter
    }

    /**
     * Appends an empty TextView 16dp tall at the end of this layout as a vertical gap.
     * layoutParams is read only after addView because LinearLayout assigns default params when the
     * child is added.
     */
    private fun addHeightView() {
        val textView = TextView(context)
        addView(textView)
        val layoutParams = textView.layoutParams
        layoutParams.height = 16f.getDp() //16dp
        textView.layoutParams = layoutParams
    }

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

    /**
     * A null list is passed through unchanged, so how it is handled depends on
     * OwnerOperationTwoAdapter.
     */
    fun updateRedPoint(data: MutableList<RedPointBean>?) {
        mOperateAdapter.updateRedPoint(data)
    }
}
