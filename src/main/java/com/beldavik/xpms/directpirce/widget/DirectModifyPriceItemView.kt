/*
 * Draws one horizontal row of seven same-layout cells that show per-day prices or room stock, and
 * marks a selected range across them. initView inflates the cells once, from the constructor. Each
 * later bind call looks up a cell's child views by its index with getItemHolder and resets that
 * cell's markers. It then fills the text from the bean at that index, draws the
 * fromIndex..endIndex selection and sets the text colour. Last, it installs a click listener that
 * reports the row position and cell index to onItemClickListener. A bind list must hold at most
 * seven entries, because cell i is child i of this layout.
 */
package com.beldavik.xpms.directpirce.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.direct.CmChannelConfig
import com.ixdarex.common.bean.direct.MatchProductionPriceBean
import com.ixdarex.common.bean.direct.MatchProductionStockBean
import com.ixdarex.common.bean.direct.RatePlanPriceBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.directpirce.R
import org.jetbrains.anko.textColor

/**
 * The overloaded constructors let the row be built from XML or from code, and init runs before any
 * bind call, so the seven cells always exist by the time setData, setDataThree, setDataStockThree
 * or setDataEmpty touches them.
 */
class DirectModifyPriceItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context, attrs, defStyleAttr
) {
    /**
     * Holds the child views of one cell. getItemHolder builds a new one on every call and does not
     * cache it, so each lookup runs seven findViewById calls on that cell.
     */
    private data class PriceItemHolder(
        val containerRl: View,
        val floorPrice: View,
        val syncStatus: View,
        val chagePriceRight: View,
        val chagePriceLeft: View,
        val directPriceTv: TextView,
        val selectMarkIv: View

    )

    /**
     * May stay null, in which case every click ends at the safe call and nothing is reported.
     */
    var onItemClickListener: OnItemClickListener? = null

    companion object {
        /**
         * Number of cells inflated by initView and the loop bound of setDataEmpty; the other bind
         * methods loop over their list size instead.
         */
        val size = 7
    }

    init {
        initView()
    }

    /**
     * Inflating with this as root attaches each cell straight to the row, and getItemHolder relies
     * on each inflation adding one child, so child i is cell i. The method is public: calling it
     * again appends seven more cells instead of replacing the existing ones.
     */
    fun initView() {
        orientation = HORIZONTAL
        for (i in 0 until size) {
            inflate(context, R.layout.item_direct_content_price, this)
        }
    }

    /**
     * index must lie in 0 until childCount; getChildAt gives null outside that range, and the
     * findViewById call on it then throws.
     */
    private fun getItemHolder(index: Int): PriceItemHolder {
        val root = getChildAt(index)
        return PriceItemHolder(
            containerRl = root.findViewById(R.id.container_rl),
            floorPrice = root.findViewById(R.id.floor_price),
            syncStatus = root.findViewById(R.id.sync_status),
            chagePriceRight = root.findViewById(R.id.chage_price_right),
            chagePriceLeft = root.findViewById(R.id.chage_price_left),
            directPriceTv = root.findViewById(R.id.direct_price_tv),
            selectMarkIv = root.findViewById(R.id.select_mark_iv)
        )
    }

    /**
     * Blanks all seven cells whatever data was bound before: it hides every marker, clears the
     * text and the text border, and puts back the plain cell border on the container.
     */
    fun setDataEmpty() {
        for (i in 0 until size) {
            val holder = getItemHolder(i)
            holder.floorPrice.visibility = View.GONE
            holder.syncStatus.visibility = View.GONE
            holder.chagePriceRight.visibility = View.GONE
            holder.chagePriceLeft.visibility = View.GONE
            holder.directPriceTv.text = ""
            holder.selectMarkIv.visibility = View.GONE
            holder.directPriceTv.background = null
            holder.containerRl.background = ContextCompat.getDrawable(context!!, R.drawable.shape_strike_0a000000_rb_width_1)
        }
    }

    /**
     * Binds benchmark prices. position is only passed back through the listener. With endIndex
     * below zero only the cell at fromIndex is marked; otherwise fromIndex..endIndex is the range.
     * isNoClick greys the text and makes clicks do nothing. A null list throws at the !! below.
     */
    fun setData(
        mRoomContents: List<RatePlanPriceBean>?,
        position: Int,
        fromIndex: Int,
        endIndex: Int,
        isNoClick: Boolean
    ) {
        mRoomContents!!.forEachIndexed { index, contentsBean ->
            val holder = getItemHolder(index)
            // hotelSymbol is used as the format pattern and the changeMoneyNum result as its
            // single argument, so the amount shows only where the pattern has a specifier for it.
            holder.directPriceTv.text = String.format(UserCenter.getInstance(context!!).hotelSymbol, CommonUtils.changeMoneyNum(contentsBean.benchmarkPrice))
            // Cells are reused across binds, so each marker is hidden first; otherwise a mark or
            // arrow from an earlier selection would stay on a cell that has left the range.
            holder.selectMarkIv.visibility = GONE
            holder.chagePriceLeft.visibility = GONE
            holder.chagePriceRight.visibility = GONE
            holder.floorPrice.visibility = GONE
            holder.syncStatus.visibility = GONE
            holder.directPriceTv.background = null
            // Example: fromIndex 2 and endIndex -1 give only cell 2 the blue border, the select
            // mark and 4dp margins on every side.
            if (endIndex < 0) { // 没有选中区域
                if (index == fromIndex) { // 当前按下区域
                    holder.selectMarkIv.visibility = VISIBLE
                    holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                    CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                }
            } else {
                // Example: fromIndex 1 and endIndex 4 mark cells 1 and 4 as ends and give cells 2
                // and 3 the middle background with zero side margins, so the range reads as one
                // band; cells 0, 5 and 6 keep their reset state. If fromIndex exceeds endIndex the
                // range is empty and nothing is drawn. If both are equal, the fromIndex branch
                // wins, so only chagePriceRight shows.
                if (index in fromIndex..endIndex) { // 在区域内
                    when (index) {
                        fromIndex -> { // 起点
                            holder.selectMarkIv.visibility = VISIBLE
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                            CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                            holder.chagePriceRight.visibility = VISIBLE
                        }
                        endIndex -> { // 终点
                            holder.selectMarkIv.visibility = VISIBLE
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                            CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                            holder.chagePriceLeft.visibility = VISIBLE
                        }
                        else -> { // 中间
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.iocn_adjust_middle)
                            CommonUtils.setMargins(holder.directPriceTv, 0, SizeUtils.dp2px(4F), 0, SizeUtils.dp2px(4F))
                        }
                    }
                }
            }

            if (isNoClick) {
                holder.directPriceTv.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
            } else {
                holder.directPriceTv.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
            }
            // Each bind replaces the cell's previous listener. The closure captures isNoClick and
            // endIndex from this bind, so clicks follow the latest call.
            holder.containerRl.setOnClickListener {
                if (isNoClick) {
                    return@setOnClickListener
                }
                // A click on the range's end cell is not reported. With endIndex below zero no
                // index equals it, so every cell reports.
                if (index != endIndex) {
                    onItemClickListener?.onClick(position, index)
                }
            }
        }
    }

    /**
     * Binds channel prices. A displayFlag of 1 shows "--" in place of a price. isFloor shows
     * channelBasePrice and the floorPrice marker, otherwise channelSellPrice. isActivity greys the
     * text and makes clicks do nothing. Selection and click rules match setData.
     */
    fun setDataThree(
        mRoomContents: List<MatchProductionPriceBean>?,
        position: Int,
        fromIndex: Int,
        endIndex: Int,
        isFloor: Boolean,
        isActivity: Boolean
    ) {
        mRoomContents!!.forEachIndexed { index, contentsBean ->
            val holder = getItemHolder(index)
            if (contentsBean.displayFlag == 1) {
                holder.directPriceTv.text = "--"
            } else {
                if (isFloor) {
                    holder.directPriceTv.text =
                        String.format(
                            UserCenter.getInstance(context!!).hotelSymbol,
                            CommonUtils.changeMoneyNum(contentsBean.channelBasePrice)
                        )
                } else {
                    holder.directPriceTv.text =
                        String.format(
                            UserCenter.getInstance(context!!).hotelSymbol,
                            CommonUtils.changeMoneyNum(contentsBean.channelSellPrice)
                        )
                }
            }
            holder.selectMarkIv.visibility = GONE
            holder.chagePriceLeft.visibility = GONE
            holder.chagePriceRight.visibility = GONE
            holder.directPriceTv.background = null
            if (isFloor) {
                holder.floorPrice.visibility = VISIBLE
            } else {
                holder.floorPrice.visibility = GONE
            }
            // Status values 0, 2 and 3 each show their own drawable on the sync marker; any other
            // value hides it and clears its background.
            when (contentsBean.syncStatus) {
                0 -> {
                    holder.syncStatus.visibility = VISIBLE
                    holder.syncStatus.background = ContextCompat.getDrawable(context!!, R.drawable.icon_price_sign_unsyn)
                }
                2 -> {
                    holder.syncStatus.visibility = VISIBLE
                    holder.syncStatus.background = ContextCompat.getDrawable(context!!, R.drawable.icon_price_sign_synfail)
                }
                3 -> {
                    holder.syncStatus.visibility = VISIBLE
                    holder.syncStatus.background = ContextCompat.getDrawable(context!!, R.drawable.icon_price_sign_syning)
                }
                else -> {
                    holder.syncStatus.visibility = GONE
                    holder.syncStatus.background = null
                }
            }
            if (endIndex < 0) { // 没有选中区域
                if (index == fromIndex) { // 当前按下区域
                    holder.selectMarkIv.visibility = VISIBLE
                    holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                    CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                }
            } else {
                if (index in fromIndex..endIndex) { // 在区域内
                    when (index) {
                        fromIndex -> { // 起点
                            holder.selectMarkIv.visibility = VISIBLE
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                            CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                            holder.chagePriceRight.visibility = VISIBLE
                        }
                        endIndex -> { // 终点
                            holder.selectMarkIv.visibility = VISIBLE
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                            CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                            holder.chagePriceLeft.visibility = VISIBLE
                        }
                        else -> { // 中间
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.iocn_adjust_middle)
                            CommonUtils.setMargins(holder.directPriceTv, 0, SizeUtils.dp2px(4F), 0, SizeUtils.dp2px(4F))
                        }
                    }
                }
            }
            if (isActivity) {
                holder.directPriceTv.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
            } else {
                holder.directPriceTv.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
            }
            // Always set here, which replaces the border that setDataEmpty may have left on the
            // container.
            holder.containerRl.background = ContextCompat.getDrawable(context!!, R.drawable.shape_strike_f9f9f9_rb_width_1)
            holder.containerRl.setOnClickListener {
                if (isActivity) {
                    return@setOnClickListener
                }
                if (index != endIndex) {
                    onItemClickListener?.onClick(position, index)
                }
            }
        }
    }

    /**
     * Binds channel stock. Text priority: a displayFlag of 1 gives "--"; zero stock gives the
     * sale_out string; a closed room gives the raw stock; keepDisplayFlag 1 gives free(kept),
     * otherwise the raw stock. inActivyt and cmChannelConfig also decide the colour and which
     * callback a click fires.
     */
    fun setDataStockThree(
        mRoomContents: List<MatchProductionStockBean>?,
        position: Int,
        fromIndex: Int,
        endIndex: Int,
        inActivyt: Int,
        cmChannelConfig: CmChannelConfig?,
        isCanNotClick: Boolean
    ) {
        mRoomContents!!.forEachIndexed { index, contentsBean ->
            val holder = getItemHolder(index)
            if (contentsBean.displayFlag == 1) {
                holder.directPriceTv.text = "--"
            } else {
                // channelStockNum is parsed with toInt here and in the kept-room branch, as is
                // keepRoomNum, so a non-numeric value throws NumberFormatException.
                if (contentsBean.channelStockNum.toInt() == 0) {
                    holder.directPriceTv.text = resources.getString(R.string.sale_out)
                } else {
                    if (contentsBean.closedFlag == 1) {//关房状态
                        holder.directPriceTv.text = contentsBean.channelStockNum
                    } else {//开房状态
                        // Example: channelStockNum "10" and keepRoomNum "3" show "7(3)", the stock
                        // left after kept rooms and then the kept count.
                        if (cmChannelConfig != null && 1 == cmChannelConfig.keepDisplayFlag) {// 1:开启保留,显示保留/空置房
                            holder.directPriceTv.text =
                                String.format("%s(%s)", contentsBean.channelStockNum.toInt() - contentsBean.keepRoomNum.toInt(), contentsBean.keepRoomNum)
                        } else {//其他
                            holder.directPriceTv.setText(contentsBean.channelStockNum)
                        }
                    }
                    // This check sits inside the non-zero-stock branch, so the activity text can
                    // replace any of the three stock texts, but never "--" or sale_out.
                    if (inActivyt == 1) {
                        if (cmChannelConfig != null
                            && 2 == cmChannelConfig.activityDisplayFlag//1:开启-房态调整，展示 2:开启-显示活动 文字显示活动
                        ) {
                            holder.directPriceTv.text = resources.getString(R.string.string_activity)
                        }
                    }
                }
            }
            holder.selectMarkIv.visibility = GONE
            holder.chagePriceLeft.visibility = GONE
            holder.chagePriceRight.visibility = GONE
            // Stock cells never show the floor marker, so it is hidden on every bind.
            holder.floorPrice.visibility = GONE
            holder.directPriceTv.background = null
            when (contentsBean.syncStatus) {
                0 -> {
                    holder.syncStatus.visibility = VISIBLE
                    holder.syncStatus.background = ContextCompat.getDrawable(context!!, R.drawable.icon_price_sign_unsyn)
                }
                2 -> {
                    holder.syncStatus.visibility = VISIBLE
                    holder.syncStatus.background = ContextCompat.getDrawable(context!!, R.drawable.icon_price_sign_synfail)
                }
                3 -> {
                    holder.syncStatus.visibility = VISIBLE
                    holder.syncStatus.background = ContextCompat.getDrawable(context!!, R.drawable.icon_price_sign_syning)
                }
                else -> {
                    holder.syncStatus.visibility = GONE
                    holder.syncStatus.background = null
                }
            }
            if (endIndex < 0) { // 没有选中区域
                if (index == fromIndex) { // 当前按下区域
                    holder.selectMarkIv.visibility = VISIBLE
                    holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                    CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                }
            } else {
                if (index in fromIndex..endIndex) { // 在区域内
                    when (index) {
                        fromIndex -> { // 起点
                            holder.selectMarkIv.visibility = VISIBLE
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                            CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                            holder.chagePriceRight.visibility = VISIBLE
                        }
                        endIndex -> { // 终点
                            holder.selectMarkIv.visibility = VISIBLE
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_ff4487fa_width_2)
                            CommonUtils.setMargins(holder.directPriceTv, SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F), SizeUtils.dp2px(4F))
                            holder.chagePriceLeft.visibility = VISIBLE
                        }
                        else -> { // 中间
                            holder.directPriceTv.background = ContextCompat.getDrawable(context, R.drawable.iocn_adjust_middle)
                            CommonUtils.setMargins(holder.directPriceTv, 0, SizeUtils.dp2px(4F), 0, SizeUtils.dp2px(4F))
                        }
                    }
                }
            }
            // Closed rooms get a different container border drawable from open ones; open rooms
            // use the same border as setDataThree.
            if (contentsBean.closedFlag == 1) {//关房状态
                holder.containerRl.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_e9e9e9_rb_width_1)
            } else {
                holder.containerRl.background = ContextCompat.getDrawable(context, R.drawable.shape_strike_f9f9f9_rb_width_1)
            }
            //1. 无房态房量的配置: 蓝色
            //2. 有房态房量的配置且房态房量入口允许修改: 蓝色
            //3. 有房态房量的配置但房态房量入口不允许修改: 灰色
            //4. 无房态房量的配置且活动有渠道配置且活动房量入口是全部或活动房量入口的:活动灰，房态蓝色
            if (cmChannelConfig != null
                && 3 != cmChannelConfig.inventoryAdjustType
                && 3 != cmChannelConfig.roomStatusType
                || inActivyt == 1
                && cmChannelConfig != null
                && 2 == cmChannelConfig.activityDisplayFlag
                || isCanNotClick
            ) {
                // Kotlin binds && tighter than ||, so the text turns grey when any one of three
                // cases holds. Either the config exists and neither inventoryAdjustType nor
                // roomStatusType is 3, or inActivyt is 1 and activityDisplayFlag is 2, or
                // isCanNotClick is set. A cell greyed only by the activity case can still fire
                // onClickCloseRoom when a type is 3 and activityStatusFlag is 1.
                holder.directPriceTv.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)
            } else {
                holder.directPriceTv.textColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)
            }
            // A click goes through only when there is no config or either type is 3, and
            // isCanNotClick is false. The first matching rule then picks the callback. The
            // activity case with activityStatusFlag 1 gives onClickCloseRoom type 1.
            // roomStatusType 3 alone gives type 1. inventoryAdjustType 3 alone gives type 2. What
            // remains, a null config or both types at 3, gives onClick. Every path skips the
            // range's end cell.
            holder.containerRl.setOnClickListener {
                if ((cmChannelConfig == null
                            || 3 == cmChannelConfig.inventoryAdjustType
                            || 3 == cmChannelConfig.roomStatusType)
                    && !isCanNotClick
                ) {
                    if (inActivyt == 1
                        && cmChannelConfig != null
                        && 2 == cmChannelConfig.activityDisplayFlag// 房量活动入口开启
                        && 1 == cmChannelConfig.activityStatusFlag// 允许调整房量
                    ) {
                        if (index != endIndex) {
                            onItemClickListener?.onClickCloseRoom(position, index, 1)
                        }
                        return@setOnClickListener
                    }
                    // With a null config the first test is true (null != 3) and the second is
                    // false (null == 3), so a null config falls through to the plain onClick
                    // below.
                    if (cmChannelConfig?.inventoryAdjustType != 3
                        && cmChannelConfig?.roomStatusType == 3// 房态调整入口开启
                    ) {
                        if (index != endIndex) {
                            onItemClickListener?.onClickCloseRoom(position, index, 1)
                        }
                        return@setOnClickListener
                    }else if (cmChannelConfig != null
                        && cmChannelConfig.inventoryAdjustType == 3 // 房量调整入口开启
                        && cmChannelConfig.roomStatusType != 3
                    ) {
                        if (index != endIndex) {
                            onItemClickListener?.onClickCloseRoom(position, index, 2)
                        }
                        return@setOnClickListener
                    }

                    if (index != endIndex) {
                        onItemClickListener?.onClick(position, index)
                    }
                } else {
                    return@setOnClickListener
                }
            }
        }
    }

    /**
     * setDataStockThree is the only method in this class that calls onClickCloseRoom, and it
     * passes type 1 or 2 as chosen by its click rules. All three bind methods call onClick with
     * the row position and the cell index.
     */
    interface OnItemClickListener {
        fun onClick(position: Int, index: Int)
        fun onClickCloseRoom(position: Int, index: Int, type: Int)
    }
}
