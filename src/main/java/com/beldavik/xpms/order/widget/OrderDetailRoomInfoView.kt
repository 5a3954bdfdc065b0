/*
 * Shows one room of an order as a header, a strip of status tags and a grid of key/value rows, all
 * inflated once into this RelativeLayout and filled by setData. setData sets the header from the
 * team name or the room name, then picks a branch by team status and the numeric state, writing
 * text into rows one to seven and the hobby row and showing or hiding their containers. A second
 * branch fills the money rows eight to twelve, adding team totals into them when a team result is
 * passed. Each state branch calls addLabelView, which rebuilds the tag strip through getLabelTv.
 * Views are reused between calls, so a row that a branch never touches keeps whatever visibility
 * an earlier call gave it.
 */
package com.beldavik.xpms.order.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.order.OrderRoomBean
import com.ixdarex.common.bean.order.TeamOrderResultBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.order.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent

import java.net.URLEncoder

class OrderDetailRoomInfoView : RelativeLayout {
    /**
     * Set by initView in every constructor, before any other method can read it; the later code
     * dereferences it with !! and depends on this.
     */
    private var mContext: Context? = null
    /**
     * Lazy lookups resolve on first access, which is always after initView has inflated the layout
     * into this view, so findViewById finds the children.
     */
    private val roomInfoTv by lazy { findViewById<TextView>(R.id.room_info_tv) }
    private val roomNumTv by lazy { findViewById<TextView>(R.id.room_num) }
    private val stateLl by lazy { findViewById<LinearLayout>(R.id.state_ll) }

    private val oneKey by lazy { findViewById<TextView>(R.id.one_key) }
    private val oneValue by lazy { findViewById<TextView>(R.id.one_value) }
    private val twoKey by lazy { findViewById<TextView>(R.id.two_key) }
    private val twoValue by lazy { findViewById<TextView>(R.id.two_value) }
    private val threeKey by lazy { findViewById<TextView>(R.id.three_key) }
    private val threeValue by lazy { findViewById<TextView>(R.id.three_value) }
    private val hobbyKey by lazy { findViewById<TextView>(R.id.hobby_key) }
    private val hobbyValue by lazy { findViewById<TextView>(R.id.hobby_value) }
    private val fourKey by lazy { findViewById<TextView>(R.id.four_key) }
    private val fourValue by lazy { findViewById<TextView>(R.id.four_value) }
    private val fiveKey by lazy { findViewById<TextView>(R.id.five_key) }
    private val fiveValue by lazy { findViewById<TextView>(R.id.five_value) }
    private val sixKey by lazy { findViewById<TextView>(R.id.six_key) }
    private val sixValue by lazy { findViewById<TextView>(R.id.six_value) }
    private val sevenKey by lazy { findViewById<TextView>(R.id.seven_key) }
    private val sevenValue by lazy { findViewById<TextView>(R.id.seven_value) }
    private val eightKey by lazy { findViewById<TextView>(R.id.eight_key) }
    private val eightValue by lazy { findViewById<TextView>(R.id.eight_value) }
    private val nineKey by lazy { findViewById<TextView>(R.id.nine_key) }
    private val nineValue by lazy { findViewById<TextView>(R.id.nine_value) }
    private val tenKey by lazy { findViewById<TextView>(R.id.ten_key) }
    private val tenValue by lazy { findViewById<TextView>(R.id.ten_value) }
    private val elevenKey by lazy { findViewById<TextView>(R.id.eleven_key) }
    private val elevenValue by lazy { findViewById<TextView>(R.id.eleven_value) }
    private val twelveKey by lazy { findViewById<TextView>(R.id.twelve_key) }
    private val twelveValue by lazy { findViewById<TextView>(R.id.twelve_value) }

