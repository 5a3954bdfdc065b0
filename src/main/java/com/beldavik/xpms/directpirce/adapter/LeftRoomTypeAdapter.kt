/*
 * Feeds a RecyclerView with a flat row sequence built from room-type price entries and from
 * rate-plan groups followed by their channel results, and picks a holder for each row.
 * getItemCount and getRealData walk dataList the same way, so each position maps to a room row, a
 * group row or one of that group's channel rows. getItemViewType marks room rows as type 1 and
 * every other row as 0. setStrategyData stores a config and two per-channel maps that channel rows
 * read to decide on a strategy icon and on the dialog text. isStock and isNext, which setNoNext
 * clears, choose the layouts and whether rows react to taps.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixdarex.common.bean.direct.CombineResultsBean
import com.ixdarex.common.bean.direct.DirectConfigBean
import com.ixdarex.common.bean.direct.DirectStrategyBean
import com.ixdarex.common.bean.direct.MatchProductionCombineBean
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.widget.DirectStrategyDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

/**
 * In stock mode, channel and group rows lose their link icon, and group rows get a fixed 40dp
 * height with no click handler. When isNext is false, room rows use an empty stock layout. context
 * also serves the dialog and the link text.
 */
class LeftRoomTypeAdapter(var isStock: Boolean, var context: Context) :
    BaseRecyclerAdapter<Any>() {


    /**
     * When this or its configValue is null, no brand icon is shown, getStrategyRes returns -1 and
     * getStrategyStr returns empty.
     */
    var mDirectConfig: DirectConfigBean? = null
    /*售状态信息*/
    var mSoldMap: Map<String, DirectConfigBean> = LinkedHashMap()

    /*价格规则信息*/
    var mPriceMap: Map<String, DirectConfigBean> = LinkedHashMap()

    /**
     * Replaces all three strategy sources together and redraws every row, since channel rows read
     * them only while binding.
     */
    fun setStrategyData(
        directConfig: DirectConfigBean?,
        soldMap: Map<String, DirectConfigBean>,
        priceMap: Map<String, DirectConfigBean>
    ) {
        this.mDirectConfig = directConfig
        this.mSoldMap = soldMap
        this.mPriceMap = priceMap
        notifyDataSetChanged()
    }

    /**
     * Only RoomTypeHolder rows call this, passing the tapped RoomTypePriceBean.
     */
    var onForwardItemClickListener: OnForwardItemClickListener? = null

    /**
     * Passed to getLinkToast when a group or channel row builds its link text.
     */
    var roomName: String? = null

    /**
     * Read only in setViewHolder, so setNoNext affects holders created after the call and leaves
     * existing room holders as they are.
     */
    var isNext = true

    fun setNoNext() {
        this.isNext = false
    }

    /**
     * Room rows get the clickable RoomTypeHolder while isNext holds, and otherwise the stock
     * holder or a plain name holder. Group rows and channel result rows share
     * RoomTypeChannelHolder, whose bindData branches on the bean class.
     */
    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<Any> {
        val commonHolder: CommonHolder<Any>
        if (viewType == 1) {
            commonHolder = if (isNext) {
                RoomTypeHolder(parent.context, parent)
            } else {
                if (isStock) {
                    RoomTypeNoNextStockHolder(parent.context, parent)
                } else {
                    RoomTypeNoNextHolder(parent.context, parent)
                }
            }
        } else {
            commonHolder = RoomTypeChannelHolder(parent.context, parent)
        }
        return commonHolder
    }

    override fun getItemViewType(position: Int): Int {
        return if (getRealData(position) is RoomTypePriceBean) {
            1
        } else {
            0
        }
    }

    /**
     * Counts like getItemCount: a RoomTypePriceBean takes one position, and a
     * MatchProductionCombineBean takes one for itself plus one per combineResults entry. For
     * [room, group with 2 results], 0 is the room, 1 the group, and 2 and 3 the results. Items of
     * any other class take no position, and when nothing matches, the base adapter's lookup
     * decides.
     */
    override fun getRealData(position: Int): Any {
        var loopSum = 0
        for (o in dataList) {
            if (o is RoomTypePriceBean) {
                if (loopSum == position) {
                    return o
                }
                loopSum += 1
            } else if (o is MatchProductionCombineBean) {
                if (loopSum == position) {
                    return o
                }
                loopSum += 1
                if (o.combineResults != null && o.combineResults!!.size > 0) {
                    for (combineResultsBean in o.combineResults!!) {
                        if (loopSum == position) {
                            return combineResultsBean
                        }
                        loopSum += 1
                    }
                }
            }
        }
        return super.getRealData(position)
    }


    /**
     * Must stay in step with getRealData; the example above gives 1 + 1 + 2 = 4.
     */
    override fun getItemCount(): Int {
        var loopSum = 0
        for (o in dataList) {
            if (o is RoomTypePriceBean) {
                loopSum += 1
                continue
            } else if (o is MatchProductionCombineBean) {
                loopSum += 1
                if (o.combineResults != null && o.combineResults!!.size > 0) {
                    loopSum += o.combineResults!!.size
                }
            }
        }
        return loopSum
    }

    /**
     * One holder serves both group headers and channel results. Because it is recycled across both
     * kinds, each bind sets the icon visibility and the click listener again.
     */
    inner class RoomTypeChannelHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_left_room_type) {
        var roomNameTv: TextView? = null
        var mLink: ImageView? = null
        var mBrandIv: ImageView? = null
        var container_ll: RelativeLayout? = null
        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
            mLink = itemView.findViewById(R.id.lv_link)
            mBrandIv = itemView.findViewById(R.id.channel_brand_iv)
            container_ll = itemView.findViewById(R.id.container_ll)
        }

        override fun bindData(bean: Any) {
            // Group header: the brand icon is always hidden, so the row reacts only when the link
            // icon shows (not stock and priceRelationFlag is 1).
            if (bean is MatchProductionCombineBean) {
                if (roomNameTv != null) {
                    roomNameTv!!.text = bean.pmsRatePlanName
                }
                if (mBrandIv != null) {
                    mBrandIv!!.setVisible(false)
                }
                // Stock mode: 40dp height, no link icon and no click handler.
                if (isStock) {
                    val layoutParams = container_ll?.layoutParams
                    layoutParams!!.height = SizeUtils.dp2px(40f)
                    container_ll?.layoutParams = layoutParams
                    container_ll?.setOnClickListener(null)
                    mLink?.let {
                        it.visibility = View.GONE
                    }
                } else {
                    if (1 == bean.priceRelationFlag) {
                        mLink?.let {
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        mLink?.let {
                            it.visibility = View.GONE
                        }

                    }

                    // The return leaves bindData before a listener is attached, so with both icons
                    // hidden the row does nothing on tap.
                    mLink?.let {
                        if (it.visibility == View.GONE && (mBrandIv != null && mBrandIv?.visibility == View.GONE)) {
                            container_ll?.setOnClickListener(null)
                            return
                        }
                    }
                    // The strategy text passed is empty, so the dialog shows only the link entry,
                    // and no dialog opens when the link text is empty.
                    container_ll?.setOnClickListener {
                        if (!TextUtils.isEmpty(
                                bean.getLinkToast(
                                    context,
                                    roomName
                                )
                            )
                        ) {
                            showDescDiaLog(
                                bean.getLinkToast(context, roomName),
                                ""
                            )
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    }
                }
            } else if (bean is CombineResultsBean) {

                // The icon shows only when the config and both the sold and price entries for this
                // channelCode exist, the same condition under which getStrategyStr returns text.
                if (mDirectConfig == null || mDirectConfig!!.configValue == null || mSoldMap[bean.channelCode] == null || mPriceMap[bean.channelCode] == null) {
                    if (mBrandIv != null) {
                        mBrandIv!!.setVisible(false)
                    }
                } else {

                    if (mBrandIv != null) {
                        mBrandIv!!.setVisible(true)
                    }
                    // getStrategyRes cannot return -1 here, because configValue was checked above.
                    if (mBrandIv != null) {
                        //携程图片
                        mBrandIv!!.setBackgroundResource(getStrategyRes())
                    }

                }
                // Channel rows are 70dp high in both modes, replacing any 40dp height left by a
                // recycled group row.
                val layoutParams = container_ll?.layoutParams
                layoutParams!!.height = SizeUtils.dp2px(70f)
                if (container_ll != null) {
                    container_ll!!.layoutParams = layoutParams
                }
                //渠道名称
                var channelName: String
                // Child rates (isChildRate 1) append the activity name and other rates append the
                // production name, each only when non-empty; platform A with production B gives
                // "A-B".
                channelName = if (bean.isChildRate == 1) {
                    //子价格
                    if (TextUtils.isEmpty(bean.cmActivityName)) {
                        bean.accessPlatformName
                    } else {
                        bean.accessPlatformName + "-" + bean.cmActivityName
                    }
                } else {
                    if (TextUtils.isEmpty(bean.channelProductionName)) {
                        bean.accessPlatformName
                    } else {
                        bean.accessPlatformName + "-" + bean.channelProductionName
                    }
                }
                if (roomNameTv != null) {
                    roomNameTv!!.text = channelName
                }
                if (isStock) {
                    mLink?.let {
                        it.visibility = View.GONE
                    }
                } else {
                    if (1 == bean.priceRelationFlag) {
                        mLink?.let {
                            it.visibility = View.VISIBLE
                        }
                    } else {
                        mLink?.let {
                            it.visibility = View.GONE
                        }

                    }
                }
                // Only when both icon views exist and both are hidden does bindData stop here with
                // no listener.
                mLink?.let {
                    mBrandIv?.let { icon ->
                        if (it.visibility == View.GONE && icon.visibility == View.GONE) {
                            container_ll?.setOnClickListener(null)
                            return
                        }
                    }
                }
                // A tap with neither link nor strategy text is only tracked; otherwise the dialog
                // gets both texts and drops whichever is empty. channelCode must be non-null here.
                container_ll?.setOnClickListener {

                    if (TextUtils.isEmpty(
                            bean.getLinkToast(
                                context,
                                roomName
                            )
                        ) && TextUtils.isEmpty(getStrategyStr(bean.channelCode!!))
                    ) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        return@setOnClickListener
                    }
                    showDescDiaLog(
                        bean.getLinkToast(context, roomName),
                        getStrategyStr(bean.channelCode!!)
                    )

                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }


    /**
     * Forwards taps to onForwardItemClickListener; adapterPosition >= 0 ignores taps on a holder
     * that is no longer bound to a position.
     */
    inner class RoomTypeHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_left_room_type_price) {
        var roomNameTv: TextView? = null

        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
        }

        override fun bindData(bean: Any) {
            if (bean is RoomTypePriceBean) {
                if (roomNameTv != null) {
                    roomNameTv!!.text = bean.pmsRoomTypeName
                }

                itemView.setOnClickListener {
                    if (onForwardItemClickListener != null && adapterPosition >= 0) {
                        // 神策埋点
                        SensorsUtils.setViewNameProperties(it, "房型")
                        onForwardItemClickListener?.onItemClick(bean)
                    }
                    // Tracking runs on every tap, even when no listener is set.
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }


    inner class RoomTypeNoNextHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_left_room_type_price_no_next) {
        var roomNameTv: TextView? = null

        override fun findViews(itemView: View) {
            roomNameTv = itemView.findViewById(R.id.room_name_tv)
        }

        override fun bindData(bean: Any) {
            if (bean is RoomTypePriceBean) {
                if (roomNameTv != null) {
                    roomNameTv!!.text = bean.pmsRoomTypeName
                }
            }
        }
    }

    /**
     * Room row used in stock mode when isNext is false; it shows its fixed layout and binds
     * nothing.
     */
    inner class RoomTypeNoNextStockHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_direct_content_parent_stock) {
        override fun findViews(itemView: View) {
        }

        override fun bindData(bean: Any) {
        }
    }


    /**
     * 显示策略说明Dialog
     */
    private fun showDescDiaLog(linkToast: String?, strategyStr: String?) {

        // The strategy entry comes first, using the icon from getStrategyRes, then the link entry;
        // empty or null texts are left out.
        val list = ArrayList<DirectStrategyBean>()
        if (!TextUtils.isEmpty(strategyStr)) {
            val strategyBean = DirectStrategyBean(getStrategyRes(), strategyStr!!)
            list.add(strategyBean)
        }
        if (!TextUtils.isEmpty(linkToast)) {
            val linkBean = DirectStrategyBean(R.drawable.icon_channel_price_link, linkToast!!)
            list.add(linkBean)
        }
        DirectStrategyDialog(context, list).show()

    }

    /**
     * Implemented by the owner to handle a tap on a room row.
     */
    interface OnForwardItemClickListener {
        fun onItemClick(bean: RoomTypePriceBean)
    }


    /**
     * configValue "5" and "6" map to two icons and any other value to a default icon; -1 means no
     * config, and callers use it only after checking configValue.
     */
    fun getStrategyRes(): Int {
        if (mDirectConfig != null && mDirectConfig!!.configValue != null) {
            return when (mDirectConfig!!.configValue) {
                "5" -> R.drawable.icon_channel_price_gold
                "6" -> R.drawable.icon_channel_price_special
                else -> R.drawable.icon_channel_price_no
            }
        }
        return -1
    }
//可售属性 ，价格规则
    fun getStrategyStr(channelCode: String): String {
        // Both entries and the config must exist, or the text is empty, which is the same
        // condition that shows the brand icon.
        val soldBean = mSoldMap[channelCode]
        val priceBean = mPriceMap[channelCode]
        if (mDirectConfig == null || mDirectConfig!!.configValue == null || soldBean == null || priceBean == null) {
            return ""
        }

        // Builds the text from the level name, then the sold state ("1" gives the on-sale state
        // and any other value the stopped state), then the price formula.
        val levelName = mDirectConfig?.getLevelName(context)
        var strategy = "携程【$levelName】酒店,"
        var soldStr = "停售,"
        if ("1" == soldBean.configValue) {
            soldStr ="可售,"
        }
        strategy += soldStr
        // The first comma-separated part is the percentage. A second part, when present and not
        // "0", is added as an amount through changeMoney: "110,20" ends "*110%+" followed by the
        // formatted 20, while "110" or "110,0" end at "*110%".
        val priceStr = priceBean.configValue.split(",")
        var priceStrategy = "价格公式：基础价+（早餐单价*早餐份数）*" + priceStr[0] + "%"
        if (priceStr.size > 1 && "0" != priceStr[1]) {
            priceStrategy += "+" + CommonUtils.changeMoney(priceStr[1].toDouble())
        }
        strategy += priceStrategy
        return strategy
    }
}
