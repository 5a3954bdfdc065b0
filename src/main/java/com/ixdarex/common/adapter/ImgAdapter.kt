package com.ixdarex.common.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.ixdarex.common.R

/**
 * Pager over ready-made page views, one picture each.
 */
class ImgAdapter(private val views: List<View>, private val context: Context) : PagerAdapter() {

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /** Gives every page a black background, as used once the opening transition has ended. */
    fun updateBgBlack() {
        for (view in views) {
            view.findViewById<View>(R.id.pic_ll)?.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack))
        }
    }
}
