/*
 * A RelativeLayout that inflates a layout with a date label and a list, and binds the list to a
 * MonthArriveAdapter once during construction. Each setData call then either hides the widget when
 * it gets null, or shows it with the statistics date and hands the bean's data list to the
 * adapter.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.crs.MonthArriveBean
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.MonthArriveAdapter

class MonthArriveWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var monthRlv: RecyclerView
    private lateinit var monthTimeTv: TextView
    lateinit var mMonthArriveAdapter: MonthArriveAdapter

    init {
        // Running this from init means the views and the adapter exist before any setData call.
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.month_arrive_layout, this)
        monthRlv = findViewById(R.id.month_rlv)
        monthTimeTv = findViewById(R.id.month_time_tv)

        // The list never scrolls on its own; it is shown at full height inside the parent
        monthRlv.layoutManager = object: LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        mMonthArriveAdapter = MonthArriveAdapter(context)
        monthRlv.adapter = mMonthArriveAdapter
    }

    /**
     * Null sets GONE, so the widget takes no layout space. A later non-null call sets VISIBLE
     * again, so the widget can be reused.
     */
    fun setData(data: MonthArriveBean?) {
        if (data == null) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            monthTimeTv.text = data.statisticsDate
            mMonthArriveAdapter.setData(data?.dataList)
        }
    }
}
