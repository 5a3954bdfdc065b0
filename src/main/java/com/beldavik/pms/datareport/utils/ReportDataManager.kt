/*
 * Turns report beans into the string lists a three-part table needs: column titles from the ...Top
 * methods, row labels from the ...Left methods and cell rows from the ...Right or ...Content
 * methods, plus a few summary lists for popups. For each report, the Left and Right builders walk
 * the same input in the same order, so the n-th label belongs to the n-th row. Where a Top method
 * exists, each row's cell count matches its titles. All titles come from a Resources object kept
 * in the companion, so getInstance must run before any builder that reads it. The
 * member-development titles and the "other" row label also carry a help icon whose click opens an
 * explanation dialog over the top activity.
 */
package com.beldavik.pms.datareport.utils

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import com.ixdarex.common.bean.datareport.TableBean
import com.ixdarex.common.bean.datareport.TeamRoomBean
import com.ixdarex.common.bean.datareport.TeamRoomDetailBean
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.customview.ConfirmDialog
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.bean.AllSummaryBean
import com.beldavik.pms.datareport.bean.BusinessBean
import com.beldavik.pms.datareport.bean.CateringSummaryBean
import com.beldavik.pms.datareport.bean.GuestBreakfastAttachBean
import com.beldavik.pms.datareport.bean.GuestBreakfastBean
import com.beldavik.pms.datareport.bean.HotelPayMentBean
import com.beldavik.pms.datareport.bean.ItemSummaryBean
import com.beldavik.pms.datareport.bean.MemberDevelopBean
import com.beldavik.pms.datareport.bean.MemberPromoterBean
import com.beldavik.pms.datareport.bean.PaywaySummaryBean
import com.beldavik.pms.datareport.bean.RoomSourceSumAttachBean
import com.beldavik.pms.datareport.bean.RoomSourceSumBean
import com.beldavik.pms.datareport.bean.SourceRoomDetailBean
import com.beldavik.pms.datareport.bean.StayGuestAttachBean
import com.beldavik.pms.datareport.bean.StayGuestBean
import com.beldavik.pms.datareport.bean.TotalItemBean
import com.beldavik.pms.datareport.bean.WareSummaryBean

/**
 * Keeps the context from the first getInstance call. It is used for the logged-in hotel lookup,
 * the team type and state names, and the dialog button text, while every title comes from the
 * shared mRes.
 */
class ReportDataManager(private val mContext: Context) {
    companion object {
        /**
         * The single shared object. It is set once under the lock and then returned to every
         * caller, whatever context that caller passes.
         */
        private var instance: ReportDataManager? = null

        /**
         * Resources for every title and label lookup. Because it is lateinit, any builder that
         * reads it throws if getInstance has never run, even on an object built directly with the
         * constructor.
         */
        private lateinit var mRes: Resources

        /**
         * Double-checked creation. The outer null check skips the lock once the object exists, and
         * the inner check stops a thread that waited on the lock from building a second object.
         * Later calls with a different context get the first object back and do not replace mRes.
         */
        fun getInstance(context: Context): ReportDataManager {
            if (instance == null) {
                synchronized(ReportDataManager::class.java) {
                    // mRes is assigned before the inner check, so a thread that loses the race
                    // still writes it, but only while instance was null at the outer check.
                    mRes = context.resources
                    if (instance == null) {
                        instance = ReportDataManager(context)
                    }
                }
            }
            // Cannot be null here: the object either existed at the outer check or was created
            // inside the lock.
            return instance!!
        }
    }