    /**
     * Row containers toggled by setData. No container for row eight is looked up, so this class
     * never changes that row's visibility and it stays as the layout defines it.
     */
    private val llOne by lazy { findViewById<LinearLayout>(R.id.ll_one) }
    private val llTwo by lazy { findViewById<LinearLayout>(R.id.ll_two) }
    private val llThree by lazy { findViewById<LinearLayout>(R.id.ll_three) }
    private val llHobby by lazy { findViewById<LinearLayout>(R.id.ll_hobby) }
    private val llFour by lazy { findViewById<LinearLayout>(R.id.ll_four) }
    private val llFive by lazy { findViewById<LinearLayout>(R.id.ll_five) }
    private val llSix by lazy { findViewById<LinearLayout>(R.id.ll_six) }
    private val llSeven by lazy { findViewById<LinearLayout>(R.id.ll_seven) }
    private val llNine by lazy { findViewById<LinearLayout>(R.id.ll_nine) }
    private val llTen by lazy { findViewById<LinearLayout>(R.id.ll_ten) }
    private val llEleven by lazy { findViewById<LinearLayout>(R.id.ll_eleven) }
    private val llTwelve by lazy { findViewById<LinearLayout>(R.id.ll_twelve) }
    private val userPreferTvUpdate by lazy { findViewById<LinearLayout>(R.id.user_prefer_tv_update) }

    /**
     * Count shown in the header for any room that is not a team multi-person room; a caller must
     * set it before setData, otherwise the header shows 1.
     */
    var roomNum = 1

    private var changeHeight = 0

