/*
 * Binds channel score entries to rows that show the channel logo, the formatted score and a
 * description tinted with a colour given by the entry. One holder type is used for every row.
 */
package com.beldavik.xpms.smartmagic.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.smartmagic.ChannelScoreBean
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GlideUtils
import com.beldavik.xpms.smartmagic.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class ChannelScoreAdapter : BaseRecyclerAdapter<ChannelScoreBean>() {
    override fun setViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): CommonHolder<ChannelScoreBean> {
        return BrandHolder(parent?.context, parent)
    }

    inner class BrandHolder(context: Context?, viewGroup: ViewGroup?) :
        CommonHolder<ChannelScoreBean>(context, viewGroup, R.layout.item_brand_layout) {
        private var logoIv: ImageView? = null
        private var scoreTv: TextView? = null
        private var descTv: TextView? = null

        override fun findViews(itemView: View) {
            logoIv = itemView.findViewById(R.id.logo_iv)
            scoreTv = itemView.findViewById(R.id.score_tv)
            descTv = itemView.findViewById(R.id.desc_tv)
        }

        override fun bindData(t: ChannelScoreBean?) {
            // The logo URL is built from channelCode, and logo_default is the placeholder
            // resource.
            GlideUtils.load(
                CommonUtils.getSmartChannelUrl(t?.channelCode),
                logoIv,
                R.drawable.logo_default
            )

            // A null entry or a null score is formatted as 0.0, using the pattern "#.0".
            scoreTv?.text = CommonUtils.doubleToString(t?.score ?: 0.0, "#.0")
            descTv?.text = t?.scoreDesc

            // Color.parseColor throws on a null or unrecognised colour string. Any such failure
            // falls back to the c999999 colour resource instead of stopping the bind.
            try {
                val parseColor = Color.parseColor(t?.scoreDescColor)

                descTv?.setTextColor(parseColor)

            } catch (e: Exception) {
                descTv?.setTextColor(ContextCompat.getColor(context!!, R.color.c999999))
            }
        }
    }
}
