/*
 * Shows one hotel comment passed in through the launch intent, and either lets the user write a
 * reply or shows an existing reply, depending on which codes the comment's operations list holds.
 * start stores the comment under the "OUTER_VIEW" key and initData reads it back. initView then
 * chooses edit or view mode and wires the word counter, and doBusiness may ask the presenter for
 * the last reply. The presenter answers through the IReplyView callbacks: getSeeCommentInfo fills
 * the reply text, while submitReplyComment and deleteComment post an OperateCommentBean on the
 * event bus and close the screen. All of this logic reads the single mCommentInfoBean field.
 */
package com.beldavik.xpms.smartmagic.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.smartmagic.HotelCommentInfoBean
import com.ixdarex.common.bean.smartmagic.OperateCommentBean
import com.ixdarex.common.bean.smartmagic.SeeReplyCommentBean
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.customview.CustomDetailView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.smartmagic.R
import com.beldavik.xpms.smartmagic.presenter.ReplyViewPresenter
import com.beldavik.xpms.smartmagic.view.IReplyView

import org.jetbrains.anko.textColor

class ReplyActivity : MvpBaseActivity<IReplyView,ReplyViewPresenter>(), IReplyView {
    private lateinit var mSeeMoreLayout: View
    private lateinit var mReasonEdit: EditText
    private lateinit var mWordNumTv: TextView
    private lateinit var mBrandNameTv: TextView
    private lateinit var mTimeTv: TextView
    private lateinit var mYelpCdv: CustomDetailView
    private lateinit var mScoreCdv: CustomDetailView
    private lateinit var mTimeCdv: CustomDetailView
    private lateinit var mEnterTypeCdv: CustomDetailView
    private lateinit var mCommentCdv: CustomDetailView
    private lateinit var mStatusTopCdv: CustomDetailView
    private lateinit var mSeeContentTv: TextView
    private lateinit var mEditLayout: RelativeLayout
    private lateinit var mSeeReplyLayout: RelativeLayout
    private lateinit var mBottomLayout: LinearLayout
    private lateinit var mDeleteLineTv: TextView
    private lateinit var mDeleteReplyTv: TextView
    private lateinit var mSubmitTv: TextView
    /**
     * Comment being shown; stays null when the launch bundle lacks it, so every use below either
     * checks it or reads it through safe calls.
     */
    private var mCommentInfoBean: HotelCommentInfoBean ? = null