    /**
     * All three constructors end in initView, so the layout is inflated however the view is
     * created.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    @SuppressLint("SetTextI18n")
    private fun initView(context: Context?) {
        mContext = context
        // attachToRoot is true, so the layout's children become children of this view and the lazy
        // findViewById calls above can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_room, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun setData(data: OrderRoomBean, teamOrderResultBean: TeamOrderResultBean?, size: Int) {
        // Team multi-person room: the header shows the team name and the total room count instead
        // of this room's name.
        if (teamOrderResultBean != null && data.type == 2) {  //团队多人房
            roomInfoTv.text = teamOrderResultBean.teamName
            // size fills the count placeholder, so a team with 3 rooms shows the string with 3 in
            // it.
            roomNumTv.text = String.format(mContext!!.getString(R.string.book_total_room_count), size)
        } else {//不是团队  或者 团队单人房
            // Room name and layout name joined by one space; a null part is printed as the text
            // null by the string template.
            roomInfoTv.text = "${data.roomName} ${data.layoutName}"
            roomNumTv.text = String.format(mContext!!.getString(R.string.room_unit), roomNum)
        }
        // This check comes before the state checks, so a team room that is not the main room never
        // gets a status tag and never shows rows one to seven, whatever its state.
        if (teamOrderResultBean != null && data.type == 2) {//团队多人房，不是主房间
            stateLl.visibility = View.GONE
            //房间产品
            threeKey.text = mContext?.getString(R.string.order_detail_price_line)
            // Rows three and four get text here even though their containers are hidden just
            // below.
            threeValue.text = data.getPricePlanName(context)
            //早餐
            fourKey.text = mContext?.getString(R.string.order_detail_break_type)
            fourValue.text = data.getEatType(context)
            llOne.visibility = View.GONE
            llTwo.visibility = View.GONE
            llThree.visibility = View.GONE
            llFour.visibility = View.GONE
            llFive.visibility = View.GONE
            llSix.visibility = View.GONE
            llSeven.visibility = View.GONE
        } else if (1 == data.state) {
            addLabelView(data)
            //入住时间
            oneKey.text = mContext?.getString(R.string.order_detail_in_out)
            oneValue.text = mContext?.getString(
                R.string.date_to_date,
                TimeUtils.millis2StringYMR(data.checkInTime),
                TimeUtils.millis2StringYMR(data.checkOutTime),
                data.duration
            )
            //房费 ：￥200
            twoKey.text = mContext?.getString(R.string.order_detail_room_price)
            // The hotel's currency pattern from UserCenter is the format string, and the amount
            // from changeMoneyNum fills its placeholder.
            twoValue.text = String.format(
                UserCenter.getInstance(context).hotelSymbol,
                CommonUtils.changeMoneyNum(data.roomPriceSum)
            )
            //房间产品 ："
            threeKey.text = mContext?.getString(R.string.order_detail_price_line)
            threeValue.text = data.getPricePlanName(context)
            fourKey.text = data.getHourRoomLeft(context)
            fourValue.text = data.getHourRoomRight(context)

            llFive.visibility = View.GONE
            llSix.visibility = View.GONE
            llSeven.visibility = View.GONE
            llFour.visibility = View.VISIBLE
            llOne.visibility = View.GONE

            // With a team result present, reaching here means type is not 2, so this is the team's
            // main room and its room fee row is hidden.
            if (teamOrderResultBean != null) { //主房间
                llTwo.visibility = View.GONE
            }
        } else if (2 == data.state) {
            addLabelView(data)
            //入住时间
            oneKey.text = mContext?.getString(R.string.order_detail_in_out)
            oneValue.text = mContext?.getString(
                R.string.date_to_date,
                TimeUtils.millis2StringYMR(data.checkInTime),
                TimeUtils.millis2StringYMR(data.checkOutTime),
                data.duration
            )
            //房费 ：￥200
            twoKey.text = mContext?.getString(R.string.order_detail_room_price)
            twoValue.text = String.format(
                UserCenter.getInstance(context).hotelSymbol,
                CommonUtils.changeMoneyNum(data.roomPriceSum)
            )
            //房间产品 ："
            threeKey.text = mContext?.getString(R.string.order_detail_price_line)
            threeValue.text = data.getPricePlanName(context)

            fourKey.text = data.getHourRoomLeft(context)
            fourValue.text = data.getHourRoomRight(context)

            llFive.visibility = View.GONE
            llSix.visibility = View.GONE
            llSeven.visibility = View.GONE
            llFour.visibility = View.VISIBLE
            llOne.visibility = View.GONE
            if (teamOrderResultBean != null) { //主房间
                llTwo.visibility = View.GONE
            }
        } else if (4 == data.state) {
            addLabelView(data)
            //入住人信息
            oneKey.text = mContext?.getString(R.string.order_detail_contactor_name)
            oneValue.text = data.getInUserName(context)
            //联系方式
            twoKey.text = mContext?.getString(R.string.order_detail_contactor_link)
            twoValue.text = data.getInUserTel(context)
            //证件类型
            threeKey.text = mContext?.getString(R.string.order_detail_type_id)
            threeValue.text = data.getFicateType(context)
            //用户偏好
            hobbyKey.text = mContext?.getString(R.string.order_detail_link_prefer_customer)
            hobbyValue.text = data.getCustomHobbyNames()
            // Clears any listener from an earlier call first, so a room whose certificate type is
            // not "1" does not keep a click handler bound to a previous room.
            llHobby.setOnClickListener(null)
            userPreferTvUpdate.visibility = View.VISIBLE
            // Only certificate type "1" gets the edit marker and a click that opens the preference
            // editor; other types show the hobbies read-only.
            if (data.getCustomerCertificateType().equals("1")) { //证件类型为"1"时 可编辑偏好
                llHobby.setOnClickListener { v: View ->
                    SensorsUtils.setViewNameProperties(v, "APP编辑客户爱好")
                    // Hobby, phone and certificate number are each URL-encoded before going into
                    // the query, so spaces or & in them cannot split the parameters.
                    val url = String.format("https://hotel-portal.example/im/AddOrUpdateUserPrefer?hobby=%s&customerTel=%s&cerNo=%s&hotelId=0", encodeQuery(data.getCustomerHobby()), encodeQuery(data.getCustomerTel()), encodeQuery(data.getCustomerCertificateNoEncript()))
                    // Opens the editor page in PopProtocolActivity, passing the same text as both
                    // of its last two arguments.
                    PopProtocolActivity.startActivity(context, url, "编辑客户爱好", "编辑客户爱好")
                    // The click is reported to the analytics helper after the page is started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else {
                userPreferTvUpdate.visibility = View.GONE
            }
            //入住时间
            fourKey.text = mContext?.getString(R.string.order_detail_in_out)
            fourValue.text = mContext?.getString(
                R.string.date_to_date,
                TimeUtils.millis2StringYMR(data.checkInTime),
                TimeUtils.millis2StringYMR(data.checkOutTime),
                data.duration
            )
            //房间产品 ："
            fiveKey.text = mContext?.getString(R.string.order_detail_price_line)
            fiveValue.text = data.getPricePlanName(context)
            sixKey.text = data.getHourRoomLeft(context)
            sixValue.text = data.getHourRoomRight(context)
            //房费：
            sevenKey.text = mContext?.getString(R.string.order_detail_room_price)
            sevenValue.text = String.format(
                UserCenter.getInstance(context).hotelSymbol,
                CommonUtils.changeMoneyNum(data.roomPriceSum)
            )

            // Visibility for state 4: the guest rows, hobby row and rows five to seven show, and
            // row four is hidden.
            llFour.visibility = View.GONE
            llOne.visibility = View.VISIBLE
            llTwo.visibility = View.VISIBLE
            llSix.visibility = View.VISIBLE
            llFive.visibility = View.VISIBLE
            llThree.visibility = View.VISIBLE
            llSeven.visibility = View.VISIBLE
            llHobby.visibility = View.VISIBLE
            // A team main room hides the room fee row; the money section below shows the team
            // split instead.
            if (teamOrderResultBean != null) { //主房间
                llSeven.visibility = View.GONE
            }
        } else if (10 == data.state) {
            addLabelView(data)

            //入住人信息
            oneKey.text = mContext?.getString(R.string.order_detail_contactor_name)
            oneValue.text = data.getInUserName(context)
            //联系方式
            twoKey.text = mContext?.getString(R.string.order_detail_contactor_link)
            twoValue.text = data.getInUserTel(context)
            //证件类型
            threeKey.text = mContext?.getString(R.string.order_detail_type_id)
            threeValue.text = data.getFicateType(context)
            //用户偏好
            hobbyKey.text = mContext?.getString(R.string.order_detail_link_prefer_customer)
            hobbyValue.text = data.getCustomHobbyNames()
            llHobby.setOnClickListener(null)
            userPreferTvUpdate.visibility = View.VISIBLE
            if (data.getCustomerCertificateType().equals("1")) { //证件类型为"1"时 可编辑偏好
                llHobby.setOnClickListener { v: View ->
                    SensorsUtils.setViewNameProperties(v, "APP编辑客户爱好")
                    val url = String.format("https://hotel-portal.example/im/AddOrUpdateUserPrefer?hobby=%s&customerTel=%s&cerNo=%s&hotelId=0", encodeQuery(data.getCustomerHobby()), encodeQuery(data.getCustomerTel()), encodeQuery(data.getCustomerCertificateNoEncript()))
                    PopProtocolActivity.startActivity(context, url, "编辑客户爱好", "编辑客户爱好")
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            } else {
                userPreferTvUpdate.visibility = View.GONE
            }
            //入住时间
            fourKey.text = mContext?.getString(R.string.order_detail_in_out)
            fourValue.text = mContext?.getString(
                R.string.date_to_date,
                TimeUtils.millis2StringYMR(data.checkInTime),
                TimeUtils.millis2StringYMR(data.checkOutTime),
                data.duration
            )
            //房间产品 ："
            fiveKey.text = mContext?.getString(R.string.order_detail_price_line)
            fiveValue.text = data.getPricePlanName(context)
            sixKey.text = data.getHourRoomLeft(context)
            sixValue.text = data.getHourRoomRight(context)
            //房费：
            sevenKey.text = mContext?.getString(R.string.order_detail_room_price)
            sevenValue.text = String.format(
                UserCenter.getInstance(context).hotelSymbol,
                CommonUtils.changeMoneyNum(data.roomPriceSum)
            )

            llFour.visibility = View.GONE
            llOne.visibility = View.VISIBLE
            llTwo.visibility = View.VISIBLE
            llThree.visibility = View.VISIBLE
            llFive.visibility = View.VISIBLE
            llSix.visibility = View.VISIBLE
            llSeven.visibility = View.VISIBLE
            llHobby.visibility = View.VISIBLE
            if (teamOrderResultBean != null) { //主房间

                llSeven.visibility = View.GONE
            }
        } else if (11 == data.state) {
            addLabelView(data)
            //入住时间
            oneKey.text = mContext?.getString(R.string.order_detail_in_out)
            oneValue.text = mContext?.getString(
                R.string.date_to_date,
                TimeUtils.millis2StringYMR(data.checkInTime),
                TimeUtils.millis2StringYMR(data.checkOutTime),
                data.duration
            )
            //房费 ：￥200
            twoKey.text = mContext?.getString(R.string.order_detail_room_price)
            twoValue.text = String.format(
                UserCenter.getInstance(context).hotelSymbol,
                CommonUtils.changeMoneyNum(data.roomPriceSum)
            )
            //房间产品 ："
            threeKey.text = mContext?.getString(R.string.order_detail_price_line)
            threeValue.text = data.getPricePlanName(context)
            fourKey.text = data.getHourRoomLeft(context)
            fourValue.text = data.getHourRoomRight(context)

            llOne.visibility = View.GONE
            llFive.visibility = View.GONE
            llSix.visibility = View.GONE
            llSeven.visibility = View.GONE
            llFour.visibility = View.VISIBLE
            if (teamOrderResultBean != null) { //主房间
                llTwo.visibility = View.GONE
            }
        } else if (12 == data.state) {
            addLabelView(data)
            //入住时间
            oneKey.text = mContext?.getString(R.string.order_detail_in_out)
            oneValue.text = mContext?.getString(
                R.string.date_to_date,
                TimeUtils.millis2StringYMR(data.checkInTime),
                TimeUtils.millis2StringYMR(data.checkOutTime),
                data.duration
            )
            //房费 ：￥200
            twoKey.text = mContext?.getString(R.string.order_detail_room_price)
            twoValue.text = String.format(
                UserCenter.getInstance(context).hotelSymbol,
                CommonUtils.changeMoneyNum(data.roomPriceSum)
            )
            //房间产品 ："
            threeKey.text = mContext?.getString(R.string.order_detail_price_line)
            threeValue.text = data.getPricePlanName(context)
            fourKey.text = data.getHourRoomLeft(context)
            fourValue.text = data.getHourRoomRight(context)


            llOne.visibility = View.GONE
            llFive.visibility = View.GONE
            llSix.visibility = View.GONE
            llSeven.visibility = View.GONE
            llFour.visibility = View.VISIBLE
            if (teamOrderResultBean != null) { //主房间
                llTwo.visibility = View.GONE
            }
        } else {
            // Any other state hides the tag strip and leaves rows one to seven as the previous
            // call left them.
            stateLl.visibility = View.GONE
        }

        // Money rows: team orders show totals in rows eight, eleven and twelve; single orders use
        // rows eight to ten.
        if (teamOrderResultBean != null) {//团队

            eightKey.text = mContext?.getString(R.string.order_detail_room_receivable_price_sum)
            // Receivable total for a team room adds the room's own receivable to both team
            // consumption totals, so 100 + 30 + 20 shows as the changeMoney form of 150.
            eightValue.text =
                CommonUtils.changeMoney(data.receivablePriceSum + data.teamArConsumeTotalPrice + data.teamSelfConsumeTotalPrice)

            // A team room that is not the main room shows combined gathered and remaining amounts,
            // each adding the two team settle or rest values, and hides rows nine and ten.
            if (data.type == 2) { //团队，不是主房间
                elevenKey.text =
                    mContext?.getString(R.string.order_detail_room_gathering_price_sum)
                elevenValue.text =
                    CommonUtils.changeMoney(data.gatheringPriceSum + data.teamArSettleTotalPrice + data.teamSelfSettleTotalPrice)
                twelveKey.text = mContext?.getString(R.string.order_detail_room_order_room_rest)
                twelveValue.text =
                    CommonUtils.changeMoney(data.orderRoomRest + data.teamArRest + data.teamSelfRest)

                llNine.visibility = View.GONE
                llTen.visibility = View.GONE

            } else {//团队，主房间
                // Team main room: rows nine and ten split the receivable into the room's own part
                // and the team consumption part, while rows eleven and twelve show only the room's
                // own gathered and remaining amounts.
                nineKey.text = mContext?.getString(R.string.detail_team_single_pay_consume)
                nineValue.text = CommonUtils.changeMoney(data.receivablePriceSum)
                tenKey.text = mContext?.getString(R.string.detail_team_pay_consume)
                tenValue.text =
                    CommonUtils.changeMoney(data.teamArConsumeTotalPrice + data.teamSelfConsumeTotalPrice)
                elevenKey.text = mContext?.getString(R.string.detail_team_single_pay_jiesuan)
                elevenValue.text = CommonUtils.changeMoney(data.gatheringPriceSum)
                twelveKey.text = mContext?.getString(R.string.order_detail_room_order_room_rest)
                twelveValue.text = CommonUtils.changeMoney(data.orderRoomRest)
            }
            // Rows eleven and twelve are shown for both kinds of team room, while rows nine and
            // ten are shown only by the layout or by earlier calls in the main-room case.
            llEleven.visibility = View.VISIBLE
            llTwelve.visibility = View.VISIBLE
        } else {
            //应收款，总额
            eightKey.text = mContext?.getString(R.string.order_detail_room_receivable_price_sum)
            // Single order: receivable, gathered and remaining amounts go straight from the bean
            // into rows eight, nine and ten with no team totals added.
            eightValue.text = CommonUtils.changeMoney(data.receivablePriceSum)
            //使用款，总额
            nineKey.text = mContext?.getString(R.string.order_detail_room_gathering_price_sum)
            nineValue.text = CommonUtils.changeMoney(data.gatheringPriceSum)
            //余额 ：
            tenKey.text = mContext?.getString(R.string.order_detail_room_order_room_rest)
            tenValue.text = CommonUtils.changeMoney(data.orderRoomRest)
            llNine.visibility = View.VISIBLE
            llTen.visibility = View.VISIBLE
            llEleven.visibility = View.GONE
            llTwelve.visibility = View.GONE
        }
    }

    /**
     * Encodes the value's toString as UTF-8 form data; a null value becomes the text null before
     * it is encoded.
     */
    private fun encodeQuery(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")

    /**
     * Rebuilds the tag strip for one room: first a state tag chosen from data.state, then an
     * optional commission tag.
     */
    private fun addLabelView(data: OrderRoomBean) {
        stateLl.visibility = View.VISIBLE
        // Clears old tags first, so calling setData again for the same view replaces the tags
        // instead of adding more to them.
        stateLl.removeAllViews()
        // Each of states 1, 2, 4, 10, 11 and 12 maps to its own text and background; any other
        // state adds no state tag but still shows the strip.
        when (data.state) {
            1 -> {
                getLabelTv(R.string.in_state_dai, R.drawable.shape_fcb016_corner_4)
            }
            2 -> {
                getLabelTv(R.string.in_state_wei, R.drawable.shape_f98f42_corner_4)
            }
            4 -> {
                getLabelTv(R.string.in_state_zai, R.drawable.shape_07a129_corner_4)
            }
            10 -> {
                getLabelTv(R.string.in_state_li, R.drawable.shape_666666_corner_4)
            }
            11 -> {
                getLabelTv(R.string.in_state_quxiao, R.drawable.shape_949dal_corner_4)
            }
            12 -> {
                getLabelTv(R.string.in_state_shiyue, R.drawable.shape_ff6543_corner_4)
            }
        }
        // The commission tag is added only when the label text contains FreeCommission; a null or
        // empty label adds nothing.
        if (!data.label.isNullOrEmpty()) {
            if (data.label.contains("FreeCommission")) {
                // The two listed channel codes get one wording and every other channel gets the
                // other; both use the same background and text colour.
                if (data.channelCode == "IxdarexIDS" || data.channelCode == "MICRO_OWS") {
                    getLabelTv(R.string.forward_mian, R.drawable.shape_ff4ebad1_corner_4, R.color.cFF4EBAD1)
                } else {
                    getLabelTv(R.string.free_crs, R.drawable.shape_ff4ebad1_corner_4, R.color.cFF4EBAD1)
                }
            }
        }
    }

    /**
     * Two-argument form used for state tags: white text on the given background.
     */
    private fun getLabelTv(strId: Int, backId: Int) {
        getLabelTv(strId, backId, R.color.colorWhite)
    }

    private fun getLabelTv(strId: Int, backId: Int, colorId: Int) {
        // Builds one tag at 12sp, centred, with 8dp of padding on its left and right and none on
        // top or bottom.
        val textView = TextView(context)
        textView.text = mContext?.getString(strId)
        textView.setPadding(
            SizeUtils.dp2px(8F),
            0, SizeUtils.dp2px(8F),
            0,
        )
        textView.gravity = Gravity.CENTER
        textView.textSize = 12F
        textView.setTextColor(ContextCompat.getColor(mContext!!, colorId))
        textView.background = ContextCompat.getDrawable(mContext!!, backId)
        // addView gives the TextView default LinearLayout.LayoutParams, which is why the casts
        // that follow only work after this call; each tag then fills the strip's height, is as
        // wide as its text, and keeps a 4dp end margin from the next tag.
        stateLl.addView(textView)
        (textView.layoutParams as LinearLayout.LayoutParams).height = matchParent
        (textView.layoutParams as LinearLayout.LayoutParams).width = wrapContent
        (textView.layoutParams as LinearLayout.LayoutParams).marginEnd = SizeUtils.dp2px(4F)
    }
}