    //住客信息
    fun getGuestTop(): List<String> {
        // Eight column titles for the stay-guest table, in the order getGuestRight fills each row:
        // channel, arrival, departure and guest count, then four money columns.
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.guest_channel))
        topArray.add(mRes.getString(R.string.guest_start_date))
        topArray.add(mRes.getString(R.string.guest_end_date))
        topArray.add(mRes.getString(R.string.guest_person_num))
        topArray.add(mRes.getString(R.string.guest_today_price))
        topArray.add(mRes.getString(R.string.guest_room_total_money))
        topArray.add(mRes.getString(R.string.guest_had_money))
        topArray.add(mRes.getString(R.string.guest_not_had_money))
        return topArray
    }

    /**
     * One row label per guest: the room name, or "--" when the bean's room name is null. Labels
     * follow input order, so they line up with the rows from getGuestRight.
     */
    fun getGuestLeft(stayGuestList: List<StayGuestBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (stayGuestBean in stayGuestList) {
            leftArray.add(CommonUtils.changeStr(stayGuestBean.roomName ?: "--"))
        }
        return leftArray
    }

    /**
     * Four summary items for the guest popup. Each money total goes in the second constructor
     * argument with -1 in the third, the reverse of the breakfast popup below. Only the last item,
     * the unpaid amount, gets true as the final argument.
     */
    fun getGuestPopData(stayGuestAttach: StayGuestAttachBean): List<TotalItemBean> {
        val popList = ArrayList<TotalItemBean>()
        popList.add(TotalItemBean(mRes.getString(R.string.guest_today_price), stayGuestAttach.roomPriceTotal, -1, false))
        popList.add(TotalItemBean(mRes.getString(R.string.guest_room_total_money), stayGuestAttach.consumePriceTotal, -1, false))
        popList.add(TotalItemBean(mRes.getString(R.string.guest_had_money), stayGuestAttach.gatheringPriceTotal, -1, false))
        popList.add(TotalItemBean(mRes.getString(R.string.guest_not_had_money), stayGuestAttach.receivablePriceTotal, -1, true))
        return popList
    }

    /**
     * Builds one eight-cell row per guest in the same order as getGuestTop. Text fields fall back
     * to "--" when null, the guest count is printed with toString, and the four amounts go through
     * CommonUtils.changeMoney.
     */
    fun getGuestRight(stayGuestList: List<StayGuestBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        for (stayGuestBean in stayGuestList) {
            val row = ArrayList<String>()
            row.add(CommonUtils.changeStr(stayGuestBean.channel ?: "--"))
            row.add(CommonUtils.changeStr(stayGuestBean.comeDate ?: "--"))
            row.add(CommonUtils.changeStr(stayGuestBean.leaveDate ?: "--"))
            row.add(stayGuestBean.customerNum.toString())
            row.add(CommonUtils.changeMoney(stayGuestBean.price))
            row.add(CommonUtils.changeMoney(stayGuestBean.orderTotalAmount))
            row.add(CommonUtils.changeMoney(stayGuestBean.gatheringPriceSum))
            row.add(CommonUtils.changeMoney(stayGuestBean.receivables))
            rightArray.add(row)
        }
        return rightArray
    }

    /**
     * Nine titles for the breakfast table. The sixth column holds the combined package|free|manual
     * count string built in getGuestBreakfastListContent.
     */
    fun getGuestBreakfastListTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.breakfast_contactor_name))
        topArray.add(mRes.getString(R.string.breakfast_customer_num))
        topArray.add(mRes.getString(R.string.breakfast_amount))
        topArray.add(mRes.getString(R.string.breakfast_used_amount))
        topArray.add(mRes.getString(R.string.breakfast_remaining_amount))
        topArray.add(mRes.getString(R.string.breakfast_amount_detail))
        topArray.add(mRes.getString(R.string.breakfast_package_price))
        topArray.add(mRes.getString(R.string.breakfast_manual_price))
        topArray.add(mRes.getString(R.string.breakfast_total_price))
        return topArray
    }

    /**
     * Room name per breakfast record, or "--" when null. Labels keep input order so each one
     * matches its row.
     */
    fun getGuestBreakfastListLeft(breakfastList: List<GuestBreakfastBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (guestBreakfastBean in breakfastList) {
            leftArray.add(CommonUtils.changeStr(guestBreakfastBean.roomName ?: "--"))
        }
        return leftArray
    }

    /**
     * Nine cells per breakfast record, matching getGuestBreakfastListTop. Counts are printed as
     * they are with toString; the three price columns use changeMoney.
     */
    fun getGuestBreakfastListContent(breakfastList: List<GuestBreakfastBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        for (guestBreakfastBean in breakfastList) {
            val row = ArrayList<String>()
            row.add(CommonUtils.changeStr(guestBreakfastBean.contactorName ?: "--"))
            row.add(guestBreakfastBean.customerNum.toString())
            row.add(guestBreakfastBean.amount.toString())
            row.add(guestBreakfastBean.usedAmount.toString())
            row.add(guestBreakfastBean.remainingAmount.toString())
            // Joins three counts with "|" into one cell. For example, package 2, free 1 and manual
            // 0 give "2|1|0".
            row.add(
                guestBreakfastBean.packageAmount.toString()
                        + "|"
                        + guestBreakfastBean.freeAmount
                        + "|"
                        + guestBreakfastBean.manualAmount
            )
            row.add(CommonUtils.changeMoney(guestBreakfastBean.packagePrice))
            row.add(CommonUtils.changeMoney(guestBreakfastBean.manualPrice))
            row.add(CommonUtils.changeMoney(guestBreakfastBean.totalPrice))
            rightArray.add(row)
        }
        return rightArray
    }

    /**
     * Four count totals for the breakfast popup. Each count goes in the third constructor argument
     * with -1.0 in the second, unlike the guest popup. The overall amount is added last and is the
     * only item with true.
     */
    fun getGuestBreakfastListPop(guestBreakfastAttachBean: GuestBreakfastAttachBean): List<TotalItemBean> {
        val popList = ArrayList<TotalItemBean>()
        popList.add(
            TotalItemBean(
                mRes.getString(R.string.breakfast_customer_num),
                -1.0,
                guestBreakfastAttachBean.customerNum,
                false
            )
        )
        popList.add(
            TotalItemBean(
                mRes.getString(R.string.breakfast_used_amount),
                -1.0,
                guestBreakfastAttachBean.usedAmount,
                false
            )
        )
        popList.add(
            TotalItemBean(
                mRes.getString(R.string.breakfast_remaining_amount),
                -1.0,
                guestBreakfastAttachBean.remainingAmount,
                false
            )
        )
        popList.add(
            TotalItemBean(
                mRes.getString(R.string.breakfast_amount),
                -1.0,
                guestBreakfastAttachBean.amount,
                true
            )
        )
        return popList
    }

    //收益汇总
    fun getIncomeRight(incomeList: List<BusinessBean>): List<List<String>> {
        // One row per business day with five money cells: business, room, goods, catering and mod
        // revenue. getIncomeLeft supplies the date labels from the same list in the same order.
        val rightArray = ArrayList<List<String>>()
        for (businessBean in incomeList) {
            val row = ArrayList<String>()
            row.add(CommonUtils.changeMoney(businessBean.businessIncome))
            row.add(CommonUtils.changeMoney(businessBean.roomPriceIncome))
            row.add(CommonUtils.changeMoney(businessBean.goodsRevenue))
            row.add(CommonUtils.changeMoney(businessBean.cateringRevenue))
            row.add(CommonUtils.changeMoney(businessBean.modRevenue))
            rightArray.add(row)
        }
        return rightArray
    }

    /**
     * Date label per business day. substring(5) drops the first five characters, so a value shaped
     * like yyyy-MM-dd becomes MM-dd. An empty date shows "--".
     */
    fun getIncomeLeft(incomeList: List<BusinessBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (businessBean in incomeList) {
            leftArray.add(
                if (businessBean.businessDate.isEmpty()) {
                    "--"
                } else {
                    businessBean.businessDate.substring(5)
                }
            )
        }
        return leftArray
    }

    //经营汇总
    fun getOperateLeft(operateList: List<BusinessBean>): List<String> {
        // Same date labelling as getIncomeLeft, for the operating summary rows that
        // getOperateRight builds from the same list.
        val leftArray = ArrayList<String>()
        for (businessBean in operateList) {
            leftArray.add(
                if (businessBean.businessDate.isEmpty()) {
                    "--"
                } else {
                    businessBean.businessDate.substring(5)
                }
            )
        }
        return leftArray
    }

    /**
     * Eight cells per business day: available stock and pure room count as plain numbers, occPure
     * and occ through changeDoubleTwo with "%" appended, room nights through changeDoubleTwo, then
     * room income, adr and revPar through changeMoney.
     */
    fun getOperateRight(operateList: List<BusinessBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        for (businessBean in operateList) {
            val row = ArrayList<String>()
            row.add(businessBean.availableStock.toString())
            row.add(businessBean.pureRoomCount.toString())
            row.add(CommonUtils.changeDoubleTwo(businessBean.occPure) + "%")
            row.add(CommonUtils.changeDoubleTwo(businessBean.roomNights))
            row.add(CommonUtils.changeDoubleTwo(businessBean.occ) + "%")
            row.add(CommonUtils.changeMoney(businessBean.roomPriceIncome))
            row.add(CommonUtils.changeMoney(businessBean.adr))
            row.add(CommonUtils.changeMoney(businessBean.revPar))
            rightArray.add(row)
        }
        return rightArray
    }

    //结账信息-账户汇总
    fun getAllSumTop(): List<String> {
        // The account summary is a single-column table: this one title, five fixed labels from
        // getAllSumLeft and five one-cell rows from getAllSumRight.
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.sum_money))
        return topArray
    }

    /**
     * Fixed row labels. Their order must stay in step with the row order in getAllSumRight:
     * carry-over, total business, surplus, gathering, then expenditure.
     */
    fun getAllSumLeft(): List<String> {
        val leftArray = ArrayList<String>()
        leftArray.add(mRes.getString(R.string.sum_carry))
        leftArray.add(mRes.getString(R.string.sum_total_business))
        leftArray.add(mRes.getString(R.string.sum_surplus))
        leftArray.add(mRes.getString(R.string.sum_gather))
        leftArray.add(mRes.getString(R.string.sum_expend))
        return leftArray
    }

    /**
     * Builds five single-cell rows from one bean instead of walking a list. The table therefore
     * always has exactly five rows, even when every amount is zero.
     */
    fun getAllSumRight(allSummaryBean: AllSummaryBean): List<List<String>> {
        val rightArray = ArrayList<List<String>>()

        val carryoverRow = ArrayList<String>()
        carryoverRow.add(CommonUtils.changeMoney(allSummaryBean.carryoverPrice))
        rightArray.add(carryoverRow)

        val totalBusinessRow = ArrayList<String>()
        totalBusinessRow.add(CommonUtils.changeMoney(allSummaryBean.totalBusinessPrice))
        rightArray.add(totalBusinessRow)

        val surplusRow = ArrayList<String>()
        surplusRow.add(CommonUtils.changeMoney(allSummaryBean.surplusPrice))
        rightArray.add(surplusRow)

        val gatheringRow = ArrayList<String>()
        gatheringRow.add(CommonUtils.changeMoney(allSummaryBean.gatheringPrice))
        rightArray.add(gatheringRow)

        val expenditureRow = ArrayList<String>()
        expenditureRow.add(CommonUtils.changeMoney(allSummaryBean.expenditurePrice))
        rightArray.add(expenditureRow)

        return rightArray
    }

    /**
     * One single-cell row per item holding its receivable amount. getAllItemLeft labels these rows
     * with item names from the same list, and getAllItemTop supplies the single title.
     */
    fun getAllItemRight(itemSummaryList: List<ItemSummaryBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        for (itemSummaryBean in itemSummaryList) {
            val row = ArrayList<String>()
            row.add(CommonUtils.changeMoney(itemSummaryBean.receivablePrice))
            rightArray.add(row)
        }
        return rightArray
    }

    /**
     * Item name per row, or "--" when null, in the same order as getAllItemRight.
     */
    fun getAllItemLeft(itemSummaryList: List<ItemSummaryBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (itemSummaryBean in itemSummaryList) {
            leftArray.add(CommonUtils.changeStr(itemSummaryBean.itemName ?: "--"))
        }
        return leftArray
    }

    fun getAllItemTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.item_receivable))
        return topArray
    }

    //结账信息-付款方式汇总
    fun getPayWayRight(paywayList: List<PaywaySummaryBean>): List<List<String>> {
        // Four cells per payment way: consume name, then the gathered, spent and surplus amounts,
        // matching the four titles of getPayWayTop. getPayWayLeft supplies the pay way name as the
        // row label.
        val rightArray = ArrayList<List<String>>()
        for (paywaySummaryBean in paywayList) {
            val row = ArrayList<String>()
            row.add(CommonUtils.changeStr(paywaySummaryBean.consumeName))
            row.add(CommonUtils.changeMoney(paywaySummaryBean.gatheringPrice))
            row.add(CommonUtils.changeMoney(paywaySummaryBean.expenditurePrice))
            row.add(CommonUtils.changeMoney(paywaySummaryBean.surplusPrice))
            rightArray.add(row)
        }
        return rightArray
    }

    fun getPayWayLeft(paywayList: List<PaywaySummaryBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (paywaySummaryBean in paywayList) {
            leftArray.add(CommonUtils.changeStr(paywaySummaryBean.payWayName ?: "--"))
        }
        return leftArray
    }

    fun getPayWayTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.payway_project))
        topArray.add(mRes.getString(R.string.payway_gather))
        topArray.add(mRes.getString(R.string.payway_expend))
        topArray.add(mRes.getString(R.string.payway_surplus))
        return topArray
    }

    //结账信息-今天入账
    fun getManagerTop(): List<String> {
        // Six period titles: today, month and year, then the three "last" counterparts.
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.manager_today))
        topArray.add(mRes.getString(R.string.manager_month))
        topArray.add(mRes.getString(R.string.manager_year))
        topArray.add(mRes.getString(R.string.manager_last_today))
        topArray.add(mRes.getString(R.string.manager_last_month))
        topArray.add(mRes.getString(R.string.manager_last_sum))
        return topArray
    }

    /**
     * Eight titles for the consumption detail table, in the order getConsumerRight fills each row.
     */
    fun getConsumerTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.consumer_depart))
        topArray.add(mRes.getString(R.string.consumer_project))
        topArray.add(mRes.getString(R.string.consumer_money))
        topArray.add(mRes.getString(R.string.consumer_time))
        topArray.add(mRes.getString(R.string.consumer_room_num))
        topArray.add(mRes.getString(R.string.consumer_channel))
        topArray.add(mRes.getString(R.string.consumer_operate))
        topArray.add(mRes.getString(R.string.consumer_shift_name))
        return topArray
    }

    /**
     * Row labels chosen by titleOrSumFlag: 0 gives the record's serial number, 2 a subtotal label
     * and 3 a summation label. Flag 1 records get no label, and getConsumerRight skips them too,
     * so labels and rows stay paired for flags 0 to 3.
     */
    fun getConsumerLeft(hotelPaymentResults: List<HotelPayMentBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (hotelPayMentBean in hotelPaymentResults) {
            when (hotelPayMentBean.titleOrSumFlag) {
                0 -> {
                    leftArray.add(hotelPayMentBean.serialNumber.toString())
                }
                2 -> {
                    leftArray.add(mRes.getString(R.string.subtotal))
                }
                3 -> {
                    leftArray.add(mRes.getString(R.string.summation))
                }
                else -> {
                }
            }
        }
        return leftArray
    }

    /**
     * Eight cells for each record whose flag is not 1. Subtotal and summation records (flags 2 and
     * 3) are rendered with the same columns as ordinary records.
     */
    fun getConsumerRight(hotelPaymentResults: List<HotelPayMentBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        for (hotelPayMentBean in hotelPaymentResults) {
            if (hotelPayMentBean.titleOrSumFlag != 1) {
                val row = ArrayList<String>()
                row.add(CommonUtils.changeStr(hotelPayMentBean.deptName2))
                row.add(CommonUtils.changeStr(hotelPayMentBean.consumeName))
                row.add(CommonUtils.changeMoney(hotelPayMentBean.receivablePrice))
                // Time cell on two lines: the millis2StringMR text, a newline, then the
                // millis2StringHHMM text, both taken from the same createTime.
                row.add(
                    TimeUtils.millis2StringMR(hotelPayMentBean.createTime).toString()
                            + "\n"
                            + TimeUtils.millis2StringHHMM(hotelPayMentBean.createTime)
                )
                row.add(CommonUtils.changeStr(hotelPayMentBean.roomName ?: "--"))
                row.add(CommonUtils.changeStr(hotelPayMentBean.channel ?: "--"))
                row.add(CommonUtils.changeStr(hotelPayMentBean.operatorName ?: "--"))
                row.add(CommonUtils.changeStr(hotelPayMentBean.shiftName ?: "--"))
                rightArray.add(row)
            }
        }
        return rightArray
    }

    /**
     * Same layout as the consumer table, except that the first column is the pay way instead of
     * the department.
     */
    fun getReceiptsTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.receipts_pay_way))
        topArray.add(mRes.getString(R.string.receipts_project))
        topArray.add(mRes.getString(R.string.receipts_money))
        topArray.add(mRes.getString(R.string.receipts_time))
        topArray.add(mRes.getString(R.string.receipts_room_num))
        topArray.add(mRes.getString(R.string.receipts_channel))
        topArray.add(mRes.getString(R.string.receipts_operate))
        topArray.add(mRes.getString(R.string.receipts_shift_name))
        return topArray
    }

    /**
     * Same flag rule as getConsumerLeft: 0 gives the serial number, 2 a subtotal label, 3 a
     * summation label, and 1 gives nothing.
     */
    fun getReceiptsLeft(hotelPaymentResults: List<HotelPayMentBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (hotelPayMentBean in hotelPaymentResults) {
            when (hotelPayMentBean.titleOrSumFlag) {
                0 -> {
                    leftArray.add(hotelPayMentBean.serialNumber.toString())
                }
                2 -> {
                    leftArray.add(mRes.getString(R.string.subtotal))
                }
                3 -> {
                    leftArray.add(mRes.getString(R.string.summation))
                }
                else -> {
                }
            }
        }
        return leftArray
    }

    /**
     * Mirrors getConsumerRight but reads payWayName and gatheringPrice instead of deptName2 and
     * receivablePrice. Records with flag 1 are skipped, which keeps the rows aligned with
     * getReceiptsLeft.
     */
    fun getReceiptsRight(hotelPaymentResults: List<HotelPayMentBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        for (hotelPayMentBean in hotelPaymentResults) {
            if (hotelPayMentBean.titleOrSumFlag != 1) {
                val row = ArrayList<String>()
                row.add(CommonUtils.changeStr(hotelPayMentBean.payWayName ?: "--"))
                row.add(CommonUtils.changeStr(hotelPayMentBean.consumeName))
                row.add(CommonUtils.changeMoney(hotelPayMentBean.gatheringPrice))
                row.add(
                    TimeUtils.millis2StringMR(hotelPayMentBean.createTime).toString()
                            + "\n"
                            + TimeUtils.millis2StringHHMM(hotelPayMentBean.createTime)
                )
                row.add(CommonUtils.changeStr(hotelPayMentBean.roomName ?: "--"))
                row.add(CommonUtils.changeStr(hotelPayMentBean.channel ?: "--"))
                row.add(CommonUtils.changeStr(hotelPayMentBean.operatorName ?: "--"))
                row.add(CommonUtils.changeStr(hotelPayMentBean.shiftName ?: "--"))
                rightArray.add(row)
            }
        }
        return rightArray
    }

    /**
     * Three titles for the handover consumption table: project, quantity and amount.
     */
    fun getHandoverConsumeTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.consume_project))
        topArray.add(mRes.getString(R.string.consume_num))
        topArray.add(mRes.getString(R.string.consumer_money))
        return topArray
    }

    /**
     * Six titles for the handover gathering table: project, count, refund count, amount, refund
     * amount and balance.
     */
    fun getHandoverGatherTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.gather_project))
        topArray.add(mRes.getString(R.string.gather_num))
        topArray.add(mRes.getString(R.string.gather_exit_num))
        topArray.add(mRes.getString(R.string.gather_money))
        topArray.add(mRes.getString(R.string.gather_exit_money))
        topArray.add(mRes.getString(R.string.gather_blance))
        return topArray
    }

    //订单信息-团队预定
    fun getTeamListTop(): List<String> {
        // Ten titles for the team booking list, matching the ten cells that getTeamListContent
        // adds per team.
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.team_order_code))
        topArray.add(mRes.getString(R.string.guest_start_date))
        topArray.add(mRes.getString(R.string.guest_end_date))
        topArray.add(mRes.getString(R.string.contacter))
        topArray.add(mRes.getString(R.string.telphone))
        topArray.add(mRes.getString(R.string.from_channel))
        topArray.add(mRes.getString(R.string.protocol_customer))
        topArray.add(mRes.getString(R.string.report_team_book_room))
        topArray.add(mRes.getString(R.string.manager_sum_room))
        topArray.add(mRes.getString(R.string.stay_in_room_num))
        return topArray
    }

    /**
     * Team name label per team, or "--" when null, in the same order as getTeamListContent.
     */
    fun getTeamListLeft(teamList: List<TeamRoomBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (teamRoomBean in teamList) {
            leftArray.add(CommonUtils.changeStr(teamRoomBean.teamName ?: "--"))
        }
        return leftArray
    }

    /**
     * One ten-cell row per team. Dates are cut to their first ten characters, and the booked,
     * total and checked-in room counts are printed as they are.
     */
    fun getTeamListContent(teamList: List<TeamRoomBean>): List<List<String>> {
        val contentArray = ArrayList<List<String>>()
        for (teamRoomBean in teamList) {
            val row = ArrayList<String>()
            row.add(CommonUtils.changeStr(teamRoomBean.teamOrderNo ?: "--"))
            if (TextUtils.isEmpty(teamRoomBean.comeDate)) {
                row.add("--")
            } else {
                // TextUtils.isEmpty has already ruled out null and empty, so the !! cannot fail
                // here. substring(0, 10) keeps the date part of a value shaped like yyyy-MM-dd
                // HH:mm:ss.
                row.add(teamRoomBean.comeDate!!.substring(0, 10))
            }
            if (TextUtils.isEmpty(teamRoomBean.leaveDate)) {
                row.add("--")
            } else {
                row.add(teamRoomBean.leaveDate!!.substring(0, 10))
            }
            row.add(CommonUtils.changeStr(teamRoomBean.contactorName ?: "--"))
            row.add(CommonUtils.changeStr(teamRoomBean.contactorTelNo ?: "--"))
            row.add(CommonUtils.changeStr(teamRoomBean.channel ?: "--"))
            row.add(CommonUtils.changeStr(teamRoomBean.arCustomerName ?: "--"))
            row.add(teamRoomBean.totalBookedNum.toString())
            row.add(teamRoomBean.totalRoomNum.toString())
            row.add(teamRoomBean.totalCheckedInNum.toString())
            contentArray.add(row)
        }
        return contentArray
    }

    /**
     * Nine titles for unsettled teams. Here channel and agreement customer come before the dates,
     * unlike getTeamListTop, and getUnSettleTeamListContent follows this order.
     */
    fun getUnSettleTeamListTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.team_order_code))
        topArray.add(mRes.getString(R.string.from_channel))
        topArray.add(mRes.getString(R.string.protocol_customer))
        topArray.add(mRes.getString(R.string.guest_start_date))
        topArray.add(mRes.getString(R.string.guest_end_date))
        topArray.add(mRes.getString(R.string.guest_room_total_money))
        topArray.add(mRes.getString(R.string.guest_had_money))
        topArray.add(mRes.getString(R.string.guest_not_had_money))
        topArray.add(mRes.getString(R.string.remark))
        return topArray
    }

    fun getUnSettleTeamListLeft(teamList: List<TeamRoomBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (teamRoomBean in teamList) {
            leftArray.add(CommonUtils.changeStr(teamRoomBean.teamName ?: "--"))
        }
        return leftArray
    }

    /**
     * Nine cells per team. The three money cells each combine an order-room figure, a team AR
     * figure and a team self figure.
     */
    fun getUnSettleTeamListContent(teamList: List<TeamRoomBean>): List<List<String>> {
        val contentArray = ArrayList<List<String>>()
        for (teamRoomBean in teamList) {
            val row = ArrayList<String>()
            row.add(CommonUtils.changeStr(teamRoomBean.teamOrderNo ?: "--"))
            row.add(CommonUtils.changeStr(teamRoomBean.channel ?: "--"))
            row.add(CommonUtils.changeStr(teamRoomBean.arCustomerName ?: "--"))

            if (TextUtils.isEmpty(teamRoomBean.comeDate)) {
                row.add("--")
            } else {
                row.add(teamRoomBean.comeDate!!.substring(0, 10))
            }
            if (TextUtils.isEmpty(teamRoomBean.leaveDate)) {
                row.add("--")
            } else {
                row.add(teamRoomBean.leaveDate!!.substring(0, 10))
            }

            // The three money cells are computed only when orderRoomFeeResult is present.
            // Otherwise three empty strings keep the row at nine cells, so the remark still lands
            // under its own title.
            if (teamRoomBean.orderRoomFeeResult != null) {
                // The receivable cell is the sum of three parts; for example 100 + 20 + 5 gives
                // 125 before changeMoney formats it. The gathered and rest cells below are summed
                // the same way.
                row.add(
                    CommonUtils.changeMoney(
                        teamRoomBean.receivablePriceSum + teamRoomBean.teamArConsumeTotalPrice + teamRoomBean.teamSelfConsumeTotalPrice
                    )
                )
                row.add(
                    CommonUtils.changeMoney(
                        teamRoomBean.gatheringPriceSum + teamRoomBean.teamArSettleTotalPrice + teamRoomBean.teamSelfSettleTotalPrice
                    )
                )
                row.add(
                    CommonUtils.changeMoney(
                        teamRoomBean.orderRoomRest + teamRoomBean.teamArRest + teamRoomBean.teamSelfRest
                    )
                )
            } else {
                row.add("")
                row.add("")
                row.add("")
            }
            row.add(CommonUtils.changeStr(teamRoomBean.remark ?: "--"))
            contentArray.add(row)
        }
        return contentArray
    }

    /**
     * Eleven titles for the team detail list, matching getTeamDetailListContent.
     */
    fun getTeamDetailListTop(): List<String> {
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.team_order_code))
        topArray.add(mRes.getString(R.string.team_type))
        topArray.add(mRes.getString(R.string.from_channel))
        topArray.add(mRes.getString(R.string.protocol_customer))
        topArray.add(mRes.getString(R.string.state))
        topArray.add(mRes.getString(R.string.stay_in_room_type))
        topArray.add(mRes.getString(R.string.stay_in_people))
        topArray.add(mRes.getString(R.string.contact_tel))
        topArray.add(mRes.getString(R.string.guest_start_date))
        topArray.add(mRes.getString(R.string.guest_end_date))
        topArray.add(mRes.getString(R.string.data_room_price))
        return topArray
    }

    fun getTeamDetailListLeft(teamList: List<TeamRoomDetailBean>): List<String> {
        val leftArray = ArrayList<String>()
        for (teamRoomBean in teamList) {
            leftArray.add(CommonUtils.changeStr(teamRoomBean.teamName ?: "--"))
        }
        return leftArray
    }

    /**
     * Eleven cells per team member record. The team type and state text come from CommonUtils
     * lookups that are given mContext.
     */
    fun getTeamDetailListContent(teamList: List<TeamRoomDetailBean>): List<List<String>> {
        val contentArray = ArrayList<List<String>>()
        for (teamRoomBean in teamList) {
            val row = ArrayList<String>()
            row.add(CommonUtils.changeStr(teamRoomBean.orderNo ?: "--"))
            row.add(CommonUtils.getTeamNameByType(teamRoomBean.teamType, mContext))
            row.add(CommonUtils.changeStr(teamRoomBean.channel ?: "--"))
            row.add(CommonUtils.changeStr(teamRoomBean.arCustomerName ?: "--"))

            row.add(CommonUtils.getStateNameByState(mContext, teamRoomBean.state))

            // Joins room name and layout name with "-" only when both are present. "A" and "B"
            // give "A-B", only "B" gives "B", and neither gives an empty string that is passed to
            // changeStr.
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(teamRoomBean.roomName)) {
                sb.append(teamRoomBean.roomName)
            }
            if (!TextUtils.isEmpty(teamRoomBean.layoutName)) {
                if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("-")
                }
                sb.append(teamRoomBean.layoutName)
            }
            val result = sb.toString()
            row.add(CommonUtils.changeStr(result))

            row.add(CommonUtils.changeStr(teamRoomBean.customerName ?: "--"))
            row.add(CommonUtils.changeStr(teamRoomBean.customerTelNo ?: "--"))

            // Arrival and departure are shown as their first ten characters, or "--" when null or
            // empty.
            if (TextUtils.isEmpty(teamRoomBean.comeDateStr)) {
                row.add("--")
            } else {
                row.add(teamRoomBean.comeDateStr!!.substring(0, 10))
            }
            if (TextUtils.isEmpty(teamRoomBean.leaveDateStr)) {
                row.add("--")
            } else {
                row.add(teamRoomBean.leaveDateStr!!.substring(0, 10))
            }
            row.add(CommonUtils.changeMoney(teamRoomBean.currentDayPrice))
            contentArray.add(row)
        }
        return contentArray
    }


    //订单信息-来源房态面板
    fun getSourceRoomDetailLeft(sourceRoomDetailList: List<SourceRoomDetailBean>): List<String> {
        // Date label per detail row, dropping the first five characters as in getIncomeLeft.
        val leftArray = ArrayList<String>()
        for (sourceRoomDetailBean in sourceRoomDetailList) {
            leftArray.add(
                if (sourceRoomDetailBean.businessDate.isEmpty()) {
                    "--"
                } else {
                    sourceRoomDetailBean.businessDate.substring(5)
                }
            )
        }
        return leftArray
    }

    /**
     * Eleven cells per detail row: order number, layout and room on two lines, customer, channel,
     * arrival, departure, price, room nights, item name, total, and operator with date. Text
     * fields are added directly, without the "--" fallback used elsewhere.
     */
    fun getSourceRoomDetailRight(sourceRoomDetailList: List<SourceRoomDetailBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        for (sourceRoomDetailBean in sourceRoomDetailList) {
            val row = ArrayList<String>()
            // The logged-in hotel is read from UserCenter once per row, inside the loop.
            val loginHotel: ChooseHotel? = UserCenter.getInstance(mContext).loginHotelBean
            // && binds before ||, so orderNo is shown when the logged-in hotel has typeVersion 1,
            // or whenever teamPayment is 2, even with no logged-in hotel. In every other case
            // orderRoomNo is used.
            if (loginHotel != null && loginHotel.typeVersion == 1
                || sourceRoomDetailBean.teamPayment == 2
            ) {
                row.add(sourceRoomDetailBean.orderNo)
            } else {
                row.add(sourceRoomDetailBean.orderRoomNo)
            }
            row.add(sourceRoomDetailBean.layoutName + "\n" + sourceRoomDetailBean.roomName)
            row.add(sourceRoomDetailBean.customerName)
            row.add(sourceRoomDetailBean.channel)

            // Splits on spaces and puts the first two pieces on separate lines. A value with no
            // space is kept whole, and any pieces after the second are dropped.
            val comeDateArray = sourceRoomDetailBean.comeDateStr.split(" ")
            val comeDateStr = if (comeDateArray.size > 1) {
                comeDateArray[0] + "\n" +  comeDateArray[1]
            } else {
                comeDateArray[0]
            }
            row.add(comeDateStr)

            val leaveDateArray = sourceRoomDetailBean.leaveDateStr.split(" ")
            val leaveDateStr = if (leaveDateArray.size > 1) {
                leaveDateArray[0] + "\n" +  leaveDateArray[1]
            } else {
                leaveDateArray[0]
            }
            row.add(leaveDateStr)

            row.add(CommonUtils.changeMoney(sourceRoomDetailBean.price))
            row.add(CommonUtils.changeDoubleTwo(sourceRoomDetailBean.roomNights))
            row.add(sourceRoomDetailBean.itemName)

            row.add(CommonUtils.changeMoney(sourceRoomDetailBean.totalMonetary))
            // The first five characters are dropped only when the text is longer than five, so
            // short values are shown unchanged.
            var operatorDate = sourceRoomDetailBean.operatorDate
            if (sourceRoomDetailBean.operatorDate.length > 5) {
                operatorDate = sourceRoomDetailBean.operatorDate.substring(5)
            }
            // Operator name and the trimmed date share one cell, on two lines.
            row.add(sourceRoomDetailBean.operatorName + "\n" + operatorDate)
            rightArray.add(row)
        }
        return rightArray
    }

    //小商品销售汇总
    fun getSalesSummaryTop(): List<String> {
        // Four titles for the small goods sales summary, used with getWareSummaryLeft and
        // getWareSummaryRight.
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.dataReport_commoity_category))
        topArray.add(mRes.getString(R.string.dataReport_goods_name))
        topArray.add(mRes.getString(R.string.dataReport_total_amount))
        topArray.add(mRes.getString(R.string.dataReport_total_sum))
        return topArray
    }

    /**
     * One department label per goods row plus a final total label. An empty list returns no labels
     * at all, matching getWareSummaryRight, which returns no rows for it.
     */
    fun getWareSummaryLeft(wareSummaryList: List<WareSummaryBean>): List<String> {
        val leftArray = ArrayList<String>()
        if (wareSummaryList.isNotEmpty()) {
            for (wareSummaryBean in wareSummaryList) {
                leftArray.add(wareSummaryBean.departmentName ?: "--")
            }
            // The total label is appended after the loop so it lines up with the total row that
            // getWareSummaryRight adds last.
            leftArray.add(mRes.getString(R.string.handover_sum))
        }
        return leftArray
    }

    /**
     * One four-cell row per goods item, then a total row. Quantities are summed as Double and
     * prices as Long; for example, quantities 1.5 and 2.0 with prices 300 and 450 give a total row
     * of 3.5 and 750 before formatting.
     */
    fun getWareSummaryRight(wareSummaryList: List<WareSummaryBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        var totalReceivableNum = 0.0
        var totalReceivablePrice: Long = 0
        if (wareSummaryList.isNotEmpty()) {
            for (wareSummaryBean in wareSummaryList) {
                val row = ArrayList<String>()
                totalReceivableNum += wareSummaryBean.receivableNum
                totalReceivablePrice += wareSummaryBean.receivablePrice
                row.add(CommonUtils.changeStr(wareSummaryBean.smallwareTypeName))
                row.add(CommonUtils.changeStr(wareSummaryBean.smallwareName))
                row.add(CommonUtils.changeDoubleTwo(wareSummaryBean.receivableNum))
                row.add(CommonUtils.changeMoney(wareSummaryBean.receivablePrice))
                rightArray.add(row)
            }
            // The total row fills the two text columns with "--" so its numbers sit under the
            // quantity and amount titles.
            val rowTotal = ArrayList<String>()
            rowTotal.add("--")
            rowTotal.add("--")
            rowTotal.add(CommonUtils.changeDoubleTwo(totalReceivableNum))
            rowTotal.add(CommonUtils.changeMoney(totalReceivablePrice))
            rightArray.add(rowTotal)
        }
        return rightArray
    }

    //餐饮沽清汇总
    fun getCaterSummaryTop(): List<String> {
        // Five titles for the catering summary: meal, category, item name, quantity and amount.
        val topArray = ArrayList<String>()
        topArray.add(mRes.getString(R.string.dataReport_meal))
        topArray.add(mRes.getString(R.string.dataReport_meal_category))
        topArray.add(mRes.getString(R.string.dataReport_item_name))
        topArray.add(mRes.getString(R.string.dataReport_total_amount))
        topArray.add(mRes.getString(R.string.dataReport_total_sum))
        return topArray
    }

    /**
     * Same scheme as getWareSummaryLeft: one department label per row and a trailing total label,
     * with nothing for an empty list.
     */
    fun getCaterSummaryLeft(cateringSummaryList: List<CateringSummaryBean>): List<String> {
        val leftArray = ArrayList<String>()
        if (cateringSummaryList.isNotEmpty()) {
            for (cateringSummaryBean in cateringSummaryList) {
                leftArray.add(cateringSummaryBean.departmentName ?: "--")
            }
            leftArray.add(mRes.getString(R.string.handover_sum))
        }
        return leftArray
    }

    /**
     * Same totalling as getWareSummaryRight with one more text column, so the total row has three
     * "--" cells before the two sums.
     */
    fun getCaterSummaryRight(cateringSummaryList: List<CateringSummaryBean>): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        var totalReceivableNum = 0.0
        var totalReceivablePrice: Long = 0
        if (cateringSummaryList.isNotEmpty()) {
            for (cateringSummaryBean in cateringSummaryList) {
                val row = ArrayList<String>()
                totalReceivableNum += cateringSummaryBean.receivableNum
                totalReceivablePrice += cateringSummaryBean.receivablePrice
                row.add(CommonUtils.changeStr(cateringSummaryBean.cateringTypeName))
                row.add(CommonUtils.changeStr(cateringSummaryBean.secondaryCategoryName))
                row.add(CommonUtils.changeStr(cateringSummaryBean.cateringName))
                row.add(CommonUtils.changeDoubleTwo(cateringSummaryBean.receivableNum))
                row.add(CommonUtils.changeMoney(cateringSummaryBean.receivablePrice))
                rightArray.add(row)
            }
            val rowTotal = ArrayList<String>()
            rowTotal.add("--")
            rowTotal.add("--")
            rowTotal.add("--")
            rowTotal.add(CommonUtils.changeDoubleTwo(totalReceivableNum))
            rowTotal.add(CommonUtils.changeMoney(totalReceivablePrice))
            rightArray.add(rowTotal)
        }
        return rightArray
    }

    /**
     * Six member-development titles, in the column order addOtherOrTotal writes. The platinum,
     * diamond and place-order titles carry a help icon and a click action that opens an
     * explanation through showAlert.
     */
    fun getMemberDevelopTop(): List<TableBean> {
        val topArray = ArrayList<TableBean>()
        topArray.add(
            TableBean(
                mRes.getString(R.string.dataReport_platinum_member),
                R.drawable.ic_help_blue
            ) { showAlert(mRes.getString(R.string.dataReport_platinum_member_explain)) })
        topArray.add(
            TableBean(
                mRes.getString(R.string.dataReport_diamond_member),
                R.drawable.ic_help_blue
            ) { showAlert(mRes.getString(R.string.dataReport_diamond_member_explain)) })
        // These three titles are plain, with no icon or click action.
        topArray.add(TableBean(mRes.getString(R.string.dataReport_union_member)))
        topArray.add(TableBean(mRes.getString(R.string.dataReport_wifi_member)))
        topArray.add(TableBean(mRes.getString(R.string.dataReport_member_dvpt)))
        topArray.add(
            TableBean(
                mRes.getString(R.string.dataReport_place_order),
                R.drawable.ic_help_blue
            ) { showAlert(mRes.getString(R.string.dataReport_new_member_explain)) })
        return topArray
    }

    /**
     * Shows a message in a ConfirmDialog attached to the top activity. Its single button, labelled
     * from mContext, only dismisses the dialog.
     */
    private fun showAlert(msg: String) {
        val dialog = ConfirmDialog(ActivityUtils.getTopActivity())
        dialog.setMessage(msg)
        dialog.setNoBold(false)
        dialog.setNoColor(R.color.cFF3A6DC4)
        dialog.setNoOnclickListener(mContext.getString(R.string.me_know)) {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Row labels in a fixed order: a summation label if total exists, one label per promoter (name
     * and phone on two lines), then an "other" label with a help icon if other exists.
     * getMemberDevelopRight adds rows under the same conditions and in the same order, so labels
     * and rows stay aligned. A null bean gives an empty list.
     */
    fun getMemberDevelopLeft(memberDevelopBean: MemberDevelopBean?)
            : MutableList<TableBean> {
        val leftArray = ArrayList<TableBean>()
        if (memberDevelopBean?.total != null) {
            leftArray.add(TableBean(mRes.getString(R.string.summation)))
        }
        memberDevelopBean?.promoterDataList?.let {
            if (it.isNotEmpty()) {
                for (bean in it) {
                    leftArray.add(
                        TableBean(
                            bean.promotionName.toString() + "\n" + CommonUtils.changeStr(
                                bean.promotionMobilePhone
                            )
                        )
                    )
                }
            }
        }
        if (memberDevelopBean?.other != null) {
            leftArray.add(
                TableBean(
                    mRes.getString(R.string.forward_other),
                    R.drawable.ic_help_blue
                ) { showAlert(mRes.getString(R.string.dataReport_member_other_explain)) })
        }
        return leftArray
    }

    /**
     * Rows in the same order as getMemberDevelopLeft: total, each promoter, then other. Every row
     * comes from addOtherOrTotal, so each has six cells.
     */
    fun getMemberDevelopRight(memberDevelopBean: MemberDevelopBean?)
            : List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        if (memberDevelopBean?.total != null) {
            addOtherOrTotal(memberDevelopBean.total!!, rightArray)
        }
        memberDevelopBean?.promoterDataList?.let {
            if (it.isNotEmpty()) {
                for (bean in it) {
                    addOtherOrTotal(bean, rightArray)
                }
            }
        }
        if (memberDevelopBean?.other != null) {
            addOtherOrTotal(
                memberDevelopBean.other!!,
                rightArray
            )
        }
        return rightArray
    }

    /**
     * Appends one six-cell row for a promoter, total or other bean. The cell order must match
     * getMemberDevelopTop: platinum, diamond, union, wifi, development, then order.
     */
    private fun addOtherOrTotal(
        memberPromoterBean: MemberPromoterBean,
        rightArray: MutableList<List<String>>
    ) {
        val rowOther = ArrayList<String>()
        // Unconfirmed counts are appended in parentheses only when above zero. 5 confirmed with 2
        // unconfirmed gives "5(2)"; with 0 unconfirmed it gives just "5".
        rowOther.add(
            memberPromoterBean.platinumVipNum
                .toString() + if (memberPromoterBean.platinumVipNumNotConfirmed > 0) "(" + memberPromoterBean.platinumVipNumNotConfirmed + ")" else ""
        )
        rowOther.add(
            memberPromoterBean.diamondVipNum
                .toString() + if (memberPromoterBean.diamondVipNumNotConfirmed > 0) "(" + memberPromoterBean.diamondVipNumNotConfirmed + ")" else ""
        )  //顺序不能换！！！
        rowOther.add(memberPromoterBean.yoyoVipNum.toString())
        rowOther.add(memberPromoterBean.hotelWifiScanUserNum.toString())
        rowOther.add(memberPromoterBean.developmentMemberNum.toString())
        rowOther.add(memberPromoterBean.orderMemberNum.toString())
        rightArray.add(rowOther)
    }

    /**
     * A total label comes first when the attach bean has a total, then one date label per row with
     * the first five characters dropped. A null or empty list adds no date labels.
     */
    fun getRoomSourceLeft(
        roomSourceList: List<RoomSourceSumBean>?,
        roomSourceAttachBean: RoomSourceSumAttachBean?
    ): List<String> {
        val leftArray = ArrayList<String>()
        if (roomSourceAttachBean?.total != null) {
            leftArray.add(mRes.getString(R.string.handover_sum))
        }

        if (!roomSourceList.isNullOrEmpty()) {
            for (roomSourceSumBean in roomSourceList) {
                leftArray.add(
                    if (roomSourceSumBean.businessDate.isEmpty()) {
                        "--"
                    } else {
                        roomSourceSumBean.businessDate.substring(5)
                    }
                )
            }
        }
        return leftArray
    }

    /**
     * Rows in the same order as getRoomSourceLeft: the total row first when present, then one row
     * per list entry. id decides which income figures fill the last three cells.
     */
    fun getRoomSourceRight(
        roomSourceList: List<RoomSourceSumBean>?,
        roomSourceAttachBean: RoomSourceSumAttachBean?, id: String
    ): List<List<String>> {
        val rightArray = ArrayList<List<String>>()
        if (roomSourceAttachBean?.total != null) {
            addInfo(id, roomSourceAttachBean.total!!, rightArray)
        }
        if (!roomSourceList.isNullOrEmpty()) {
            for (roomSourceSumBean in roomSourceList) {
                addInfo(id, roomSourceSumBean, rightArray)
            }
        }
        return rightArray
    }

    /**
     * Each row starts with stock, available stock, and occ with "%" appended, then adds three
     * cells chosen by id.
     */
    private fun addInfo(
        id: String,
        roomSourceSumBean: RoomSourceSumBean,
        rightArray: MutableList<List<String>>
    ) {
        val row = ArrayList<String>()
        row.add(roomSourceSumBean.stockNum.toString())
        row.add(roomSourceSumBean.availableStock.toString())
        row.add(roomSourceSumBean.occ.toString() + "%")
        // Each of the ids "1" to "5" picks an income, nights and adr triple; for example, "2"
        // reads the nightAudit fields. Any other id adds nothing here, which leaves a three-cell
        // row shorter than the rows for ids "1" to "5".
        when (id) {
            "1" -> {
                row.add(CommonUtils.changeMoney(roomSourceSumBean.roomPriceIncome))
                row.add(CommonUtils.changeDoubleTwo(roomSourceSumBean.roomNights))
                row.add(CommonUtils.changeMoney(roomSourceSumBean.adr))
            }
            "2" -> {
                row.add(CommonUtils.changeMoney(roomSourceSumBean.nightAuditRoomIncome))
                row.add(CommonUtils.changeDoubleTwo(roomSourceSumBean.nightAuditRoomNights))
                row.add(CommonUtils.changeMoney(roomSourceSumBean.nightAuditRoomAdr))
            }
            "3" -> {
                row.add(CommonUtils.changeMoney(roomSourceSumBean.dailyRoomIncome))
                row.add(CommonUtils.changeDoubleTwo(roomSourceSumBean.dailyRoomNights))
                row.add(CommonUtils.changeMoney(roomSourceSumBean.dailyRoomAdr))
            }
            "4" -> {
                row.add(CommonUtils.changeMoney(roomSourceSumBean.hourRoomIncome))
                row.add(CommonUtils.changeDoubleTwo(roomSourceSumBean.hourRoomNights))
                row.add(CommonUtils.changeMoney(roomSourceSumBean.hourRoomAdr))
            }
            "5" -> {
                row.add(CommonUtils.changeMoney(roomSourceSumBean.surchargeRoomIncome))
                row.add(CommonUtils.changeDoubleTwo(roomSourceSumBean.surchargeRoomNights))
                row.add(CommonUtils.changeMoney(roomSourceSumBean.surchargeRoomAdr))
            }
        }
        // The row is appended after the id branch, so the total row and the list rows all use the
        // same metric group for a given id.
        rightArray.add(row)
    }
}
