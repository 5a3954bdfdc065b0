/*
 * Shows a list of hotels that the user can choose from. Each row's title is built as
 * "groupHotelNo-name", and the current search key is highlighted within it. The caller fills the
 * list with setDatas or addDatas and can change the key with setKey; each of these calls redraws
 * every row. A tap on a row passes its ChooseHotel to the listener set through
 * setItemClickListener.
 */
package com.beldavik.pms.home.adapter

import android.content.Context

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.utils.SpanUtils
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class UserChooseHotelAdapter(val context: Context): SimpleBaseAdapter(context) {
    private val datas: ArrayList<ChooseHotel> = ArrayList()
    private var listener: OnItemClickListener? = null

    private var key:String ?=null


    /**
     * Replaces the whole list. A null argument is ignored, so the old rows stay on screen.
     */
    fun setDatas(datas: List<ChooseHotel>?) {
        datas?.let {
            this.datas.clear()
            this.datas.addAll(it)
            this.notifyDataSetChanged()
        }
    }

    /**
     * Appends to the current list, for example the next page of results. A null argument changes
     * nothing.
     */
    fun addDatas(datas: List<ChooseHotel>?) {
        datas?.let {
            this.datas.addAll(it)
            this.notifyDataSetChanged()
        }
    }

    fun setKey(key:String){
        this.key=key
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // Throws ClassCastException if the base adapter passes anything other than a ChooseHotel.
        item as ChooseHotel
        // Builds the title text, for example groupHotelNo "A01" and name "Seaside" give
        // "A01-Seaside". That text goes to SpanUtils.getHighLight along with the key and the
        // highlight color.
        var builder = SpanUtils.getHighLight(
            ContextCompat.getColor(mContext, R.color.cFF3A6DC4), key, java.lang.String.format(
                "%s-%s",
                item.groupHotelNo,
                item.name
            ), true, true
        );

        holder?.setText(R.id.hotel_name, builder)
        // The address parts are joined with no separator.
        holder?.setText(R.id.address_tv, item.provinceName+item.cityName+item.regionName+item.address)
        holder?.setOnClickListener(R.id.root) {
            listener?.onClick(item)
        }
        // Hides the divider only on the last row. With 3 items, the row at position 2 has no line.
        holder?.setVisible(R.id.line_tv, position != datas.size - 1)

    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_home_user_choose_hotel
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getContentItemCount(): Int {
       return datas.size
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    interface OnItemClickListener {
        fun onClick(bean: ChooseHotel)
    }
}
