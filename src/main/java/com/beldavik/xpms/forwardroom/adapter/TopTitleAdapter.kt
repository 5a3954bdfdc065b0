/*
 * Binds TopTitleBean entries into date header cells, each showing a date or the business-date
 * label, a weekday, an optional red line and a room stock count. Colors and a rounded background
 * are chosen by whether the day is past, today or future, a weekend, or inside a holiday. The
 * holiday list stays empty until init() loads it as JSON from MMKV under "HOLIDAY", and while it
 * is empty every cell takes the non-holiday path. bindData sets the texts first, then the stock
 * label, then the holiday styling, which may overwrite the date text with a holiday name.
 */
package com.beldavik.xpms.forwardroom.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.common.HolidayBean
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.forwardroom.R
import com.beldavik.xpms.forwardroom.model.TopTitleBean
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import com.tencent.mmkv.MMKV
import org.jetbrains.anko.textColor

class TopTitleAdapter : BaseRecyclerAdapter<TopTitleBean>() {
    /**
     * Holiday ranges loaded by init(); the list starts empty and init() only ever replaces it,
     * never clears it.
     */
    private var mHolidayList: MutableList<HolidayBean> = ArrayList()
    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<TopTitleBean> {
        return TopTitleHolder(parent.context, parent)
    }

