/*
 * Turns integer codes into resources and picker data for the room status screens. Status codes map
 * to drawable ids, type codes map to picker lists and picker titles, and getSelectedPosition finds
 * where a stored value sits in such a list. Every function is stateless on a singleton object, so
 * calls can come in any order. getRoomTypeInfo and getTitleByType both switch on a type code, but
 * lists exist for types 1 to 7 while titles exist only for 1 to 5.
 */
package com.beldavik.xpms.roomstatus.util

import android.content.Context
import android.widget.TextView
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.utils.StringUtils
import com.beldavik.xpms.roomstatus.R

object BusinessUtil {

    /**
     * Maps a room status code to a drawable id. Code 0 and any code not listed below, negatives
     * included, resolve to ic_all_room, so an unknown status shows the all-rooms icon instead of
     * failing.
     */
    fun getRoomStatusDrawable(type: Int): Int {
        return when (type) {
            0 -> {
                R.drawable.ic_all_room
            }
            //空净
            11 -> {
                R.drawable.ic_empty_clean
            }
            //空脏
            12 -> {
                R.drawable.ic_empty_dirty
            }
            //住净
            13 -> {
                R.drawable.ic_real_enter
            }
            //住脏
            14 -> {
                R.drawable.ic_real_dirty
            }
            //维修
            21 -> {
                R.drawable.ic_maintain
            }
            //锁房
            22 -> {
                R.drawable.ic_lock_room
            }
            //故障
            23 -> {
                R.drawable.ic_break_down
            }
            // Codes match exactly, not by range, so 96 or 63 falls through to the else branch.
            91 -> R.drawable.ic_today_arrive
            92 -> R.drawable.ic_today_leave
            93 -> R.drawable.ic_hour_room
            94 -> R.drawable.ic_group_room
            95 -> R.drawable.ic_night_room
            61 -> {
                R.drawable.ic_bill_not_equal
            }
            62 -> {
                R.drawable.ic_fill_mian
            }
            else -> {
                R.drawable.ic_all_room
            }
        }
    }

    /**
     * 获取首抓取的房型信息
     */
    fun getRoomTypeInfo(type: Int): ArrayList<SingleTextPickerView.CardBean> {
        // Types 1 to 7 each fill eleven entries whose ids run 0 to 10, because 0..10 is inclusive.
        // Each label is a fixed prefix plus the id, and any other type returns the empty list.
        val cardBeans = ArrayList<SingleTextPickerView.CardBean>()
        when (type) {
            1 -> {
                for (i in 0..10) {
                    val s = "房型 $i"
                    cardBeans.add(SingleTextPickerView.CardBean(i, s))
                }
            }
            2 -> {
                for (i in 0..10) {
                    // This is string concatenation, not arithmetic: i = 3 gives "1103" and i = 10
                    // gives "11010", so the labels differ in length.
                    val s = "110$i"
                    cardBeans.add(SingleTextPickerView.CardBean(i, s))
                }
            }
            3 -> {
                for (i in 0..10) {
                    val s = "计划$i"
                    cardBeans.add(SingleTextPickerView.CardBean(i, s))
                }
            }
            4 -> {
                for (i in 0..10) {
                    val s = "支付方式$i"
                    cardBeans.add(SingleTextPickerView.CardBean(i, s))
                }
            }
            5 -> {
                for (i in 0..10) {
                    val s = "项目的名称$i"
                    cardBeans.add(SingleTextPickerView.CardBean(i, s))
                }
            }
            // Types 6 and 7 build the same labels as types 4 and 5 respectively.
            6 -> {
                for (i in 0..10) {
                    val s = "支付方式$i"
                    cardBeans.add(SingleTextPickerView.CardBean(i, s))
                }
            }
            7 -> {
                for (i in 0..10) {
                    val s = "项目的名称$i"
                    cardBeans.add(SingleTextPickerView.CardBean(i, s))
                }
            }
        }
        return cardBeans
    }

    fun getRoomTimeInfo(context: Context): ArrayList<SingleTextPickerView.CardBean> {
        // Builds ten fixed entries with ids 0 to 9 in display order. The first six pass the same
        // literal as both texts, while the last four take their first text from localized
        // resources and keep a short clock string as the second. A new list is built on every
        // call.
        val cardBeans = ArrayList<SingleTextPickerView.CardBean>()
        val cardBean1 = SingleTextPickerView.CardBean(0, "18:00", "18:00")
        val cardBean2 = SingleTextPickerView.CardBean(1, "19:00", "19:00")
        val cardBean3 = SingleTextPickerView.CardBean(2, "20:00", "20:00")
        val cardBean4 = SingleTextPickerView.CardBean(3, "21:00", "21:00")
        val cardBean5 = SingleTextPickerView.CardBean(4, "22:00", "22:00")
        val cardBean6 = SingleTextPickerView.CardBean(5, "23:00", "23:00")
        val cardBean7 = SingleTextPickerView.CardBean(6, context.getString(R.string.next_day_one_oclock), "1:00")
        val cardBean8 = SingleTextPickerView.CardBean(7, context.getString(R.string.next_day_two_oclock), "2:00")
        val cardBean9 = SingleTextPickerView.CardBean(8, context.getString(R.string.next_day_three_oclock), "3:00")
        val cardBean10 = SingleTextPickerView.CardBean(9, context.getString(R.string.next_day_four_oclock), "4:00")
        cardBeans.add(cardBean1)
        cardBeans.add(cardBean2)
        cardBeans.add(cardBean3)
        cardBeans.add(cardBean4)
        cardBeans.add(cardBean5)
        cardBeans.add(cardBean6)
        cardBeans.add(cardBean7)
        cardBeans.add(cardBean8)
        cardBeans.add(cardBean9)
        cardBeans.add(cardBean10)
        return cardBeans
    }


    /**
     * 根据类型获取pop的标题
     */
    fun getTitleByType(context: Context, type: Int): String {
        // Any type outside 1 to 5, including 6 and 7 that getRoomTypeInfo still fills, yields an
        // empty string rather than an error.
        return when (type) {
            1 -> context.getString(R.string.choose_room_type)
            2 -> context.getString(R.string.select_room_number)
            3 -> context.getString(R.string.select_room_price_plan)
            4 -> context.getString(R.string.select_breakfast_type)
            5 -> context.getString(R.string.select_pay_way)
            else -> ""
        }
    }

    /**
     * 获取pop默认选中的item的position
     */
    fun getSelectedPosition(key: String, items: ArrayList<SingleTextPickerView.CardBean>): Int {
        // Returns the first index whose getRealPickerViewText() equals key. No match, or an empty list,
        // returns 0, so callers cannot tell "not found" from "first item".
        val size = items.size
        for (i in 0 until size) {
            // Kotlin == compares by equals, not by reference.
            if (items[i].getRealPickerViewText() == key) {
                return i
            }
        }
        return 0
    }

    /**
     * 判断TextView是否为空
     */
    fun isTextViewEmpty(textView: TextView): Boolean {
        // Reads the current text as a String on each call; whether whitespace-only text counts as
        // empty is decided by StringUtils.isEmpty.
        return StringUtils.isEmpty(textView.text.toString())
    }
}
