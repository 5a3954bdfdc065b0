/*
 * Shows a wrapping set of removable chips, one TextView per preference, with its Long id stored as
 * the view tag. setData rebuilds all chips from a HobbyUser, and pushPreferItem appends one.
 * removePreferItem deletes the first chip whose tag equals the id. Tapping a chip reports its id
 * and name to the listener from setItemOnClickListener.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.order.HobbyUser
import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.xpms.order.R
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor

class UserPreferView : RelativeLayout {
    /**
     * Looked up only in onFinishInflate. Until that runs it is null, so setData and pushPreferItem
     * add nothing.
     */
    private var flowLayout: FlowLayout? = null
    private var mListener: OnItemClickListener? = null
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, -1)

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_user_prefer, this, true)
    }
    private var mSpace = SizeUtils.dp2px(12f)

    override fun onFinishInflate() {
        flowLayout = findViewById(R.id.user_prefer_list_container)
        flowLayout?.horizontalSpacing = mSpace
        flowLayout?.verticalSpacing = mSpace
        super.onFinishInflate()
    }

    fun setData(hobbyUser: HobbyUser) {
        flowLayout?.removeAllViews()
        // listIds and listNames are read as parallel lists by the same index. Each id string goes
        // through toLong, so a non-numeric id throws NumberFormatException.
        for (i in  0 until hobbyUser.listIds().size) {
            val id = hobbyUser.listIds()[i].toLong()
            val name = hobbyUser.listNames()[i]
            flowLayout?.addView(generateNewItem(id, name))
        }
    }

    fun pushPreferItem(id: Long, name: String) {
        flowLayout?.addView(generateNewItem(id, name))
    }

    /**
     * Matching uses the tag only; name plays no part. The loop stops at the first match, so with a
     * duplicate id the other chip stays.
     */
    fun removePreferItem(id: Long, name: String) {
        for (i in 0 until flowLayout!!.childCount) {
            val view = flowLayout!!.getChildAt(i) as TextView?
            if (view?.tag == id) {
                flowLayout!!.removeView(view)
                break
            }
        }
    }

    private fun generateNewItem(id: Long, valueName: String): TextView {
        val textView = TextView(context)
        textView.gravity = Gravity.CENTER
        val padding = SizeUtils.dp2px(8f)
        val paddingV = SizeUtils.dp2px(12f)
        textView.setPadding(padding, paddingV, padding, paddingV)
        textView.paint?.isFakeBoldText = false
        textView.textColor = ContextCompat.getColor(textView.context, R.color.cFF5D6572)
        textView.background =
            ContextCompat.getDrawable(textView.context, R.drawable.shape_fff5f7fa_corner_4)
        textView.textSize = 12f
        textView.text = valueName
        textView.minWidth = SizeUtils.dp2px(84f)
        textView.singleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        // removePreferItem looks for this tag. It must stay a Long for the == comparison there to
        // match.
        textView.tag = id
        textView.height = SizeUtils.dp2px(40f)
        textView.setCompoundDrawablesWithIntrinsicBounds(
            null,null,
            ContextCompat.getDrawable(textView.context,R.drawable.ic_comm_titlebar_delete_normal),null)
        // The whole chip, including its end delete icon, is one click target. With no listener
        // set, a tap does nothing.
        textView.setOnClickListener {
            if (mListener != null) {
                mListener!!.onClick(id, valueName)
            }
        }
        return textView
    }

    fun setItemOnClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        fun onClick(id: Long, name: String)
    }
}
