/*
 * Renders the date header cells of a horizontal date strip, colouring each cell by weekday, by
 * holiday and by whether it is before, on or after the business day. Holiday ranges are read from
 * MMKV by init(), which must run before binding. Until it runs, or if nothing is stored, every
 * cell takes the plain weekday styling. bindData first sets the text, then routes to the holiday
 * path or the plain path. The holiday path can replace the text with the holiday name.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.common.HolidayBean
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.model.TopTitleBean
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder
import com.tencent.mmkv.MMKV

class TopTitleAdapter : BaseRecyclerAdapter<TopTitleBean>() {
    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<TopTitleBean> {
        return TopTitleHolder(parent.context, parent)
    }

    private var mHolidayList: List<HolidayBean> = ArrayList()

    /**
     * 设置节假日数据
     */
    fun init() {
        // Reads the JSON stored under "HOLIDAY". A missing or empty value leaves the earlier list
        // in place, so calling init again never clears loaded holidays.
        val holidayJson = MMKV.defaultMMKV().decodeString("HOLIDAY")
        if (!holidayJson.isNullOrEmpty()) {
            mHolidayList = GsonUtil.parseString2List(holidayJson, HolidayBean::class.java)
        }
    }

    /**
     * Only weekIndex 6 and 7 count as weekend; any other value, including 0, gets weekday styling.
     */
    private fun isWeek(weekIndex: Int): Boolean {
        return weekIndex == 6 || weekIndex == 7
    }

    inner class TopTitleHolder(context: Context, parent: ViewGroup) :
        CommonHolder<TopTitleBean>(context, parent, R.layout.item_top_title) {
        private var contentTv: TextView? = null
        private var weekTv: TextView? = null
        private var contentLl: LinearLayout? = null

        override fun findViews(itemView: View) {
            contentTv = itemView.findViewById(R.id.content_tv)
            weekTv = itemView.findViewById(R.id.week_tv)
            contentLl = itemView.findViewById(R.id.content_ll)
        }

        override fun bindData(topTitleBean: TopTitleBean) {

            // isWhichDay 0 marks the business day, which shows a fixed label instead of its date.
            // Negative values are earlier days and positive values are later days.
            if (topTitleBean.isWhichDay == 0) {
                contentTv?.text = context.getString(R.string.forward_business_date)
            } else {
                contentTv?.text = topTitleBean.date
            }
            weekTv?.text = topTitleBean.week

            // The !! calls assume findViews located all three views in item_top_title.
            if (mHolidayList.isNotEmpty()) {
                dealHolidayIn(contentTv!!, weekTv!!, contentLl!!, topTitleBean)
            } else {
                dealHolidayOut(contentTv!!, weekTv!!, contentLl!!, topTitleBean)
            }
        }

        private fun dealHolidayIn(
            contentTv: TextView,
            weekTv: TextView,
            contentLl: LinearLayout,
            topTitleBean: TopTitleBean
        ) {
            // The cell counts as inside a holiday when the day difference to the holiday's start
            // is zero or less and the difference to its end is zero or more. Only the first
            // matching holiday is used; if none matches, the plain styling applies.
            for (holidayBean in mHolidayList) {
                val startDateDiffDays =
                    TimeUtils.daysBetween(topTitleBean.compareDate, holidayBean.holidayStartDate)
                val endDateDiffDays =
                    TimeUtils.daysBetween(topTitleBean.compareDate, holidayBean.holidayEndDate)
                if (startDateDiffDays <= 0 && endDateDiffDays >= 0) {
                    realDealHolidayIn(contentTv, weekTv, contentLl, topTitleBean, holidayBean)
                    return
                }
            }
            dealHolidayOut(contentTv, weekTv, contentLl, topTitleBean)
        }

        private fun realDealHolidayIn(
            contentTv: TextView,
            weekTv: TextView,
            contentLl: LinearLayout,
            topTitleBean: TopTitleBean,
            holidayBean: HolidayBean
        ) {
            // Every holiday cell gets white text and the solid background; the branches below only
            // switch earlier days to shape_4dff6543_radius_12.
            contentTv.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            weekTv.setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            contentLl.setBackgroundResource(R.drawable.shape_ff6543_radius_12)
            // Only the holidayDate itself shows the holiday name, and only if it is not the
            // business day, which keeps its fixed label. The other days of the range keep their
            // date text.
            if (topTitleBean.compareDate == holidayBean.holidayDate) {
                if (topTitleBean.isWhichDay == 0) {
                    contentTv.text = context.getString(R.string.forward_business_date)
                } else {
                    if (topTitleBean.isWhichDay > 0) {
                        contentLl.setBackgroundResource(R.drawable.shape_ff6543_radius_12)
                        contentTv.text = holidayBean.holidayName
                    } else {
                        contentLl.setBackgroundResource(R.drawable.shape_4dff6543_radius_12)
                        contentTv.text = holidayBean.holidayName
                    }
                }
            } else if (topTitleBean.isWhichDay >= 0) {
                contentLl.setBackgroundResource(R.drawable.shape_ff6543_radius_12)
            } else {
                contentLl.setBackgroundResource(R.drawable.shape_4dff6543_radius_12)
            }
        }

        private fun dealHolidayOut(
            contentTv: TextView,
            weekTv: TextView,
            contentLl: LinearLayout,
            topTitleBean: TopTitleBean
        ) {
            // Clears any holiday background left over from the cell's last binding; each branch
            // below also resets both text colours.
            contentLl.setBackgroundResource(0)
            // On weekends, earlier days use c80FF6543 and the business day and later days use
            // cFFFF6543. On weekdays, the business day uses cFFFF6543 for the date and cD9000000
            // for the weekday, earlier days use c66333333, and later days use cD9000000.
            if (isWeek(topTitleBean.weekIndex)) {
                if (topTitleBean.isWhichDay < 0) {
                    contentTv.setTextColor(ContextCompat.getColor(context, R.color.c80FF6543))
                    weekTv.setTextColor(ContextCompat.getColor(context, R.color.c80FF6543))
                } else {
                    contentTv.setTextColor(ContextCompat.getColor(context, R.color.cFFFF6543))
                    weekTv.setTextColor(ContextCompat.getColor(context, R.color.cFFFF6543))
                }
            } else {
                if (topTitleBean.isWhichDay == 0) {
                    contentTv.setTextColor(ContextCompat.getColor(context, R.color.cFFFF6543))
                    weekTv.setTextColor(ContextCompat.getColor(context, R.color.cD9000000))
                } else {
                    if (topTitleBean.isWhichDay < 0) {
                        contentTv.setTextColor(ContextCompat.getColor(context, R.color.c66333333))
                        weekTv.setTextColor(ContextCompat.getColor(context, R.color.c66333333))
                    } else {
                        contentTv.setTextColor(ContextCompat.getColor(context, R.color.cD9000000))
                        weekTv.setTextColor(ContextCompat.getColor(context, R.color.cD9000000))
                    }
                }
            }
        }
    }


}
