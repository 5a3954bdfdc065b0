/*
 * Supplies the rows of a report's fixed left description column, one row per TableBean, with each
 * name shown in a 40dp cell of up to two lines that ends in an ellipsis. Callers pass either plain
 * strings, which are wrapped into TableBean with only the name set, or a ready-made TableBean
 * list. setDataList and setTableBeanList replace the rows, addItems appends, and each of them
 * refreshes the whole list. At bind time isWhite picks the row background, a rightId other than -1
 * adds a help icon, and a tap on the text runs the bean's callBack.
 */
package com.beldavik.pms.datareport.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.datareport.TableBean
import com.ixdarex.common.extensions.dp
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.textColor

/**
 * 报表左侧描述列adapter
 */
class TableLeftAdapter(context: Context) : SimpleBaseAdapter(context) {

    /**
     * Backing list. setTableBeanList stores the caller's list by reference, so a later addItems or
     * setDataList changes that caller's list too.
     */
    private var mDescList: MutableList<TableBean> = mutableListOf()

    var mWidth = SizeUtils.dp2px(70f)
    var isWhite = false

    fun setDataList(filterGroupList: List<String>) {
        // Because the list may be one handed in earlier through setTableBeanList, clearing it here
        // also empties the caller's copy.
        mDescList.clear()
        val result = changeStringToTableBean(filterGroupList)
        setTableBeanList(result)
        notifyDataSetChanged()
    }

    fun setTableBeanList(tableList: MutableList<TableBean>) {
        mDescList = tableList
        notifyDataSetChanged()
    }

    /**
     * Sets only the name of each bean and leaves every other TableBean field at its default, so
     * ["Rooms", "Revenue"] becomes two beans. Empty input gives an empty list.
     */
    fun changeStringToTableBean(filterGroupList: List<String>): MutableList<TableBean> {
        val result = mutableListOf<TableBean>()
        filterGroupList.forEach {
            result.add(TableBean(name = it))
        }
        return result
    }


    fun addItems(filterGroupList: List<String>) {
        // On an empty list a new list replaces it instead of being appended to, so an empty list
        // handed in earlier is left untouched.
        if (mDescList.isNotEmpty()) {
            mDescList.addAll(changeStringToTableBean(filterGroupList))
        } else {
            mDescList = changeStringToTableBean(filterGroupList)
        }
        notifyDataSetChanged()
    }

    /**
     * Reads the list by index, so the position must be below getContentItemCount.
     */
    override fun getItem(position: Int): Any {
        return mDescList[position]
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.data_report_item
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // Assumes getItem returned a TableBean, which holds for every row of this adapter.
        val descBean = item as TableBean
        val showDescTv = holder?.getView(R.id.show_desc_tv) as TextView
        //设置最左边Item
        val leftParentRll = holder?.getView(R.id.left_parent_rl) as RelativeLayout
        // Views are recycled, so the background is set on every bind. isWhite is read only here,
        // which means setShowWhite has no visible effect until the rows are bound again.
        if (isWhite) {
            leftParentRll.background = ContextCompat.getDrawable(mContext, R.color.colorWhite)
        } else {
            leftParentRll.background = ContextCompat.getDrawable(mContext, R.color.cFFFBFDFF)
        }
        showDescTv.text = descBean.name
        showDescTv.setPadding(12f.dp, 0, 12f.dp, 0)
        //描述右侧帮助图标
        setDrawable(showDescTv, descBean)
        // The listener is replaced on every bind so that a recycled view runs the callBack of the
        // current bean, not the one it showed before.
        showDescTv.setOnClickListener {
            descBean.callBack.invoke()
        }
        showDescTv.height = SizeUtils.dp2px(40f)
        showDescTv.maxLines = 2
        showDescTv.ellipsize = TextUtils.TruncateAt.END
        showDescTv.textColor = ContextCompat.getColor(showDescTv.context, R.color.cFF949DA1)
        showDescTv.textSize = 10f
    }

    private fun setDrawable(textView: TextView, desc: TableBean) {
        // A rightId of -1 means no icon. Any other value shows the same ic_help_blue drawable, and
        // the id itself is not used to choose it.
        if (desc.rightId != -1) {
            textView.compoundDrawablePadding = 2f.dp
            textView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(mContext, R.drawable.ic_help_blue),
                null
            )
        } else {
            // Clears the icon and padding so that a recycled view that had a help icon does not
            // keep it.
            textView.compoundDrawablePadding = 0
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    override fun getContentItemCount(): Int {
        return mDescList.size
    }


    /**
     * Only sets the flag and does not refresh, so it should be called before data is set.
     */
    fun setShowWhite() {
        isWhite = true
    }


}
