/*
 * Holds a date range and the weekdays chosen within it. initWeeks builds seven WeekBean items and
 * enables only the weekdays that occur between startDateStr and endDateStr. getWeekends joins the
 * values of the checked, enabled items into a comma list. weeks starts null, so getWeekends
 * returns an empty string until initWeeks has run.
 */
package com.ixdarex.common.bean

import android.content.Context
import com.ixdarex.common.R
import com.ixdarex.common.utils.TimeUtils

class AdjustPriceTimeBean(var startDateStr: String?, var endDateStr: String?, var weekendDays: String) {
    var weeks: MutableList<WeekBean>? = null
    var isLeft: Boolean = true
    fun getWeekends():String{
        val builder = StringBuilder()
        weeks?.forEach {
            if (it.isCheck && it.isCanOperate){
                builder.append(it.value).append(",")
            }
        }
        // Drops the trailing comma: with Monday (2) and Friday (6) checked, "2,6," becomes "2,6";
        // with nothing checked, the result is an empty string.
        return if (builder.toString().isNotEmpty()){
            builder.toString().substring(0, builder.length - 1)
        } else {
            ""
        }
    }

    fun initWeeks(context: Context) {
        weeks = mutableListOf<WeekBean>()
        // Values run from Sunday 1 to Saturday 7, while the list order puts Monday first and
        // Sunday last.
        val monday = WeekBean(context.getString(R.string.monday), 2)
        val tuesday = WeekBean(context.getString(R.string.tuesday), 3)
        val wednesday = WeekBean(context.getString(R.string.wednesday), 4)
        val thursday = WeekBean(context.getString(R.string.thursday), 5)
        val friday = WeekBean(context.getString(R.string.friday), 6)
        val saturday = WeekBean(context.getString(R.string.saturday), 7)
        val sunday = WeekBean(context.getString(R.string.sunday), 1)
        // A set, so a weekday that occurs many times in a long range is stored once.
        val weekValues = LinkedHashSet<Int>()
        operateWeekValue(weekValues)
        monday.isCanOperate = weekValues.contains(2)
        tuesday.isCanOperate = weekValues.contains(3)
        wednesday.isCanOperate = weekValues.contains(4)
        thursday.isCanOperate = weekValues.contains(5)
        friday.isCanOperate = weekValues.contains(6)
        saturday.isCanOperate = weekValues.contains(7)
        sunday.isCanOperate = weekValues.contains(1)

        weeks?.add(monday)
        weeks?.add(tuesday)
        weeks?.add(wednesday)
        weeks?.add(thursday)
        weeks?.add(friday)
        weeks?.add(saturday)
        weeks?.add(sunday)
    }

    private fun operateWeekValue(weekValues:MutableSet<Int>){
        // Equal start and end dates take a single weekday lookup instead of building a range.
        if (startDateStr == endDateStr){
            weekValues.add(TimeUtils.getWeekIndex(startDateStr, TimeUtils.YMR_FORMAT))
        } else {
            val betweenDates =
                TimeUtils.getBetweenDates(TimeUtils.string2Date(startDateStr, TimeUtils.YMR_FORMAT),
                    TimeUtils.string2Date(endDateStr, TimeUtils.YMR_FORMAT))
            // A null result from getBetweenDates leaves the set empty, so every weekday ends up
            // disabled.
            betweenDates?.forEach {
                weekValues.add(TimeUtils.getWeekIndex(it))
            }
        }
    }
}
