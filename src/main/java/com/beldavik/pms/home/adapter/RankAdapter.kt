/*
 * Shows a grid of photo paths that may end in an add tile. setDataList fills dataList and appends
 * the "add_action" marker while there are fewer than nine entries. Each holder shows either the
 * add icon or the loaded path. A click calls the IPhotoClick listener: selectPhoto for the marker,
 * or showPhoto with the position and the view.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ixdarex.common.customview.roundedimageview.RoundedImageView
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.pms.home.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class RankAdapter : BaseRecyclerAdapter<String>() {

    interface IPhotoClick {
        fun selectPhoto()

        fun showPhoto(pos: Int, view: View)
    }

    private var mListener: IPhotoClick? = null

    override fun setDataList(datas: List<String>?) {
        dataList.clear()
        // A null or empty list leaves a single add tile.
        if (datas == null || datas.isEmpty()) {
            dataList.add("add_action")
            notifyDataSetChanged()
            return
        }
        dataList.addAll(datas)
        // For example, 8 paths give 9 items including the add tile, while 9 or more paths give no
        // add tile.
        if (dataList.size < 9) {
            dataList.add("add_action")
        }
        notifyDataSetChanged()
    }

    fun setClickListener(listener: IPhotoClick) {
        mListener = listener
    }

    override fun setViewHolder(parent: ViewGroup?, viewType: Int): CommonHolder<String> {
        return PhotoHolder(parent?.context, parent)
    }

    inner class PhotoHolder(context: Context?, parent: ViewGroup?) :
        CommonHolder<String>(context, parent, R.layout.item_rank_layout) {

        var photoIv: RoundedImageView? = null
        override fun findViews(itemView: View?) {
            photoIv = itemView?.findViewById(R.id.photo_iv)
        }

        override fun bindData(t: String?) {
            // The item is read from dataList by adapterPosition, not from the t argument.
            val data = dataList[adapterPosition]

            if (data == "add_action") {
                photoIv?.setImageResource(-1)
                photoIv?.setBackgroundResource(R.drawable.ic_add_pic)
            } else {
                GlideUtils.loadLocalRes(data, photoIv, R.drawable.logo_default)
            }
            photoIv?.setOnClickListener {
                // Which callback fires depends on the data captured at bind time, but
                // adapterPosition is read when the click happens.
                if (data == "add_action") {
                    mListener?.selectPhoto()
                } else {
                    mListener?.showPhoto(adapterPosition, photoIv!!)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }
}
