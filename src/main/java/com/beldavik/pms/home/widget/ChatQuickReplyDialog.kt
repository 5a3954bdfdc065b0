/*
 * Bottom-sheet picker for quick replies, with a left list of ChatQuickBean categories and a right
 * list of the selected category's Datalist entries. Tapping a left item replaces the right list
 * with that category's entries. Tapping a right item passes it to the listener registered through
 * setRightListener and then dismisses the dialog. setData can be called before or after onCreate:
 * before, the adapters are still null, so only the stored list takes effect and initView applies
 * it; after, the adapters are updated at once. Both paths show the first category's entries on the
 * right.
 */
package com.beldavik.pms.home.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.message.ChatQuickBean
import com.ixdarex.common.bean.message.Datalist
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.ChatQuickLeftAdapter
import com.beldavik.pms.home.adapter.ChatQuickRightAdapter

class ChatQuickReplyDialog(context: Context) : Dialog(context, R.style.TransDialogStyle) {

    private lateinit var cancelTv: TextView
    private lateinit var leftRlv: RecyclerView
    private lateinit var rightRlv: RecyclerView

    private var mQuickReplyList: List<ChatQuickBean>? = null
    private var mLeftAdapter: ChatQuickLeftAdapter? = null
    private var mRightAdapter: ChatQuickRightAdapter? = null

    /**
     * Receives the chosen reply; if none is set, a pick still dismisses the dialog.
     */
    private var mListener: IRightListener? = null

    interface IRightListener {
        fun onRightClick(data: Datalist)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_quick_reply_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        val mDialogWindow = window
        if (mDialogWindow != null) {
            mDialogWindow.setGravity(Gravity.BOTTOM)
            val mLayoutParams = mDialogWindow.attributes
            mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mDialogWindow.attributes = mLayoutParams
            // The window is pinned to the bottom, spans the full width, wraps its content height
            // and uses the bottom pop-up animation style.
            mDialogWindow.setWindowAnimations(R.style.pop_bottom_anim)
        }
        initView()
    }

    private fun initView() {
        cancelTv = findViewById(R.id.tv_cancel)
        leftRlv = findViewById(R.id.left_rlv)
        rightRlv = findViewById(R.id.right_rlv)

        cancelTv.setOnClickListener {
            dismiss()
        }

        leftRlv.layoutManager = LinearLayoutManager(context)
        rightRlv.layoutManager = LinearLayoutManager(context)
        mLeftAdapter = ChatQuickLeftAdapter(context)
        mRightAdapter = ChatQuickRightAdapter(context)

        leftRlv.adapter = mLeftAdapter
        rightRlv.adapter = mRightAdapter

        mLeftAdapter?.setLeftListener(object : ChatQuickLeftAdapter.ILeftListener {
            override fun onLeftClick(chatQuickBean: ChatQuickBean) {
                // The right adapter takes a MutableList, hence the cast of the category's
                // datalist.
                mRightAdapter?.setData(chatQuickBean.datalist as MutableList<Datalist>)
            }
        })

        mRightAdapter?.setRightListener(object : ChatQuickRightAdapter.IRightListener {
            override fun onRightClick(data: Datalist) {
                // The listener is notified before dismiss, so it gets the pick while the dialog is
                // still showing.
                mListener?.onRightClick(data)
                dismiss()
            }
        })

        // Applies a list passed to setData before onCreate, when the adapters did not exist yet.
        if (!mQuickReplyList.isNullOrEmpty()) {
            mLeftAdapter?.setData(mQuickReplyList!!)
            mRightAdapter?.setData(mQuickReplyList!![0].datalist as MutableList<Datalist>)
        }
    }

    /**
     * Reads quickList[0], so callers must pass a non-empty list.
     */
    fun setData(quickList: List<ChatQuickBean>) {
        mQuickReplyList = quickList
        mLeftAdapter?.setData(quickList)
        mRightAdapter?.setData(quickList[0].datalist as MutableList<Datalist>)
    }

    fun setRightListener(listener: IRightListener) {
        this.mListener = listener
    }
}
