/*
 * Fills one list row per HotelCommentInfoBean with the channel, comment date, comment level text,
 * score, check-in date, layout name and the comment with its markup removed. Operation codes in
 * bean.operations decide whether a "more" link appears, which label it carries and which screen a
 * tap opens. A separate block shows the reply audit status, coloured red and extended with a
 * failure reason for one status code. All view types share OuterViewHolder.
 */
package com.beldavik.xpms.smartmagic.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.smartmagic.HotelCommentInfoBean
import com.ixdarex.common.customview.CustomDetailView
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.xpms.smartmagic.R
import com.beldavik.xpms.smartmagic.activity.ReplyActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

class OuterViewAdapter : BaseRecyclerAdapter<HotelCommentInfoBean>() {
    override fun setViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): CommonHolder<HotelCommentInfoBean> {
        return OuterViewHolder(parent?.context, parent)
    }

    inner class OuterViewHolder(context: Context?, parent: ViewGroup?) :
        CommonHolder<HotelCommentInfoBean>(
            context, parent,
            R.layout.item_outer_view_layout
        ) {
        private var brandNameTv: TextView? = null
        private var timeTv: TextView? = null
        private var statusTv: TextView? = null
        private var yelpCdv: CustomDetailView? = null
        private var scoreCdv: CustomDetailView? = null
        private var timeCdv: CustomDetailView? = null
        private var enterTypeTv: CustomDetailView? = null
        private var commentCdv: CustomDetailView? = null
        private var statusCdv: CustomDetailView? = null
        private var moreTv: TextView? = null
        private var moreLl: LinearLayout? = null
        private var lineTv: TextView? = null
        override fun findViews(itemView: View) {
            brandNameTv = itemView.findViewById(R.id.brand_name_tv)
            timeTv = itemView.findViewById(R.id.time_tv)
            statusTv = itemView.findViewById(R.id.status_tv)
            yelpCdv = itemView.findViewById(R.id.yelp_cdv)
            scoreCdv = itemView.findViewById(R.id.score_cdv)
            timeCdv = itemView.findViewById(R.id.time_cdv)
            enterTypeTv = itemView.findViewById(R.id.enter_type_cdv)
            commentCdv = itemView.findViewById(R.id.comment_cdv)
            statusCdv = itemView.findViewById(R.id.status_top_cdv)
            moreLl = itemView.findViewById(R.id.see_more_ll)
            moreTv = itemView.findViewById(R.id.more_tv)
            lineTv = itemView.findViewById(R.id.bottom_line_tv)

        }


        /**
         * A null bean leaves the row's views showing whatever they held before.
         */
        override fun bindData(data: HotelCommentInfoBean?) {
            data?.let { bean ->
                brandNameTv?.text = bean.channel
                timeTv?.text = bean.commentDate
                yelpCdv?.setRightText(CommonUtils.getCommentLevelStr(context, bean.commentLevel))
                // The text is the score passed through DoubleUtil.addComma, a space, and then the
                // outview_score string.
                scoreCdv?.setRightText(
                    DoubleUtil.addComma(bean.userScore.toString())
                            + " " + context.getString(R.string.outview_score)
                )
                timeCdv?.setRightText(bean.checkinDate)
                enterTypeTv?.setRightText(bean.layoutName)
                // Html.fromHtml parses the highlight markup and toString keeps only its
                // characters, so tags never reach the row.
                commentCdv?.setRightText(Html.fromHtml(bean.commentHighlight).toString())
                // The link and divider show only when operations holds at least one of 1, 2 or 3.
                // A null, empty or other-code list hides both in the else branch.
                if (!bean.operations.isNullOrEmpty()
                    && (bean.operations!!.contains(1)
                            || bean.operations!!.contains(2)
                            || bean.operations!!.contains(3))
                ) {
                    moreLl?.visibility = View.VISIBLE
                    lineTv?.visibility = View.VISIBLE
                    moreLl?.setOnClickListener {
                        // Code 1 wins: it opens PopProtocolActivity on commentUrl. In every other
                        // case ReplyActivity gets the whole bean, and the tracked view name
                        // depends only on whether 3 is present. Example: operations [2, 3] opens
                        // ReplyActivity and tags the tap with the reply name.
                        if (bean.operations!!.contains(1)) {
                            SensorsUtils.setViewNameProperties(it, "查看")
                            PopProtocolActivity.startActivity(
                                context,
                                bean.commentUrl,
                                context.getString(R.string.smartmagic_see_comment),
                                "查看回复")
                        } else {
                            if (bean.operations?.contains(3) == true) {
                                SensorsUtils.setViewNameProperties(it, "回复")
                            } else {
                                SensorsUtils.setViewNameProperties(it, "查看回复")
                            }
                            ReplyActivity.start(context, bean)
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                    // The label follows the same priority, 1 before 2 before 3; with [2, 3] it
                    // reads smartmagic_see_comment.
                    if (bean.operations!!.contains(1)) {
                        moreTv?.text = context.getString(R.string.order_detail_see)
                    } else if (bean.operations!!.contains(2)) {
                        moreTv?.text = context.getString(R.string.smartmagic_see_comment)
                    } else if (bean.operations!!.contains(3)) {
                        moreTv?.text = context.getString(R.string.smartmagic_reply)
                    }
                } else {
                    moreLl?.visibility = View.GONE
                    lineTv?.visibility = View.GONE
                }
                //状态展示
                if (bean.showReplyAuditStatus == 1) {
                    // Reached only when showReplyAuditStatus is exactly 1; any other value hides
                    // the row in the else branch.
                    statusCdv?.visibility = View.VISIBLE
                    val statusDesc = CommonUtils.getStatusStr(context, bean.replyStatus)
                    // Status 3 uses the red colour and appends replyFailReason on a second line
                    // when it is non-empty; other statuses use grey with the plain description.
                    // Both branches set the colour, because a reused holder would otherwise keep
                    // the last row's colour.
                    if (bean.replyStatus == 3) {
                        statusCdv?.updateRightColor(ContextCompat.getColor(context, R.color.cFFE72929))
                        if (bean.replyFailReason.isNullOrEmpty()) {
                            statusCdv?.setRightText(statusDesc)
                        } else {
                            statusCdv?.setRightText(statusDesc + "\n" + bean.replyFailReason)
                        }
                    } else {
                        statusCdv?.updateRightColor(ContextCompat.getColor(context, R.color.cff666666))
                        statusCdv?.setRightText(statusDesc)
                    }
                } else {
                    statusCdv?.visibility = View.GONE
                }
                // The top status text view is hidden on every bind, whatever the bean holds.
                statusTv?.visibility = View.GONE
            }
        }
    }
}
