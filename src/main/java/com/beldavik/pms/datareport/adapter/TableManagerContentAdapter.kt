/*
 * Builds each row of the grid's value area from a list of ManagerDataBean, alternating white and
 * light backgrounds by row parity. Rows whose titleStyle is neither 3 nor 4 get six fixed-size
 * cells: this day, month and year totals, then last day, month and year totals, with "--" for
 * missing values. Rows with style 3 or 4 stay empty. The cell width comes from the public mWidth,
 * which is read on each bind.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.ManagerDataBean
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class TableManagerContentAdapter(context: Context) : SimpleBaseAdapter(context) {

    private var mManagerList: List<ManagerDataBean> = ArrayList()
    /**
     * Width of each value cell in pixels, 88dp by default; a new value applies only to rows bound
     * after it is set.
     */
    var mWidth: Int = SizeUtils.dp2px(88F)

    fun setDataList(managerList: List<ManagerDataBean>) {
        mManagerList = managerList
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: Any?, position: Int) {
        val bean = mManagerList[position]
        val showDesc = helper.getView<LinearLayout>(R.id.show_desc_ll)
        val whiteColor = R.color.colorWhite
        // Even positions are white and odd positions are light; for example, position 3 gets
        // cFFFBFDFF.
        showDesc.background = ContextCompat.getDrawable(mContext, if (position % 2 == 0) whiteColor else R.color.cFFFBFDFF)
        // Rows are recycled, so old cells are removed before new ones are added; without this a
        // reused row would pile up cells.
        showDesc.removeAllViews()
        // Titles with style 3 or 4 keep an empty row that shows only its background.
        if (bean.titleStyle != 3 && bean.titleStyle != 4) {
            val list = ArrayList<String?>()
            list.add(bean.thisDayAll ?: "--")
            list.add(bean.thisMonthAll ?: "--")
            list.add(bean.thisYearAll ?: "--")
            list.add(bean.lastDayAll ?: "--")
            list.add(bean.lastMonthAll ?: "--")
            list.add(bean.lastYearAll ?: "--")
            for (s in list) {
                val textView = TextView(mContext)
                textView.height = SizeUtils.dp2px(40F)
                textView.maxLines = 2
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.width = mWidth
                textView.text = s
                textView.gravity = Gravity.CENTER
                val dp = 4F.dp
                textView.setPadding(dp, dp, dp, dp)
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.cFF5D6572))
                textView.textSize = 10F
                showDesc.addView(textView)
            }
        }
    }

    override fun getItemViewLayoutId(position: Int, item: Any?) = R.layout.data_report_content_item

    override fun getItem(position: Int): Any? {
        return mManagerList[position]
    }

    override fun getContentItemCount(): Int {
        return mManagerList.size
    }
}
