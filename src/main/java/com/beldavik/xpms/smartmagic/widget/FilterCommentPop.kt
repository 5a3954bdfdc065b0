/*
 * Drop-down popup for filtering comments in four groups (channel, reply status, reply and comment
 * level), each a collapsible two-column grid with its own adapter. setData fills the groups and
 * hides any group whose list is null or empty. showPopupWindow calls recoverFromHistory on every
 * adapter before showing, and only the submit button calls saveHistory; submit then dismisses and
 * calls onSelect, so the listener can read the getters. The clear button's icon and color depend
 * on whether any adapter holds a selection, and the popup registers itself as each adapter's
 * clear-button listener for that recheck.
 */
package com.beldavik.xpms.smartmagic.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixdarex.common.bean.smartmagic.OutViewFilterListBean
import com.ixdarex.common.customview.CustomPopupWindow
import com.beldavik.xpms.smartmagic.R
import com.beldavik.xpms.smartmagic.adapter.OutViewChannelAdapter
import com.beldavik.xpms.smartmagic.adapter.OutViewLevelAdapter
import com.beldavik.xpms.smartmagic.adapter.OutViewReplyAdapter
import com.beldavik.xpms.smartmagic.adapter.OutViewStatusAdapter
import com.beldavik.xpms.smartmagic.view.IClearButtonStatusListener

class FilterCommentPop : CustomPopupWindow,IClearButtonStatusListener {


    /**
     * Inflated by initPop, which the constructor runs, so it is set before any public method can
     * use it.
     */
    private lateinit var mContentView: View

    private var mChannelLl: LinearLayout? = null
    /**
     * Adapters are built in property initializers, which run before the constructor body calls
     * initPop, so they already exist when initPop binds them.
     */
    private val mChannelAdapter = OutViewChannelAdapter()

    private val mStatusAdapter = OutViewStatusAdapter()
    private var mStatusLl: LinearLayout? = null

    private val mReplyAdapter = OutViewReplyAdapter()
    /**
     * Container of the reply group, paired with mReplyAdapter and the layout_rlv grid.
     */
    private var mLayoutLl: LinearLayout? = null

    private val mLevelAdapter = OutViewLevelAdapter()
    /**
     * Container of the comment-level group, paired with mLevelAdapter.
     */
    private var mCommentLl: LinearLayout? = null
    private lateinit var tvCancel: TextView

