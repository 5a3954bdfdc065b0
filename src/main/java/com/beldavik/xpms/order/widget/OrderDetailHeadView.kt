/*
 * A header view for an order detail screen: it inflates its layout into itself and fills the rows
 * from either an individual order (setData) or a team order (setTeamData). setRoomNum then
 * overrides the remark and stay-date text with per-room values. setDealData rewrites the keep-time
 * text only after one of the two fill methods has met pay type 1 and set isChange, so it has to be
 * called after them. Tapping the contact cell asks for phone-call permission through the host
 * activity, and getPhone returns the displayed number prefixed with a plus sign.
 */
package com.beldavik.xpms.order.widget

import android.Manifest
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.aspect.permission.PermissionHelper
import com.ixdarex.common.bean.order.OrderDetailBean
import com.ixdarex.common.bean.order.OrderResultBean
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.TeamOrderResultBean
import com.ixdarex.common.constant.ActivityCode
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.order.R
import com.beldavik.xpms.order.activity.OrderDetailActivity

class OrderDetailHeadView : RelativeLayout{

    /**
     * Set to true only for pay type 1 in setData or setTeamData and never reset here, so once true
     * it stays true for this view's life; setDealData does nothing while it is false.
     */
    var isChange: Boolean = false
    /**
     * Assigned in initView from every constructor, so it is non-null after construction even
     * though calls go through ?.
     */
    var mContext: Context? = null

    /**
     * 获取控件
     */
    fun <T : View> v(id: Int): T {
        // The cast is unchecked, so a type argument that does not match the view in the layout
        // throws ClassCastException at the caller's first use, not here.
        val view: View = findViewById(id)
        return view as T
    }

