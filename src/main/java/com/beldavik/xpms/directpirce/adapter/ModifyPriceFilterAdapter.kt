/*
 * Lists room types as selectable chips and reports the codes of the ones picked. Selection is
 * stored in each CmRoomTypeBean's isSelect flag. A tap flips the flag, notifies the listener and
 * redraws only that row. reset clears every flag and redraws all rows. FilterHolder is an inner
 * class so its click handler can reach the adapter's listener and notifyItemChanged.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.direct.CmRoomTypeBean
import com.beldavik.pms.directpirce.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import org.jetbrains.anko.textColor

class ModifyPriceFilterAdapter(context: Context):BaseRecyclerAdapter<CmRoomTypeBean>() {
    var stateChangedLisener: StateChangedLisener?=null
    interface StateChangedLisener{
        fun onStateChanged()
    }

    fun reset(){
        dataList.forEach {
            it.isSelect = false
        }
        stateChangedLisener?.onStateChanged()
        notifyDataSetChanged()
    }

    /**
     * Joins the pmsRoomTypeCode of selected rows with commas and trims the last comma, so codes X
     * and Y give "X,Y". With nothing selected it returns an empty string.
     */
    fun getSelect() :String{
        val builder = StringBuilder()
        dataList.forEach {
            if (it.isSelect){
                builder.append(it.pmsRoomTypeCode).append(",")
            }
        }
        return if (TextUtils.isEmpty(builder.toString())) {
            ""
        } else {
            builder.toString().substring(0, builder.length - 1)
        }
    }

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<CmRoomTypeBean> {
        return FilterHolder(parent?.context,parent, R.layout.item_filter_modify_price)
    }

    inner class FilterHolder(context: Context?, root: ViewGroup?, @LayoutRes layoutRes: Int):CommonHolder<CmRoomTypeBean>(context, root, layoutRes){

        private var filterTv:TextView?=null

        override fun findViews(itemView: View?) {
            filterTv = itemView?.findViewById(R.id.filter_tv)
        }

        override fun bindData(t: CmRoomTypeBean) {
            filterTv?.text = t.pmsRoomTypeName
            // Setting the handler on each bind replaces the one left from the row's previous bean,
            // so a tap always flips the bean currently shown.
            filterTv?.setOnClickListener {
                t.isSelect = t.isSelect.not()
                stateChangedLisener?.onStateChanged()
                notifyItemChanged(adapterPosition)
            }
            showStyle(filterTv,t)
        }

        /**
         * Both branches set the text weight, color and background, because a recycled view would
         * otherwise keep the last row's style.
         */
        fun showStyle(tv: TextView?, bean: CmRoomTypeBean){
            if (bean.isSelect){
                tv?.getPaint()?.setFakeBoldText(true)
                tv?.textColor = ContextCompat.getColor(context ,R.color.cFF3A6DC4)
                tv?.background = ContextCompat.getDrawable(context ,R.drawable.shape_fff1f6ff_corner_4)
            } else {
                tv?.getPaint()?.setFakeBoldText(false)
                tv?.textColor = ContextCompat.getColor(context ,R.color.cFF5D6572)
                tv?.background = ContextCompat.getDrawable(context ,R.drawable.shape_fff5f7fa_corner_4)
            }
        }
    }
}