    /**
     * May stay null, in which case submit and dismissal notify nobody.
     */
    private var mListener: ICommentPopListener? = null
    /**
     * Shows the ic_clear_all_gray icon and cC5CBCE text when all four adapters have an empty
     * currentSelectList. Shows ic_clear_trash and cFF3A6DC4 as soon as any one adapter has a
     * selection.
     */
    override fun onStatusCheck() {
        if (mChannelAdapter.currentSelectList.isEmpty() && mStatusAdapter.currentSelectList.isEmpty()
            && mReplyAdapter.currentSelectList.isEmpty() && mLevelAdapter.currentSelectList.isEmpty()){
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_clear_all_gray),null,null,null)
            tvCancel.setTextColor(ContextCompat.getColor(context,R.color.cC5CBCE))
        }else{
            tvCancel.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_clear_trash),null,null,null)
            tvCancel.setTextColor(ContextCompat.getColor(context,R.color.cFF3A6DC4))
        }
    }


    constructor(contentView: View) : super(contentView) {
        initPop()
    }

    fun setCommentListener(listener: ICommentPopListener) {
        mListener = listener
    }

    /**
     * Restoring first and rechecking next keeps the clear button in step with the restored
     * selections before the window appears.
     */
    fun showPopupWindow() {
        updateAllAdapter()
        onStatusCheck()
        super.showDropDownFromUpNoTouch(0, 0)
    }

    private fun initPop() {
        mContentView = LayoutInflater.from(context).inflate(R.layout.popup_comment_filter, null)
        mContentView.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Replaces the content given to the constructor with the inflated filter layout.
        contentView = mContentView
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Runs on every dismissal, including the one the submit button triggers.
        setOnDismissListener {
            mListener?.onDismiss()
        }

        // Tapping the shadow area dismisses without saving, so the next showPopupWindow recovers
        // whatever was last saved.
        mContentView.findViewById<View>(R.id.view_bottom_shadow).setOnClickListener { dismiss()}

        initChannelView()
        initCommentView()
        initLayoutView()
        initStatusView()

        tvCancel = mContentView.findViewById(R.id.tv_cancel)

        // Clearing is not saved; it only sticks if the user then submits.
        tvCancel.setOnClickListener {
            clearAllSelected()
            onStatusCheck()
        }
        val tvSubmit = mContentView.findViewById<TextView>(R.id.tv_bottom_right)
        // Order matters here. History is saved first, then dismiss fires onDismiss, and onSelect
        // comes last, after the listener has already seen onDismiss.
        tvSubmit.setOnClickListener {
            saveAllAdapter()
            dismiss()
            mListener?.onSelect()
        }

        // Registered only after tvCancel is assigned, because onStatusCheck reads that lateinit
        // field.
        mChannelAdapter.setOnClearButtonListener(this)
        mStatusAdapter.setOnClearButtonListener(this)
        mReplyAdapter.setOnClearButtonListener(this)
        mLevelAdapter.setOnClearButtonListener(this)
    }

    private fun saveAllAdapter() {
        mChannelAdapter.saveHistory()
        mStatusAdapter.saveHistory()
        mReplyAdapter.saveHistory()
        mLevelAdapter.saveHistory()
    }

    private fun updateAllAdapter() {
        mChannelAdapter.recoverFromHistory()
        mStatusAdapter.recoverFromHistory()
        mReplyAdapter.recoverFromHistory()
        mLevelAdapter.recoverFromHistory()
    }

    private fun clearAllSelected(){
        mChannelAdapter.clearAllSelected()
        mStatusAdapter.clearAllSelected()
        mReplyAdapter.clearAllSelected()
        mLevelAdapter.clearAllSelected()
    }

    private fun initStatusView() {
        val rlv = mContentView.findViewById<RecyclerView>(R.id.status_rlv)
        val arrowIv = mContentView.findViewById<ImageView>(R.id.iv_status_arrow_up)
        mStatusLl = mContentView.findViewById(R.id.ll_status_view)
        rlv.layoutManager = GridLayoutManager(context, 2)
        rlv.adapter = mStatusAdapter
        arrowIv.setOnClickListener { updateRlvArrow(rlv, arrowIv) }
    }

    private fun initLayoutView() {
        val rlv = mContentView.findViewById<RecyclerView>(R.id.layout_rlv)
        mLayoutLl = mContentView.findViewById(R.id.ll_layout_view)
        val arrowIv = mContentView.findViewById<ImageView>(R.id.iv_layout_arrow_up)
        rlv.layoutManager = GridLayoutManager(context, 2)
        rlv.adapter = mReplyAdapter
        arrowIv.setOnClickListener { updateRlvArrow(rlv, arrowIv) }
    }

    private fun initCommentView() {
        val rlv = mContentView.findViewById<RecyclerView>(R.id.comment_rlv)
        val arrowIv = mContentView.findViewById<ImageView>(R.id.iv_comment_arrow_up)
        mCommentLl = mContentView.findViewById(R.id.ll_comment_view)
        rlv.layoutManager = GridLayoutManager(context, 2)
        rlv.adapter = mLevelAdapter
        arrowIv.setOnClickListener { updateRlvArrow(rlv, arrowIv) }
    }

    private fun initChannelView() {
        val rlv = mContentView.findViewById<RecyclerView>(R.id.channel_rlv)
        val arrowIv = mContentView.findViewById<ImageView>(R.id.iv_arrow_up)
        mChannelLl = mContentView.findViewById(R.id.ll_channel_view)
        rlv.layoutManager = GridLayoutManager(context, 2)
        rlv.adapter = mChannelAdapter
        arrowIv.setOnClickListener { updateRlvArrow(rlv, arrowIv) }
    }

    /**
     * Toggles one group's grid between visible and gone. The arrow points down while the grid is
     * collapsed and up while it shows.
     */
    private fun updateRlvArrow(rlv: RecyclerView, arrowIv: ImageView) {
        if (rlv.visibility == View.VISIBLE) {
            rlv.visibility = View.GONE
            arrowIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.res_ic_arrow_down))
        } else {
            rlv.visibility = View.VISIBLE
            arrowIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.res_ic_arrow_up))
        }
    }


    /**
     * A null argument changes nothing. A group with a null or empty list is hidden, and its
     * adapter keeps whatever data it had before.
     */
    fun setData(commentFilter: OutViewFilterListBean?) {
        commentFilter?.let {
            if (!it.channels.isNullOrEmpty()) {
                mChannelLl?.visibility = View.VISIBLE
                mChannelAdapter.setDataList(it.channels)
            } else {
                mChannelLl?.visibility = View.GONE
            }

            if (!it.replyComments.isNullOrEmpty()) {
                mLayoutLl?.visibility = View.VISIBLE
                mReplyAdapter.setDataList(it.replyComments)
            } else {
                mLayoutLl?.visibility = View.GONE
            }

            if (!it.commentLevels.isNullOrEmpty()) {
                mCommentLl?.visibility = View.VISIBLE
                mLevelAdapter.setDataList(it.commentLevels)
            } else {
                mCommentLl?.visibility = View.GONE
            }

            if (!it.replyStatuss.isNullOrEmpty()) {
                mStatusLl?.visibility = View.VISIBLE
                mStatusAdapter.setDataList(it.replyStatuss)
            } else {
                mStatusLl?.visibility = View.GONE
            }
        }
    }

    /**
     * Prefixes every selection with a comma: selections A and B give ",A,B", and no selection
     * gives an empty string.
     */
    fun getChannels(): String {
        var channelS = ""
        mChannelAdapter.currentSelectList.forEach {
            channelS = "$channelS,$it"
        }
        return channelS
    }

    /**
     * Only the first selection is used; returns "0" when nothing is selected.
     */
    fun getCommentLevel(): String {
        return if (mLevelAdapter.currentSelectList.isEmpty()) "0" else mLevelAdapter.currentSelectList[0]
    }

    /**
     * First selection, or "-1" when none.
     */
    fun getReplyComment(): String {
        return if (mReplyAdapter.currentSelectList.isEmpty()) "-1" else mReplyAdapter.currentSelectList[0]
    }

    /**
     * First selection, or "0" when none.
     */
    fun getReplyStatus(): String {
        return if (mStatusAdapter.currentSelectList.isEmpty()) "0" else mStatusAdapter.currentSelectList[0]
    }

    /**
     * onSelect follows a submit; onDismiss follows any dismissal.
     */
    interface ICommentPopListener {
        fun onSelect()
        fun onDismiss()
    }
}
