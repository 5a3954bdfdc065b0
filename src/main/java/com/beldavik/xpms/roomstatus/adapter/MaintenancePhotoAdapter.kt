/*
 * Shows picked maintenance photos in a list, followed by one add tile while there are fewer than
 * MAX_PHOTO_COUNT. submitList copies the given paths and appends the ADD_ACTION marker.
 * onBindViewHolder tells the two kinds of row apart by comparing each entry with that marker, so
 * any entry equal to it renders as the add tile. Taps on the add tile call onAddClick, and taps on
 * a photo call onPhotoClick with its position and image view.
 */
package com.beldavik.xpms.roomstatus.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixdarex.common.customview.roundedimageview.RoundedImageView
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class MaintenancePhotoAdapter(
    private val onAddClick: () -> Unit,
    private val onPhotoClick: (Int, View) -> Unit
) :
    RecyclerView.Adapter<MaintenancePhotoAdapter.PhotoHolder>() {

    private val dataList = ArrayList<String>()

    /**
     * Example: 3 photos give 4 items with the add tile last, while 5 or more give only the photos.
     * Because the marker always comes last, a photo's adapter position equals its index in photos.
     */
    fun submitList(photos: List<String>) {
        dataList.clear()
        dataList.addAll(photos)
        if (dataList.size < MAX_PHOTO_COUNT) {
            dataList.add(ADD_ACTION)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.roomstatus_item_maintenance_photo, parent, false)
        return PhotoHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val item = dataList[position]
        // Holders are reused, so the old Glide request and both click listeners are removed before
        // the row is set up as either kind.
        Glide.with(holder.photoIv.context).clear(holder.photoIv)
        holder.photoContainer.setOnClickListener(null)
        holder.photoIv.setOnClickListener(null)
        if (item == ADD_ACTION) {
            holder.photoIv.setImageDrawable(null)
            // INVISIBLE keeps the image's space while the container background shows the add icon.
            holder.photoIv.visibility = View.INVISIBLE
            holder.photoIv.background = null
            holder.photoIv.scaleType = ImageView.ScaleType.CENTER
            holder.photoContainer.setBackgroundResource(R.drawable.ic_add_pic)
            holder.photoContainer.setOnClickListener {
                onAddClick.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            holder.photoIv.visibility = View.VISIBLE
            holder.photoContainer.background = null
            holder.photoIv.background = null
            holder.photoIv.scaleType = ImageView.ScaleType.CENTER_CROP
            GlideUtils.loadLocalRes(item, holder.photoIv, R.drawable.logo_default)
            holder.photoIv.setOnClickListener {
                onPhotoClick.invoke(position, holder.photoIv)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Cancels any pending load so a late image cannot land on a row after it is rebound to other
     * data.
     */
    override fun onViewRecycled(holder: PhotoHolder) {
        super.onViewRecycled(holder)
        Glide.with(holder.photoIv.context).clear(holder.photoIv)
        holder.photoIv.setImageDrawable(null)
        holder.photoIv.background = null
        holder.photoIv.visibility = View.VISIBLE
        holder.photoContainer.background = null
    }

    class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val photoContainer: FrameLayout = itemView.findViewById(R.id.photo_container)
        val photoIv: RoundedImageView = itemView.findViewById(R.id.photo_iv)
    }

    companion object {
        private const val ADD_ACTION = "add_action"
        const val MAX_PHOTO_COUNT = 5
    }
}
