/*
 * Builds a vertical block for one operations-area menu: a title text above a three-column
 * staggered grid of its child items, followed by a fixed spacer. The grid and its adapter are set
 * up once during construction. setData then puts the menu name into the title and hands the child
 * list to the adapter, and updateRedPoint passes red-point data straight to the same adapter.
 */
package com.beldavik.pms.home.widget

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.extensions.dp
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.ConsoleOprationAdapter

/**
 * 运营区的界面
 */

@SuppressLint("ViewConstructor")
class OperateView(context: Context) :
    LinearLayout(context) {

    /**
     * Resolved on first use, which is only valid after the inflation in initView; initView is also
     * where the first access happens.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(
            R.id.recyclerview
        )
    }
    private val titleNameTv: TextView by lazy {
        findViewById<TextView>(
            R.id.title_name_tv
        )
    }
    private lateinit var mOperateAdapter: ConsoleOprationAdapter
    private var mAppMenuBean: AppMenuBean? = null


    init {
        orientation = VERTICAL
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_operate, this, true)
        //设置布局管理器
        recyclerView.layoutManager = object : StaggeredGridLayoutManager(3, VERTICAL) {
            // The grid never scrolls vertically by itself, and nested scrolling is turned off
            // below as well.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.isFocusable = false

        recyclerView.addItemDecoration(DividerGridItemDecoration(context))

        // 设置Adapter
        mOperateAdapter = ConsoleOprationAdapter(context)
        recyclerView.adapter = mOperateAdapter
        addHeightView()

    }

    /**
     * Added after the inflated content, so this blank TextView sits at the bottom as 16 dp of
     * spacing; its layout params exist once addView has attached it.
     */
    private fun addHeightView() {
        val view = TextView(context)
        addView(view)
        val layoutParams = view.layoutParams
        layoutParams.height = 16f.dp
        view.layoutParams = layoutParams
    }

    fun setData(appMenuBean: AppMenuBean) {
        mAppMenuBean = appMenuBean
        titleNameTv.text = appMenuBean.appResName
        mOperateAdapter.setDatas(appMenuBean.childList)
    }


    /**
     * 更新红点数据
     */
    fun updateRedPoint(data: MutableList<RedPointBean>?) {
        mOperateAdapter.updateRedPoint(data)
    }

}