    companion object {
        /**
         * The "OUTER_VIEW" key must match the one read in initData; the bean goes in as a
         * Serializable extra.
         */
        fun start(context: Context, outerViewBean: HotelCommentInfoBean?) {
            val intent = Intent(context, ReplyActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("OUTER_VIEW",outerViewBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.reply_activity
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A missing bundle and a missing extra both yield null through the safe call and nullable
        // cast, and the screen then finishes.
        mCommentInfoBean = bundle?.getSerializable("OUTER_VIEW") as HotelCommentInfoBean ?
        if (mCommentInfoBean == null) {
            finish()
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mEditLayout = findView(R.id.edit_rl)
        mSeeReplyLayout = findView(R.id.see_reply_rl)
        mBottomLayout = findView(R.id.bottom_ll)
        mDeleteLineTv = findView(R.id.delete_line_tv)
        mDeleteReplyTv = findView(R.id.delete_reply_tv)
        mSubmitTv = findView(R.id.submit_rank_tv)
        mSeeMoreLayout = findView(R.id.see_more_ll)
        mReasonEdit = findView(R.id.reason_edit)
        mWordNumTv = findView(R.id.word_num_tv)
        mBrandNameTv = findView(R.id.brand_name_tv)
        mTimeTv = findView(R.id.time_tv)
        mYelpCdv = findView(R.id.yelp_cdv)
        mScoreCdv = findView(R.id.score_cdv)
        mTimeCdv = findView(R.id.time_cdv)
        mEnterTypeCdv = findView(R.id.enter_type_cdv)
        mCommentCdv = findView(R.id.comment_cdv)
        mStatusTopCdv = findView(R.id.status_top_cdv)
        mSeeContentTv = findView(R.id.see_content_tv)

        // Operation code 3 selects edit mode, which shows the editor and bottom buttons and hides
        // the read-only reply; any other list, or a null list, gives view mode.
        if (mCommentInfoBean != null && mCommentInfoBean?.operations?.contains(3) == true) {
            mCommonTitleBar.setCenterTextView(getString(R.string.smartmagic_reply_comment))
            title = "回复评论"
            mEditLayout.visibility = View.VISIBLE
            mSeeReplyLayout.visibility = View.GONE
            mBottomLayout.visibility = View.VISIBLE
        } else {
            mCommonTitleBar.setCenterTextView(getString(R.string.smartmagic_see_comment))
            title = "查看回复"
            mEditLayout.visibility = View.GONE
            mSeeReplyLayout.visibility = View.VISIBLE
            mBottomLayout.visibility = View.GONE
        }
        // The delete button and its divider line depend only on code 4, separately from the edit
        // or view choice above.
        if (mCommentInfoBean != null && mCommentInfoBean?.operations?.contains(4) == true) {
            mDeleteLineTv.visibility = View.VISIBLE
            mDeleteReplyTv.visibility = View.VISIBLE
        } else {
            mDeleteLineTv.visibility = View.GONE
            mDeleteReplyTv.visibility = View.GONE
        }
        mDeleteReplyTv.setOnClickListener(this)
        mSubmitTv.setOnClickListener(this)

        mSeeMoreLayout.visibility = View.GONE
        // The length cap falls back to 200 when the comment gives none; the filter and the initial
        // "0/limit" label use the same fallback, so the counter and the cap agree.
        mReasonEdit.filters = arrayOf(InputFilter.LengthFilter(mCommentInfoBean?.replyWordNumLimit ?: 200))
        mWordNumTv.text = "0/${mCommentInfoBean?.replyWordNumLimit ?: 200}"
        mReasonEdit.addTextChangedListener(textWatcher())

        // Runs last because it writes into the views bound above.
        updateContent()
    }


    private fun textWatcher():TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        // Recomputes the counter, its colour and the submit button style on every edit, including
        // text placed by getSeeCommentInfo.
        override fun afterTextChanged(s: Editable?) {
            val length = s?.length
            val limit = mCommentInfoBean?.replyWordNumLimit ?: 200
            mWordNumTv.text = "$length/$limit"
            //剩余五十字，变红色
            if ((mCommentInfoBean?.replyWordNumLimit ?: 200) > 50) {
                // Turns red once fewer than 50 characters remain: with a limit of 200, 151
                // characters show red and 150 show grey. Limits of 50 or less skip this, so the
                // colour is never changed.
                if ((s?.length ?: 0) > (mCommentInfoBean?.replyWordNumLimit ?: 200) -  50) {
                    mWordNumTv.textColor = ContextCompat.getColor(mActivity,R.color.cFFD3595B)
                }else{
                    mWordNumTv.textColor = ContextCompat.getColor(mActivity,R.color.c999999)
                }
            }
            // Whitespace-only input counts as empty, so "  \n" strips to "" and gets the grey
            // style, matching the check onWidgetClick makes before submitting.
            if ((s?.length ?: 0) == 0 || s?.replace("\\s".toRegex(), "")?.isEmpty() == true) {
                mSubmitTv.background = ContextCompat.getDrawable(mActivity,R.drawable.shape_f1f3f5_d9dee8_radius_4)
            } else {
                mSubmitTv.background = ContextCompat.getDrawable(mActivity,R.drawable.shape_3a6dc4_0a000000_corner_4)
            }
        }
    }
    /**
     * Copies the comment's fields into the detail rows; does nothing when no comment was passed.
     */
    private fun updateContent() {
        if (mCommentInfoBean != null) {
            mBrandNameTv.text = mCommentInfoBean!!.channel
            mTimeTv.text = mCommentInfoBean!!.commentDate
            mYelpCdv.setRightText(CommonUtils.getCommentLevelStr(mActivity, mCommentInfoBean!!.commentLevel))
            mScoreCdv.setRightText(DoubleUtil.addComma(mCommentInfoBean!!.userScore.toString()) + " " + mActivity.getString(R.string.outview_score))
            mTimeCdv.setRightText(mCommentInfoBean!!.checkinDate)
            mEnterTypeCdv.setRightText(mCommentInfoBean!!.layoutName)
            // commentHighlight is parsed as HTML and flattened to plain text, so markup tags are
            // not shown.
            mCommentCdv.setRightText(Html.fromHtml(mCommentInfoBean!!.commentHighlight).toString())

            // The status row appears only when showReplyAuditStatus is 1. Status 3 shows in red,
            // with replyFailReason on a second line when one is present; other statuses show in
            // grey.
            if (mCommentInfoBean!!.showReplyAuditStatus == 1) {
                mStatusTopCdv.visibility = View.VISIBLE
                val statusStr = CommonUtils.getStatusStr(mActivity, mCommentInfoBean!!.replyStatus)
                if (mCommentInfoBean!!.replyStatus == 3) {
                    mStatusTopCdv.updateRightColor(ContextCompat.getColor(mActivity,R.color.cFFE72929))
                    if (mCommentInfoBean!!.replyFailReason.isNullOrEmpty()) {
                        mStatusTopCdv.setRightText(statusStr)
                    } else {
                        mStatusTopCdv.setRightText(statusStr + "\n" + mCommentInfoBean!!.replyFailReason)
                    }
                } else {
                    mStatusTopCdv.updateRightColor(ContextCompat.getColor(mActivity,R.color.cff666666))
                    mStatusTopCdv.setRightText(statusStr)
                }
            } else {
                mStatusTopCdv.visibility = View.GONE
            }
            // Status 3 relabels the submit button with the reply-again string; the same status
            // picks the analytics name on click.
            if (mCommentInfoBean!!.replyStatus == 3) {
                mSubmitTv.text = getString(R.string.smartmagic_reply_again)
            }else{
                mSubmitTv.text = getString(R.string.smartmagic_reply)
            }
        }
    }

    override fun doBusiness() {
        if (mCommentInfoBean != null) {
            // Fetches the existing reply when code 2 is present, or when code 3 is present and
            // showLastReply is 1; the result arrives in getSeeCommentInfo.
            if (mCommentInfoBean!!.operations?.contains(2) == true
                    || (mCommentInfoBean!!.operations?.contains(3) == true && mCommentInfoBean!!.showLastReply == 1)) {
                presenter.getCommentInfo(UserCenter.getInstance(mActivity).loginHotelBean.id, mCommentInfoBean!!.channelCode,
                        mCommentInfoBean!!.commentId)
            }
        }
    }

    /**
     * Handles the two listeners set in initView: delete asks for confirmation first, and submit
     * sends the reply.
     */
    override fun onWidgetClick(view: View?) {
        when(view?.id) {
            R.id.delete_reply_tv -> {
                SensorsUtils.setViewNameProperties(view,"删除回复")
                val dialog = ConfirmDialog(mActivity)
                dialog.setMessage(getString(R.string.smartmagic_confirm_delete))
                dialog.setNoColor(R.color.cFF3A6DC4)
                // The dialog's "no" button carries the confirm label and runs the delete, while
                // the "yes" button carries cancel and only dismisses.
                dialog.setNoOnclickListener(resources.getString(R.string.sure)) {
                    if (mCommentInfoBean != null) {
                        presenter.deleteComment(UserCenter.getInstance(mActivity).loginHotelBean.id, mCommentInfoBean!!.channelCode,
                                mCommentInfoBean!!.commentId)
                    }
                    dialog.dismiss()
                }
                dialog.setYesOnclickListener(resources.getString(R.string.cancel)) {
                    dialog.dismiss()
                }
                dialog.show()
            }
            R.id.submit_rank_tv -> {
                // A click with empty or whitespace-only text does nothing and shows no message.
                if (!mReasonEdit.text.toString().isEmpty() && !mReasonEdit.text.toString().replace("\\s".toRegex(), "").isEmpty()) {
                    if (mCommentInfoBean?.replyStatus == 3) {
                        SensorsUtils.setViewNameProperties(view,"重新回复")
                    } else {
                        SensorsUtils.setViewNameProperties(view,"回复")
                    }
                    if (mCommentInfoBean != null) {
                        // These keys are the request fields passed to the presenter; the reply
                        // text is sent as typed, without trimming.
                        val params = LinkedHashMap <String,Any>()
                        params["hotelId"] = UserCenter.getInstance(mActivity).loginHotelBean.id
                        params["channel"] = mCommentInfoBean!!.channelCode
                        params["commentId"] = mCommentInfoBean!!.commentId
                        params["replyCommentContent"] = mReasonEdit.text.toString()
                        params["roomId"] = mCommentInfoBean!!.roomId
                        presenter.submitReplyComment(params)
                    }
                }
            }
        }
    }

    override fun createPresenter(): ReplyViewPresenter = ReplyViewPresenter(mActivity)

    override fun getSeeCommentInfo(data: SeeReplyCommentBean?) {
        // Uses the same condition as the second branch in doBusiness. In edit mode the last reply
        // pre-fills the editor so it can be changed; otherwise it goes into the read-only text
        // view.
        if (mCommentInfoBean?.operations?.contains(3) == true
                && mCommentInfoBean?.showLastReply == 1) {
            mReasonEdit.setText(data?.replyCommentContent)
        }else{
            mSeeContentTv.text = data?.replyCommentContent
        }
    }

    override fun submitReplyComment() {
        val bean = OperateCommentBean()
        bean.commentId = mCommentInfoBean?.commentId ?: ""
        bean.channelCode = mCommentInfoBean?.channelCode ?: ""
        // opearteComment is 1 for a submitted reply and 2 for a deletion, so event bus listeners
        // can tell the cases apart; the ids fall back to empty strings if the comment is missing.
        bean.opearteComment = 1
        EventBusUtils.postEvent(bean)
        ToastUtils.showShort(getString(R.string.smartmagic_submit_success))
        finish()
    }

    override fun deleteComment() {
        val bean = OperateCommentBean()
        bean.commentId = mCommentInfoBean?.commentId ?: ""
        bean.channelCode = mCommentInfoBean?.channelCode ?: ""
        bean.opearteComment = 2
        EventBusUtils.postEvent(bean)
        ToastUtils.showShort(getString(R.string.smartmagic_delete_success))
        finish()
    }

    /**
     * Type 1 uses the page loading state and other types use the progress HUD; onCompleted and
     * onError undo the matching one.
     */
    override fun showProgress(type: Int) {
        if (type == 1) {
            loading()
        }else{
            showProgressHUD(type)
        }
    }

    override fun onCompleted(type: Int) {
        if (type == 1) loadComplete()
        else dismissProgressHUD(type)
    }

    /**
     * The error message is toasted after the indicator is dismissed; a null throwable yields a
     * null message.
     */
    override fun onError(e: Throwable?, type: Int) {
        if (type == 1) loadComplete()
        else dismissProgressHUD(type)
        ToastUtils.showShort(e?.message)
    }
}