    constructor(context: Context) : super(context){
        initView(context)
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView(context)
    }


    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        initView(context)
    }

    private fun initView(ctx: Context){
        mContext = ctx
        // attachToRoot is true, so the layout's children become children of this RelativeLayout;
        // that is why the lazy lookups below can find them with findViewById on this view.
        LayoutInflater.from(ctx).inflate(R.layout.view_order_detail_head, this,true)
        // Touching cellUser here runs its lazy findViewById; this works because the inflate above
        // has already run.
        cellUser.setOnClickListener {
            SensorsUtils.setViewNameProperties(it, "拨打电话")
            // The context must be an OrderDetailActivity, otherwise the cast throws when the cell
            // is tapped; the request uses ActivityCode.PERMISSION_PHONE as its request code.
            PermissionHelper.with(ctx as OrderDetailActivity)
                    .requestPermissions(Manifest.permission.CALL_PHONE)
                    .requestCode(ActivityCode.PERMISSION_PHONE)
                    .request()
        }

    }


    /**
     * Each view is looked up by id on first access and cached afterward.
     */
    private val cellUser: RelativeLayout by lazy {
        v<RelativeLayout>(R.id.cell_user)
    }
    private val llTeamOrderCode: LinearLayout by lazy {
        v<LinearLayout>(R.id.ll_team_order_code)
    }
    private val llTeamName: LinearLayout by lazy {
        v<LinearLayout>(R.id.ll_team_name)
    }
    private val llContractNumber: LinearLayout by lazy {
        v<LinearLayout>(R.id.ll_contract_number)
    }
    private val payTypeTv: TextView by lazy {
        v<TextView>(R.id.pay_type_tv)
    }
    private val keepTimeTv: TextView by lazy {
        v<TextView>(R.id.keep_time_tv)
    }
    private val channelFrom: TextView by lazy {
        v<TextView>(R.id.channel_from)
    }
    private val channelNo: TextView by lazy {
        v<TextView>(R.id.channel_no)
    }
    private val realyName: TextView by lazy {
        v<TextView>(R.id.realy_name)
    }
    private val telNum: TextView by lazy {
        v<TextView>(R.id.tel_num)
    }
    private val remarkIv: TextView by lazy {
        v<TextView>(R.id.remark_iv)
    }
    private val channelProctol: TextView by lazy {
        v<TextView>(R.id.channel_proctol)
    }
    private val channelProctolTv: TextView by lazy {
        v<TextView>(R.id.channel_proctol_tv)
    }
    private val vipLevel: TextView by lazy {
        v<TextView>(R.id.vip_level)
    }
    private val channelRemarkIv: TextView by lazy {
        v<TextView>(R.id.channel_remark_iv)
    }

    private val channelNoShan: TextView by lazy {
        v<TextView>(R.id.channel_no_shan)
    }
    private val buyoutTv: TextView by lazy {
        v<TextView>(R.id.buyout_tv)
    }
    private val freeRoomTv: TextView by lazy {
        v<TextView>(R.id.free_room_tv)
    }
    private val userPreferTv: TextView by lazy {
        v<TextView>(R.id.user_prefer_tv)
    }
    private val invoiceValue: TextView by lazy {
        v<TextView>(R.id.invoice_value)
    }
    private val roomNum: TextView by lazy {
        v<TextView>(R.id.room_num)
    }
    private val tvTeamOrder: TextView by lazy {
        v<TextView>(R.id.tv_team_order)
    }
    private val tvTeamName: TextView by lazy {
        v<TextView>(R.id.tv_team_name)
    }
    private val tvContractNumber: TextView by lazy {
        v<TextView>(R.id.tv_contract_number)
    }
    private val llChannelCode: LinearLayout by lazy {
        v<LinearLayout>(R.id.ll_channel_code)
    }
    private val llChannelRemark: LinearLayout by lazy {
        v<LinearLayout>(R.id.ll_channel_remark)
    }
    private val orderId: TextView by lazy {
        v<TextView>(R.id.order_id)
    }

    private val llRetainTime: LinearLayout by lazy {
        v<LinearLayout>(R.id.ll_retain_time)
    }
    private val llOrderNum: LinearLayout by lazy {
        v<LinearLayout>(R.id.ll_order_num)
    }

    fun setData(data: OrderResultBean, orderDetail: OrderDetailBean) {
        // The team-only rows are hidden first, because setTeamData may have shown them earlier on
        // the same view.
        llTeamOrderCode.visibility = View.GONE
        llTeamName.visibility = View.GONE
        llContractNumber.visibility = View.GONE
        // Only 1, 2 and 3 are handled; any other value leaves the pay-type and keep-time texts as
        // they were. Only case 1 sets isChange, while cases 2 and 3 also write a unit text into
        // keepTimeTv.
        when (data.payType.toInt()) {
            1 -> {
                isChange = true
                payTypeTv.text = mContext?.getString(R.string.order_detail_pay_type_cash)
            }
            2 -> {
                payTypeTv.text = mContext?.getString(R.string.order_detail_pay_type_yu)
                keepTimeTv.text = mContext?.getString(R.string.order_detail_pay_type_yu_unit)
            }
            3 -> {
                payTypeTv.text = mContext?.getString(R.string.order_detail_pay_type_dan)
                keepTimeTv.text = mContext?.getString(R.string.order_detail_pay_type_dan_unit)
            }
        }
        channelFrom.text = data.channel
        channelNo.text = data.channelOrderNo
        realyName.text = data.contactorName
        telNum.text = data.contactorTelNo
        remarkIv.text = data.remark
        // When arSettleType is 2, the promotion text is hidden and channelProctol keeps its
        // previous text.
        if (data.arSettleType != 2) {
            channelProctol.text = data.arCustomerName
            CommonUtils.updatePromotionMethodTv(context, data.promotionMethod, data.arCustomerDiscount,channelProctolTv)
            // The promotion text is shown only for the six channel codes listed in needShowLevel.
            channelProctolTv.setVisible(needShowLevel(data.channelCode))
        } else {
            channelProctolTv.visibility = View.GONE
        }
        // With a positive vipId, a suffix string is appended and a tap opens a Flutter page with a
        // map holding key "level" (for example vipId 3 gives level "3"), serialized by GsonUtil.
        // With vipId 0 or less, only the name is shown, and a listener set by an earlier call is
        // not removed.
        if (data.vipId > 0) {
            vipLevel.text = data.vipName + context.getString(R.string.forward_member_ship)
            vipLevel.setOnClickListener {
                val map: MutableMap<String, String> = HashMap()
                map["level"] = data.vipId.toString()
                LyFlutterActivity.startActivity(mContext, "/MembershipBenefitsDetailPage", GsonUtil.transMapToString(map))
            }
        } else {
            vipLevel.text = data.vipName
        }
        channelRemarkIv.text = data.getChannelRemark(mContext)
        channelNoShan.visibility = if (data.flashFlag == 1) View.VISIBLE else View.GONE// 闪住显示，其他隐藏
        // Labels are matched by substring, so a label containing both "Buyout" and "FreeRoom"
        // shows both tags; a null or empty label hides both.
        if (data.label.isNullOrEmpty()) {
            buyoutTv.visibility = View.GONE
            freeRoomTv.visibility = View.GONE
        } else {
            buyoutTv.setVisible(data.label?.contains("Buyout") == true)
            freeRoomTv.setVisible(data.label?.contains("FreeRoom") == true)
        }
        if (orderDetail.orderRooms != null){
            // Only the first room's state is checked, so a non-null list must hold at least one
            // room. States 4 and 10 skip the hobby text, leaving whatever it showed before.
            if (orderDetail.orderRooms[0].state != 4 && orderDetail.orderRooms[0].state != 10){
                userPreferTv.text = data.getHobbyNames()
            }
        }

    }

    fun setInvoice(invoiceInfo: String) {
        invoiceValue.text = invoiceInfo
    }

    fun setTeamData(bean: TeamOrderResultBean){
        if (!TextUtils.isEmpty(bean.comeDate) && !TextUtils.isEmpty(bean.leaveDate)) {
            // Each value is trimmed and cut at the first space, so a date-time string keeps only
            // its leading date part. The result of TimeUtils.daysBetween fills the third argument
            // of the date_to_date format.
            val comeDay: String = bean.comeDate.trim().split(" ")[0]
            val leaveDay: String = bean.leaveDate.trim().split(" ")[0]
            roomNum.text = mContext?.getString(R.string.date_to_date, comeDay, leaveDay, TimeUtils.daysBetween(comeDay, leaveDay))
        }

        // These rows are shown for team orders and hidden again by setData.
        llTeamOrderCode.visibility = View.VISIBLE
        llTeamName.visibility = View.VISIBLE
        llContractNumber.visibility = View.VISIBLE
        tvTeamOrder.text = bean.teamOrderNo
        tvTeamName.text = bean.teamName
        tvContractNumber.text = bean.contractNo
        // The same pay-type mapping as in setData, but bean.payType is compared directly without a
        // conversion.
        when (bean.payType) {
            1 -> {
                isChange = true
                payTypeTv.text = mContext?.getString(R.string.order_detail_pay_type_cash)
            }
            2 -> {
                payTypeTv.text = mContext?.getString(R.string.order_detail_pay_type_yu)
                keepTimeTv.text = mContext?.getString(R.string.order_detail_pay_type_yu_unit)
            }
            3 -> {
                payTypeTv.text = mContext?.getString(R.string.order_detail_pay_type_dan)
                keepTimeTv.text = mContext?.getString(R.string.order_detail_pay_type_dan_unit)
            }
        }
        channelFrom.text = bean.channel
        realyName.text = bean.contactorName
        telNum.text = bean.contactorTelNo
        remarkIv.text = bean.remark
        channelProctol.text = bean.arCustomerName
        // Unlike setData, the promotion text depends on arCustomerId being positive, and
        // channelProctol is always overwritten.
        if (bean.arCustomerId > 0){
            CommonUtils.updatePromotionMethodTv(context, bean.promotionMethod, bean.arCustomerDiscount,channelProctolTv)
            channelProctolTv.setVisible(needShowLevel(bean.channelCode))
        } else {
            channelProctolTv.visibility = View.GONE
        }
        // The member level, flash tag, channel code and channel remark rows apply only to
        // individual orders and are hidden for teams.
        vipLevel.visibility = View.GONE

        channelNoShan.visibility = View.GONE// 闪住显示，其他隐藏
        llChannelCode.visibility = View.GONE
        llChannelRemark.visibility = View.GONE
        if (bean.label.isNullOrEmpty()) {
            buyoutTv.visibility = View.GONE
            freeRoomTv.visibility = View.GONE
        } else {
            buyoutTv.setVisible(bean.label?.contains("Buyout") == true)
            freeRoomTv.setVisible(bean.label?.contains("FreeRoom") == true)
        }


    }

    fun setRoomNum(data: OrderRoomBean, isTeamMainOrder: Boolean) {
        // The remark is replaced only when the room has its own non-empty remark; otherwise the
        // order-level remark stays.
        if (!TextUtils.isEmpty(data.orderRoomRemark)){
            remarkIv.text = data.orderRoomRemark
        }
        orderId.text = data.getRealRoomNo(mContext)
        // A hourRoomFlag of 1 selects the hourly format, any other value selects the daily one.
        // Either way it overwrites the date range that setTeamData may have written.
        if (data.hourRoomFlag == 1) {
            roomNum.text = mContext?.getString(R.string.date_to_date_hour, data.checkInTimeStr, data.checkOutTimeStr, data.duration)
        } else {
            roomNum.text = mContext?.getString(R.string.date_to_date, data.checkInTimeStr, data.checkOutTimeStr, data.duration)
        }
        // Passing false does not show these rows again once an earlier call has hidden them.
        if (isTeamMainOrder){
            llRetainTime.visibility = View.GONE
            llOrderNum.visibility = View.GONE
        }
    }


    fun setDealData(deadline: String?, payType: Int, deadlineType: Int) {
        // The method returns early on a null or empty deadline, or unless an earlier fill method
        // met pay type 1. The payType argument is separate from the bean's pay type.
        if (TextUtils.isEmpty(deadline) || !isChange) {
            return
        }
        when (payType) {
            2 -> {
                keepTimeTv.text = context.getString(R.string.book_zhendan)
            }
            3 -> {
                // deadlineType 3 selects a fixed string and ignores the deadline value.
                if (deadlineType == 3) {
                    keepTimeTv.text = context.getString(R.string.book_zhenwan)
                } else {
                    try {
                        // The hour is the part before the first colon. For example, "02:00" gives
                        // 2, which is at most 4, so the order_detail_chiri prefix is added;
                        // "18:00" is shown as it is.
                        if (deadline?.split(":")!![0].toInt() <= 4) {
                            keepTimeTv.text = "${mContext?.getString(R.string.order_detail_chiri)}$deadline"
                        } else {
                            keepTimeTv.text = deadline
                        }
                    } catch (e: Exception) {
                        keepTimeTv.text = deadline
                    }
                }
            }
            else -> {
                // Every pay type other than 2 and 3 uses the same hour rule as the non-3 deadline
                // case above.
                try {
                    if (deadline?.split(":")!![0].toInt() <= 4) {
                        keepTimeTv.text = "${mContext?.getString(R.string.order_detail_chiri)}$deadline"
                    } else {
                        keepTimeTv.text = deadline
                    }
                } catch (e: Exception) {
                    keepTimeTv.text = deadline
                }
            }
        }
    }

    fun getPhone():String{
        // The number comes from whatever text telNum currently shows, so an empty text returns
        // just "+".
        return "+" + telNum.text.toString()
    }

    private fun needShowLevel(code: String): Boolean {
        // The comparison is exact and case-sensitive against six fixed codes; any other code,
        // including an empty one, returns false.
        return "HOTEL_PR_CUSTOMER" == code || "HOTEL_TRAVEL_AGENCY" == code ||
                "HOTEL_TOUR_GROUP" == code || "HOTEL_BUSINESS_GROUP" == code ||
                "HOTEL_CREWS" == code || "HOTEL_WHOLESALER" == code
    }

}