    inner class TopTitleHolder(context: Context, root: ViewGroup) : CommonHolder<TopTitleBean>(context, root, R.layout.forward_item_top_title) {
        private var contentTv: TextView? = null
        private var lineTv: TextView? = null
        private var weekTv: TextView? = null
        private var roomNumTv: TextView? = null
        private var contentLl: LinearLayout? = null
        override fun findViews(itemView: View) {
            contentTv = itemView.findViewById(R.id.content_tv)
            lineTv = itemView.findViewById(R.id.red_line_tv)
            weekTv = itemView.findViewById(R.id.week_tv)
            contentLl = itemView.findViewById(R.id.content_ll)
            roomNumTv = itemView.findViewById(R.id.room_num_tv)
        }

        override fun bindData(topTitleBean: TopTitleBean) {
            // The branches here and below treat isWhichDay as 0 for the business date itself,
            // negative for past days and positive for future ones.
            if (topTitleBean.isWhichDay == 0) {
                contentTv?.text = context.getString(R.string.forward_business_date)
            } else {
                contentTv?.text = topTitleBean.date

            }

            weekTv?.text = topTitleBean.week
            lineTv?.setVisible(topTitleBean.isYesterDay)

            roomNumTv?.let {
                dealRoomNum(it, topTitleBean)
            }


            // All three views must have been found in findViews; the !! here throws if the layout
            // lacks any of them.
            if (mHolidayList.isNotEmpty()) {
                // 表示在节假日范围内
                dealHolidayIn(contentTv!!, weekTv!!, contentLl!!, topTitleBean)

            } else {
                // 不在节假日范围内
                dealHolidayOut(contentTv!!, weekTv!!, contentLl!!, topTitleBean)
            }
        }

        /**
         * A null roomStock hides the label. Zero or below shows the full-room text, and a positive
         * stock shows the number followed by the unit string, so 5 gives "5 " plus forward_jian.
         * The color then depends on whether the day is past and, for positive stock only, on
         * isWeek.
         */
        private fun dealRoomNum(roomNumTv: TextView, topTitleBean: TopTitleBean) {

            when {
                topTitleBean.roomStock == null -> {
                    roomNumTv.setVisible(false)
                }
                else -> {
                    roomNumTv.setVisible(true)
                    val stock = topTitleBean.roomStock!!
                    if (stock <= 0) {  // 表示满房
                        roomNumTv.text = context.getString(R.string.forward_full_stock_room)
                        // The full-room color ignores weekIndex and varies only on whether the day
                        // is past.
                        if (topTitleBean.isWhichDay < 0) {
                            roomNumTv.textColor = ContextCompat.getColor(context, R.color.cA3E72929)

                        } else {
                            roomNumTv.textColor = ContextCompat.getColor(context, R.color.cFFE72929)

                        }
                    } else {
                        val showText = "$stock ${context.getString(R.string.forward_jian)}"
                        roomNumTv.text = showText
                        if (isWeek(topTitleBean.weekIndex)) { // 周末
                            if (topTitleBean.isWhichDay < 0) { // 过去
                                roomNumTv.textColor = ContextCompat.getColor(context, R.color.cA3E72929)
                            } else {
                                roomNumTv.textColor = ContextCompat.getColor(context, R.color.cFFE72929)
                            }
                        } else {
                            if (topTitleBean.isWhichDay < 0) { // 过去
                                roomNumTv.textColor = ContextCompat.getColor(context, R.color.cA3666666)
                            } else {
                                roomNumTv.textColor = ContextCompat.getColor(context, R.color.cff666666)
                            }
                        }


                    }
                }
            }
        }


        /**
         * Walks mHolidayList in order and styles the cell with the first holiday whose range
         * covers compareDate, judged by the signs of the two daysBetween intervals; the return
         * stops at that first match. If none matches, the cell falls back to non-holiday styling,
         * so a list that covers no day looks the same as an empty one.
         */
        private fun dealHolidayIn(contentTv1: TextView, weekTv1: TextView, contentLl: LinearLayout, topTitleBean: TopTitleBean) {
            for (holidayBean in mHolidayList) {
                // 表示在节假日范围内
                val startInterval = TimeUtils.daysBetween(topTitleBean.compareDate, holidayBean.holidayStartDate)
                val endInterval = TimeUtils.daysBetween(topTitleBean.compareDate, holidayBean.holidayEndDate)
                if (startInterval <= 0 && endInterval >= 0) {
                    realDealHolidayIn(contentTv1, weekTv1, contentLl, topTitleBean, holidayBean)
                    return


                }
            }
            // 此时其实只能判断为不在范围内
            dealHolidayOut(contentTv1, weekTv1, contentLl, topTitleBean)
        }

        /**
         * Every in-range day first gets white text and the full holiday background. On the
         * holiday's own date, past and future days swap the date text for holidayName while the
         * business date keeps its label. On other in-range days the date text from bindData stays,
         * and only past days switch to the alternate background.
         */
        private fun realDealHolidayIn(contentTv1: TextView, weekTv1: TextView, contentLl: LinearLayout, topTitleBean: TopTitleBean, holidayBean: HolidayBean) {
            contentTv1.textColor = ContextCompat.getColor(context, R.color.colorWhite)
            weekTv1.textColor = ContextCompat.getColor(context, R.color.colorWhite)
            contentLl.setBackgroundResource(R.drawable.shape_ff6543_radius_12)

            if (topTitleBean.compareDate == holidayBean.holidayDate) { // 表示相等则需要单独处理
                if (topTitleBean.isWhichDay == 0) {
                    contentTv1.text = context.getString(R.string.forward_business_date)
                } else if (topTitleBean.isWhichDay > 0) {// 属于未来
                    contentLl.setBackgroundResource(R.drawable.shape_ff6543_radius_12)
                    contentTv1.text = holidayBean.holidayName
                } else {
                    contentLl.setBackgroundResource(R.drawable.shape_4dff6543_radius_12)
                    contentTv1.text = holidayBean.holidayName

                }
            } else {
                // For in-range days that are not the holiday date itself, today is grouped with
                // the future (>= 0) and keeps the full background.
                if (topTitleBean.isWhichDay >= 0) {
                    contentLl.setBackgroundResource(R.drawable.shape_ff6543_radius_12)
                } else {
                    contentLl.setBackgroundResource(R.drawable.shape_4dff6543_radius_12)

                }
            }
        }

        /**
         * 不在节假日处理的方法
         */
        private fun dealHolidayOut(contentTv1: TextView, weekTv1: TextView, contentLl: LinearLayout, topTitleBean: TopTitleBean) {
            // 此时其实只能判断为不在范围内
            contentLl.setBackgroundResource(0)
            // Resetting the background to 0 just above clears a holiday shape left by a recycled
            // holder; every path also sets both text colors, so none carry over from an earlier
            // bind.
            if (isWeek(topTitleBean.weekIndex)) {  // 周末
                if (topTitleBean.isWhichDay < 0) { // 过去
                    contentTv1.textColor = ContextCompat.getColor(context, R.color.c80FF6543)
                    weekTv1.textColor = ContextCompat.getColor(context, R.color.c80FF6543)
                } else {
                    contentTv1.textColor = ContextCompat.getColor(context, R.color.cFFFF6543)
                    weekTv1.textColor = ContextCompat.getColor(context, R.color.cFFFF6543)
                }
            } else {
                // On weekdays the business date gives its date text a different color from its
                // weekday text, whereas weekend days color both texts the same.
                if (topTitleBean.isWhichDay == 0) {
                    contentTv1.textColor = ContextCompat.getColor(context, R.color.cFFFF6543)
                    weekTv1.textColor = ContextCompat.getColor(context, R.color.cD9000000)
                } else if (topTitleBean.isWhichDay < 0) { // 过去
                    contentTv1.textColor = ContextCompat.getColor(context, R.color.c66333333)
                    weekTv1.textColor = ContextCompat.getColor(context, R.color.c66333333)
                } else {
                    contentTv1.textColor = ContextCompat.getColor(context, R.color.cD9000000)
                    weekTv1.textColor = ContextCompat.getColor(context, R.color.cD9000000)
                }

            }
        }
    }

    /**
     * Nothing in this adapter calls init(). It must run before the headers bind for holidays to
     * appear, and cells that are already bound change only when they are bound again. A null or
     * empty stored string leaves the current list untouched.
     */
    fun init() {
        val decodeString = MMKV.defaultMMKV().decodeString("HOLIDAY")
        if (!decodeString.isNullOrEmpty()) {
            mHolidayList = GsonUtil.parseString2List(decodeString, HolidayBean::class.java)
        }

    }


    /**
     * True only for weekIndex 6 or 7; both the stock and the date coloring use this to pick their
     * weekend colors.
     */
    private fun isWeek(weekIndex: Int): Boolean {
        return (weekIndex == 6 || weekIndex == 7)
    }
}
