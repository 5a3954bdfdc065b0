/*
 * Shows a list of quality score records as rows with a signed score, a formatted time, a reason
 * and an appeal status. setQualityList replaces the held list and refreshes the view, and getItem
 * and getContentItemCount read from that same list. convert looks the record up by position
 * instead of using the item argument it is given. Only rows whose appealState is 1 show the more
 * icon, use the highlight colour for their status, and open QualityRankActivity when tapped.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.home.QualityFactoryScoreBean
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.activity.QualityRankActivity
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

import java.util.ArrayList

class HotelQualityAdapter constructor(context: Context) : SimpleBaseAdapter(context) {

    /**
     * This is the only backing store; it changes only through setQualityList, so the position
     * passed to convert must be below its size.
     */
    private var mQualityList: MutableList<QualityFactoryScoreBean> = ArrayList()

    /**
     * A null or empty list still clears the old rows and refreshes, so the view ends up empty.
     */
    fun setQualityList(list: List<QualityFactoryScoreBean>?) {
        mQualityList.clear()
        if (!list.isNullOrEmpty()) {
            mQualityList.addAll(list)
            notifyDataSetChanged()
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * If holder is null, every view below is null and the safe calls skip all updates.
     */
    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val scoreBean = mQualityList[position]
        val scoreTv = holder?.getView<TextView>(R.id.score_tv)
        val timeTv = holder?.getView<TextView>(R.id.time_tv)
        val commentTv = holder?.getView<TextView>(R.id.comment_tv)
        val complainTv = holder?.getView<TextView>(R.id.complain_tv)
        val moreIv = holder?.getView<ImageView>(R.id.more_iv)
        val complainTvLl = holder?.getView<LinearLayout>(R.id.complain_ll)

        // The icon's visibility is set on every bind, so a recycled row does not keep a previous
        // row's state.
        moreIv?.setVisible(scoreBean.appealState == 1)
        // The listener is attached to every row but does nothing unless appealState is 1, so taps
        // on rows in other states are ignored.
        complainTvLl?.setOnClickListener {
            if (scoreBean.appealState == 1){
                SensorsUtils.setViewNameProperties(it,"申诉")
                QualityRankActivity.startActivity(mContext, scoreBean)
            }
        }

        // Negative scores print as they are, so -2 shows "-2". Zero and positive scores get a plus
        // sign, so 0 shows "+0" and 3 shows "+3", each in its own colour.
        if (scoreBean.factorScore < 0) {
            scoreTv?.text = scoreBean.factorScore.toString()
            scoreTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF319B7F))
        } else {
            scoreTv?.text = "+${scoreBean.factorScore}"
            scoreTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cFFD3595B))
        }
        // createTime is treated as epoch milliseconds.
        timeTv?.text = TimeUtils.millis2String(scoreBean.createTime, TimeUtils.YMR_FORMAT_HM)
        commentTv?.text = scoreBean.changeReason
        complainTv?.text = getStateName(scoreBean.appealState)
        if (scoreBean.appealState == 1) {
            complainTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF3A6DC4))
        } else {
            complainTv?.setTextColor(ContextCompat.getColor(mContext, R.color.cFF333333))
        }
    }

    /**
     * Codes 1 to 4 each map to their own string. Any other code falls back to the same string as
     * code 1, so 0 shows home_appeal.
     */
    private fun getStateName(appealState: Int): String {
        val name = when (appealState) {
            1 -> { //未申诉
                mContext.getString(R.string.home_appeal)
            }
            2 -> { //已申诉
                mContext.getString(R.string.home_appeal_ing)
            }
            3 -> {//申诉成功
                mContext.getString(R.string.home_appeal_success)
            }
            4 -> { //申诉失败
                mContext.getString(R.string.home_appeal_fail)

            }
            else -> {
                mContext.getString(R.string.home_appeal)
            }
        }
        return name
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_quality_layout
    }

    override fun getItem(position: Int): Any {
        return mQualityList[position]
    }

    override fun getContentItemCount(): Int {
        return mQualityList.size
    }
}
