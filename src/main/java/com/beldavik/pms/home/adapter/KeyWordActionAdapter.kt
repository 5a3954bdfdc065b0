/*
 * Shows keyword rows with a name and one or two values, and runs the row's bean callBack on tap.
 * findViews loads a bold font from assets once per holder and applies it to the left and right
 * values. bindData then fills the texts and, when the bean is isOnlyOne, hides the separator and
 * the right value.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.bean.home.KeyWordActionBean
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class KeyWordActionAdapter : BaseRecyclerAdapter<KeyWordActionBean>() {

    override fun setViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): CommonHolder<KeyWordActionBean> {
        return BrandHolder(parent?.context, parent)
    }

    inner class BrandHolder(context: Context?, root: ViewGroup?) :
        CommonHolder<KeyWordActionBean>(context, root, R.layout.item_key_word_layout) {

        private var keyWordRl: RelativeLayout? = null
        private var nameTv: TextView? = null
        private var leftTv: TextView? = null
        private var lineTv: TextView? = null
        private var rightTv: TextView? = null


        override fun findViews(itemView: View) {
            nameTv = itemView.findViewById(R.id.name_tv)
            leftTv = itemView.findViewById(R.id.left_tv)

            lineTv = itemView.findViewById(R.id.line_tv)
            rightTv = itemView.findViewById(R.id.right_tv)

            this.keyWordRl = itemView.findViewById(R.id.key_word_rl)

            // The font file is read once per holder creation. createFromAsset throws if the asset
            // is missing, and the !! calls require the layout to contain left_tv and right_tv.
            val tf = Typeface.createFromAsset(context.assets, "fonts/TG-TYPE-Bold.otf")
            leftTv!!.typeface = tf
            rightTv!!.typeface = tf
        }

        override fun bindData(bean: KeyWordActionBean?) {

            // When bean is null, the texts and visibility from the row's previous binding are left
            // as they were.
            if (bean != null) {
                // Visibility is set in both branches because holders are reused; otherwise a
                // single-value row could still show a right value from an earlier row.
                if (bean.isOnlyOne) {
                    lineTv?.visibility = View.GONE
                    rightTv?.visibility = View.GONE
                } else {
                    lineTv?.visibility = View.VISIBLE
                    rightTv?.visibility = View.VISIBLE
                    rightTv?.text = bean.right
                }
                nameTv?.text = bean.name
                leftTv?.text = bean.left

            }

            keyWordRl?.setOnClickListener {
                bean!!.callBack()
            }
        }

    }

}
