/*
 * Shows a home-screen strip of menu entries in a non-scrolling five-column staggered grid backed
 * by HomeTopAdapter. Construction inflates the layout and wires the adapter. setData then supplies
 * the entries plus one appended extra item, while red-point data and the resource code are passed
 * on to the adapter. Because setData reads the stored resource code, setResCode should be called
 * first if the extra item's icon is to match it.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.RedPointBean
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.HomeTopAdapter

class HomeTopWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var topRlv: RecyclerView
    private lateinit var mHomeTopAdapter: HomeTopAdapter
    private lateinit var mLayoutManager: StaggeredGridLayoutManager
    private var mResCode = ""

    init {
        initView()
    }


    private fun initView() {
        View.inflate(context, R.layout.home_top_layout, this)
        topRlv = findViewById(R.id.top_rlv)
        // Fixed five-column grid that never scrolls on its own
        mLayoutManager = object : StaggeredGridLayoutManager(5, RecyclerView.VERTICAL) {
            // Returning false stops the grid from handling vertical scroll gestures itself.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        topRlv.layoutManager = mLayoutManager
        mHomeTopAdapter = HomeTopAdapter(context)
        topRlv.adapter = mHomeTopAdapter
    }

    fun setData(data: MutableList<AppMenuBean>?, spanCount: Long) {
        // Null or empty data hides the whole widget instead of showing only the extra entry.
        if (!data.isNullOrEmpty()) {
            visibility = View.VISIBLE
            // Trailing "more" entry, icon depends on the resource code
            val bean = AppMenuBean()
            if (mResCode == "lK6K5Go1") {
                bean.resourceId = R.drawable.ic_home_more_white
            } else {
                bean.resourceId = R.drawable.ic_home_more
            }
            // This appends to the caller's own list, so the list passed in is changed.
            data.add(bean)
            mHomeTopAdapter.setData(data)
        } else {
            visibility = View.GONE
        }
    }

    fun fillRedPointData(data: MutableList<RedPointBean>?) {
        this.mHomeTopAdapter.setRedPointData(data)
    }


    fun setResCode(resCode: String) {
        mResCode = resCode
        this.mHomeTopAdapter.setResCode(resCode)
    }
}
