package com.beldavik.pms.home.adapter

import android.content.Context
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.message.Datalist
import com.beldavik.pms.home.R
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter
import org.jetbrains.anko.textColor
import java.util.ArrayList

/**
 * Right column listing the replies of the chosen type. Rows keep no lasting selection state.
 */
class ChatQuickRightAdapter(mContext: Context) : SimpleBaseAdapter(mContext) {
    private var mQuickReplyDataList: List<Datalist> = ArrayList()

    /**
     * 获取数据
     *
     * @param quickDataList 会话列表
     */
    fun setData(quickDataList: List<Datalist>) {
        // The caller's list is kept by reference, not copied.
        mQuickReplyDataList = quickDataList
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.layout_quick_item_right
    }

    override fun getItem(position: Int): Any {
        return mQuickReplyDataList[position]
    }

    override fun getContentItemCount(): Int {
        return mQuickReplyDataList.size
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = mQuickReplyDataList[position]
        holder?.let {
            val mTextTv = holder.getView<TextView>(R.id.right_name_tv)
            val mRelativeLayout = holder.getView<RelativeLayout>(R.id.right_rl)
            mTextTv.text = bean.context
            // Default colours are set on every bind so recycled rows start from the normal look.
            mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhite))
            mTextTv.textColor = ContextCompat.getColor(mContext, R.color.cD9000000)
            mRelativeLayout.setOnClickListener {
                // Colours set here are replaced by the defaults above whenever this row is bound
                // again, and notifyItemChanged below asks for that rebind.
                mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c0F000000))
                mTextTv.textColor = ContextCompat.getColor(mContext, R.color.cFF3A6DC4)
                notifyItemChanged(position)
                mListener?.onRightClick(bean)
            }
        }
    }

    private var mListener: IRightListener? = null
    interface IRightListener {
        fun onRightClick(data: Datalist)

    }

    fun setRightListener(listener: IRightListener) {
        this.mListener = listener
    }
}
