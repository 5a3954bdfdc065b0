package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.message.ChatQuickBean
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.textColor
import java.util.ArrayList

/**
 * Left column of quick reply types. Exactly one row, tracked by its position, is drawn as
 * selected.
 */
class ChatQuickLeftAdapter(mContext: Context) : SimpleBaseAdapter(mContext) {
    private var mSelectPos: Int = 0
    private var mQuickReplyList: List<ChatQuickBean> = ArrayList()

    /**
     * 获取数据
     *
     * @param quickList 会话列表
     */
    fun setData(quickList: List<ChatQuickBean>) {
        // Selection goes back to the first row on every new list, so an old index past the new end
        // is never kept.
        mSelectPos = 0
        mQuickReplyList = quickList
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.layout_quick_item_left
    }

    override fun getItem(position: Int): Any {
        return mQuickReplyList[position]
    }

    override fun getContentItemCount(): Int {
        return mQuickReplyList.size
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        // Rows are read from this adapter's own list by position, not from the item argument.
        val bean = mQuickReplyList[position]
        holder?.let {
            val mTextTv = holder.getView<TextView>(R.id.left_name_tv)
            val mSignTv = holder.getView<TextView>(R.id.left_sign_tv)
            val mRelativeLayout = holder.getView<ConstraintLayout>(R.id.left_rl)
            mTextTv.text = bean.typeName
            if (mSelectPos == position) {
                mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite))
                mTextTv.textColor = ContextCompat.getColor(mContext, R.color.cFF3A6DC4)
                mSignTv.visibility = View.VISIBLE
            } else {
                mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cFFF5F5F5))
                mTextTv.textColor = ContextCompat.getColor(mContext, R.color.cD9000000)
                mSignTv.visibility = View.GONE
            }
            // The position is captured when the row is bound. A full refresh is needed so the
            // previously selected row is also redrawn as unselected.
            mRelativeLayout.setOnClickListener {
                mSelectPos = position
                notifyDataSetChanged()
                // The listener fires after the redraw is requested. Nothing is reported if no
                // listener has been set.
                mListener?.onLeftClick(bean)
            }
        }
    }

    private var mListener: ILeftListener? = null
    interface ILeftListener {
        fun onLeftClick(chatQuickBean: ChatQuickBean)
    }

    fun setLeftListener(listener: ILeftListener) {
        this.mListener = listener
    }
}
