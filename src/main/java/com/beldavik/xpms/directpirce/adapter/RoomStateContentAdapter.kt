/*
 * Flattens a list of room-type rows and rate-plan groups, each group carrying nested channel
 * results, into one RecyclerView sequence, and tracks a date range selected on one row.
 * getItemCount and getRealData walk dataList in the same order, so a position always maps to the
 * same bean: a RoomTypePriceBean is one row, and a MatchProductionCombineBean is one row followed
 * by one row per combineResults entry. Holders send cell taps to optSelect, which moves the
 * optPosition/optFromIndex/optEndIndex selection and redraws the rows it touches, while
 * isCloseRoom records the kind of tap. The getters afterwards read dates and codes from the
 * selected row.
 */
package com.beldavik.xpms.directpirce.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixdarex.common.bean.direct.CombineResultsBean
import com.ixdarex.common.bean.direct.MatchProductionCombineBean
import com.ixdarex.common.bean.direct.RoomTypePriceBean
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.directpirce.R
import com.beldavik.xpms.directpirce.widget.DirectModifyParentItemView
import com.beldavik.xpms.directpirce.widget.DirectModifyPriceItemView
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter
import com.superrecycleview.superlibrary.adapter.CommonHolder

/**
 * isStock switches between stock mode and price mode: it picks which menu codes grant edit
 * permission, the group row height and content, and is passed to the room-type views.
 */
class RoomStateContentAdapter(var isStock: Boolean) :
    BaseRecyclerAdapter<Any>() {
    override fun setViewHolder(parent: ViewGroup, viewType: Int): CommonHolder<out Any> {
        // isPriceChannel is read only here, when a holder is created, and decides whether
        // room-type cells take part in range selection.
        return if (viewType == 1) {
            //房型行是否带渠道价
            if (isPriceChannel) {
                CusRoomStateContentChannelPriceHolder(parent.context, parent)
            } else {
                CusRoomStateContentHolder(parent.context, parent)
            }
        } else {
            //渠道房价
            ChannelPriceHolder(parent.context, parent)
        }
    }

    /**
     * Only room-type rows get type 1; group header rows and channel result rows both get type 0
     * and share ChannelPriceHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val realData = getRealData(position)
        return if (realData is RoomTypePriceBean) {
            1
        } else 0
    }

    /**
     * Example: dataList [room A, group G with results r1 and r2, room B] maps positions 0→A, 1→G,
     * 2→r1, 3→r2, 4→B. Objects of any other type take no position, and a position past the end
     * falls through to the base class.
     */
    override fun getRealData(position: Int): Any {
        var current = 0
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            val obj = iterator.next()
            if (obj is RoomTypePriceBean) {
                if (current == position) {
                    return obj;
                }
                current++
            } else if (obj is MatchProductionCombineBean) {
                if (current == position) {
                    return obj
                }
                current++
                if (obj.combineResults != null && obj.combineResults.size > 0) {
                    val resultIterator = obj.combineResults.iterator()
                    while (resultIterator.hasNext()) {
                        val bean = resultIterator.next()
                        if (current == position) {
                            return bean!!
                        }
                        current++
                    }
                }
            }
        }
        return super.getRealData(position)
    }

    /**
     * Must count exactly as getRealData walks, or positions and beans drift apart; the example
     * above gives 5.
     */
    override fun getItemCount(): Int {
        var count = 0
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            val obj = iterator.next()

            if (obj is RoomTypePriceBean) {
                count++
            } else if (obj is MatchProductionCombineBean) {
                count++
                if (obj.combineResults != null && obj.combineResults.size > 0) {
                    count += obj.combineResults.size
                }
            }
        }
        return count
    }

    var isPriceChannel = false
    /**
     * Called by CusRoomStateContentHolder when a date cell is tapped; setNextListener assigns the
     * same field.
     */
    var mNextClickListener: INextClickListener? = null

    /**
     * Notified after a permitted cell tap has already updated the selection, so the listener can
     * read it through the getters.
     */
    var onPriceItemClickListener: OnPriceItemClickListener? = null


    /**
     * 是否有修改权限
     */
    var isCanOperate = false

    /**
     * Sets isCanOperate to true if any top-level menu child has the parent code for the current
     * mode and one of its children has the matching child code. It runs once, so changing isStock
     * later does not recompute it. Initializers run in declaration order, so the false initializer
     * of isCanOperate runs before this block; moving the block above that declaration would let
     * the initializer overwrite the result.
     */
    init {
        // Despite its name, this holds the list of top-level menu children.
        val count = AppMenuRepository.getAppMenuBean().childList
        for (appMenuBean in count) {
            if (isStock) {
                if (appMenuBean.appResCode == "q6AfEGmdpFBSnVnVG2JjtREBJqlxrqZX") {
                    for (childMenuBean1 in appMenuBean.childList) {
                        if (childMenuBean1.appResCode == "q6AfEGmdpFBSnVnVG2JjtREBJqlxrqZXplPwAMqz") {
                            isCanOperate = true
                        }
                    }
                }

            } else {
                if (appMenuBean.appResCode == "q6AfEGmdpFBSnVnVH5rNPg7pXQYJpL3C") {
                    for (childMenuBean1 in appMenuBean.childList) {
                        if (childMenuBean1.appResCode == "q6AfEGmdpFBSnVnVH5rNPg7pXQYJpL3CeW86v9js") {
                            isCanOperate = true
                        }
                    }
                }
            }
        }
    }

    //记录选中日期
    var optPosition = defaultValue
    /**
     * optPosition is the adapter position of the selected row, and optFromIndex and optEndIndex
     * are cell indices inside it. defaultValue means unset. optEndIndex stays unset while only one
     * cell is picked, and once both are set, from is at most end.
     */
    var optFromIndex = defaultValue
    var optEndIndex = defaultValue

    //1=是（关闭房态），2=否（取消复写）3=默认值
    var isCloseRoom = 3

    /**
     * Binds both group header rows and channel result rows into the same price view, with height,
     * listener and data chosen by the bean type.
     */
    inner class ChannelPriceHolder(context: Context?, root: ViewGroup?) :
        CommonHolder<Any>(context, root, R.layout.item_room_state_content_price) {
        var containerLl: DirectModifyPriceItemView? = null
        override fun findViews(itemView: View) {
            containerLl = itemView.findViewById(R.id.container_content_ll)
        }

        override fun bindData(data: Any?) {
            if (data is MatchProductionCombineBean) {
                // In stock mode a group header is only a 40dp empty strip with no click listener.
                if (isStock) {
                    val params = containerLl?.layoutParams
                    // The height is set on every bind because one recycled holder can alternate
                    // between 40dp headers and 70dp rows.
                    params!!.height = SizeUtils.dp2px(40f)
                    containerLl?.layoutParams = params
                    containerLl?.setDataEmpty();
                } else {
                    val params = containerLl?.layoutParams
                    params!!.height = SizeUtils.dp2px(70f)
                    containerLl?.layoutParams = params
                    // The listener is replaced on each bind so that it always acts on the row
                    // currently bound.
                    containerLl?.onItemClickListener = (object : DirectModifyPriceItemView.OnItemClickListener {
                        override fun onClickCloseRoom(position: Int, index: Int, layoutType: Int) {
                            //外层控制点击操作是否生效
                            if (isCanOperate) {
                                optSelect(position, index)
                                onPriceItemClickListener?.onItemClick()
                                // Here the listener runs before isCloseRoom is set to layoutType,
                                // whereas onClick sets isCloseRoom to 3 first.
                                isCloseRoom = layoutType
                            }
                        }

                        override fun onClick(position: Int, index: Int) {
                            //外层控制点击操作是否生效
                            if (isCanOperate) {
                                isCloseRoom = 3
                                optSelect(position, index)
                                onPriceItemClickListener?.onItemClick()
                            }
                        }

                    })
                    // Only the selected row gets the stored range. Every other row is bound with
                    // defaultValue, so a recycled view cannot keep a stale highlight.
                    if (adapterPosition == optPosition) {
                        // The last flag is true when modifyFlag is 2 or priceRelationFlag is 1.
                        containerLl?.setData(
                            data.ratePlanPriceList,
                            adapterPosition,
                            optFromIndex,
                            optEndIndex,
                            data.modifyFlag == 2 || 1 == data.priceRelationFlag
                        );
                    } else {
                        containerLl?.setData(
                            data.ratePlanPriceList,
                            adapterPosition,
                            defaultValue,
                            defaultValue,
                            data.modifyFlag == 2 || 1 == data.priceRelationFlag
                        );
                    }
                }
            } else if (data is CombineResultsBean) {
                val params = containerLl?.layoutParams
                params!!.height = SizeUtils.dp2px(70f)
                containerLl?.layoutParams = params
                containerLl?.onItemClickListener = (object : DirectModifyPriceItemView.OnItemClickListener {
                    override fun onClickCloseRoom(position: Int, index: Int, layoutType: Int) {
                        //外层控制点击操作是否生效
                        if (isCanOperate) {
                            optSelect(position, index)
                            onPriceItemClickListener?.onItemClick()
                            // A row whose pmsRoomTypeLayoutType is 3 always records 1, whatever
                            // layoutType the view reports.
                            isCloseRoom = if (data.pmsRoomTypeLayoutType == 3) 1 else layoutType
                        }
                    }

                    override fun onClick(position: Int, index: Int) {
                        //外层控制点击操作是否生效
                        if (isCanOperate) {
                            // Same override as above: layout type 3 gives 1, and any other layout
                            // type gives the plain-tap value 3.
                            isCloseRoom = if (data.pmsRoomTypeLayoutType == 3) 1 else 3
                            optSelect(position, index)
                            onPriceItemClickListener?.onItemClick()
                        }
                    }

                })
                // The price list wins when it is non-empty; the status list is used only when the
                // price list is null or empty. If neither list is usable, no data setter is
                // called.
                if (data.matchProductionPriceList != null && data.matchProductionPriceList.size > 0) {
                    if (adapterPosition == optPosition) {
                        containerLl?.setDataThree(
                            data.matchProductionPriceList,
                            adapterPosition,
                            optFromIndex,
                            optEndIndex,
                            data.priceEntryMode == 3,
                            data.isActivity
                        );
                    } else {
                        containerLl?.setDataThree(
                            data.matchProductionPriceList,
                            adapterPosition,
                            defaultValue,
                            defaultValue,
                            data.priceEntryMode == 3,
                            data.isActivity
                        );
                    }
                } else if (data.matchProductionStatusList != null) {
                    if (adapterPosition == optPosition) {
                        containerLl?.setDataStockThree(
                            data.matchProductionStatusList,
                            adapterPosition,
                            optFromIndex,
                            optEndIndex,
                            data.isChildRate,
                            data.cmChannelConfig,
                            data.isActivity
                        );
                    } else {
                        containerLl?.setDataStockThree(
                            data.matchProductionStatusList,
                            adapterPosition,
                            defaultValue,
                            defaultValue,
                            data.isChildRate,
                            data.cmChannelConfig,
                            data.isActivity
                        );
                    }
                }
            }
        }
    }

    /**
     * A room-type row without range selection: a tapped date is forwarded with its row bean to
     * mNextClickListener, and the shared selection state is left unchanged.
     */
    inner class CusRoomStateContentHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_room_state_content) {
        var containerLl: DirectModifyParentItemView? = null
        override fun findViews(itemView: View) {
            containerLl = itemView.findViewById(R.id.container_content_ll)
        }

        override fun bindData(data: Any?) {
            if (data is RoomTypePriceBean) {
                // Uses the holder's position, while the other holders pass adapterPosition.
                containerLl?.setData(data.roomTypeStockPriceResultList, position, isStock)
                containerLl?.setPosClickListener(object : DirectModifyParentItemView.IPosClickListener {
                    override fun onDatePos(position: Int) {
                        // This position is the tapped date's index in
                        // roomTypeStockPriceResultList, not the adapter position, which it
                        // shadows.
                        val sellDate = data.roomTypeStockPriceResultList[position].sellDate
                        mNextClickListener?.onNextClick(data, sellDate!!)
                    }
                })
            }
        }
    }

    /**
     * The room-type row used when isPriceChannel is true: its cells feed optSelect just as channel
     * rows do, so a range can start on a room-type row.
     */
    inner class CusRoomStateContentChannelPriceHolder(context: Context, root: ViewGroup) :
        CommonHolder<Any>(context, root, R.layout.item_room_state_content) {
        var containerLl: DirectModifyParentItemView? = null
        override fun findViews(itemView: View) {
            containerLl = itemView.findViewById(R.id.container_content_ll)
        }

        override fun bindData(data: Any?) {
            if (data is RoomTypePriceBean) {
                val pmsRoomTypeLayoutType = data.pmsRoomTypeLayoutType
                containerLl?.onItemClickListener = (object : DirectModifyParentItemView.OnItemClickListener {
                    override fun onClick(position: Int, index: Int) {
                        //外层控制点击操作是否生效
                        if (isCanOperate) {
                            optSelect(position, index)
                            isCloseRoom = 3
                            // Layout type 3 records 1, as close-room; all other rows keep the
                            // plain-tap value 3.
                            if (pmsRoomTypeLayoutType == 3) {
                                isCloseRoom = 1
                            }
                            onPriceItemClickListener?.onItemClick()
                        }
                    }

                })
                if (adapterPosition == optPosition) {
                    containerLl?.setData(
                        data.roomTypeStockPriceResultList,
                        adapterPosition,
                        optFromIndex,
                        optEndIndex,
                        isStock
                    );
                } else {
                    containerLl?.setData(data.roomTypeStockPriceResultList, adapterPosition, defaultValue, defaultValue, isStock);
                }
            }
        }
    }

    /**
     * 选中的item
     */
    fun optSelect(position: Int, index: Int) {
        // Four cases. No selection: start one here. Same row, one cell picked: tapping it again
        // clears the selection, and tapping another cell makes a range, sorted, so from 5 then tap
        // 2 gives from 2 and end 5. Same row, range already set: restart as a single cell at
        // index. Different row: redraw the old row and move to the new one.
        if (optPosition < 0) {
            optPosition = position
            optFromIndex = index
            notifyItemChanged(position)
        } else if (optPosition == position) {
            if (optEndIndex < 0) {
                if (optFromIndex == index) {
                    //点两次取消
                    notifyItemChanged(optPosition)//重新绘制就可以取消选中
                    optPosition = defaultValue
                    optFromIndex = defaultValue
                } else {
                    if (optFromIndex > index) {
                        optEndIndex = optFromIndex
                        optFromIndex = index
                    } else {
                        optEndIndex = index
                    }
                }
            } else {
                optFromIndex = index
                optEndIndex = defaultValue
            }
            // After a double-tap clear, optPosition is already unset and the row was notified
            // above, so it is not notified again.
            if (optPosition != defaultValue) {
                notifyItemChanged(optPosition)
            }
        } else {
            notifyItemChanged(optPosition)
            optPosition = position
            optFromIndex = index
            optEndIndex = defaultValue
            notifyItemChanged(optPosition)
        }
    }


    /**
     * The old row is notified before optPosition is cleared, so the row that was highlighted is
     * the one redrawn.
     */
    fun resetSelect() {
        optFromIndex = defaultValue
        optEndIndex = defaultValue
        notifyItemChanged(optPosition)
        optPosition = defaultValue
    }

    fun setNextListener(listener: INextClickListener) {
        mNextClickListener = listener
    }

    /**
     * Reads sellDate at optFromIndex from the selected row's list, checking the price list before
     * the status list, as bindData does. It expects a current selection, because optPosition and
     * optFromIndex are used as indices directly. It returns "" when the row has no usable list.
     */
    fun getStartData(): String? {
        val realData = getRealData(optPosition)
        if (realData is RoomTypePriceBean) {
            if (realData.roomTypeStockPriceResultList != null && !realData.roomTypeStockPriceResultList.isEmpty()) {
                return realData.roomTypeStockPriceResultList[optFromIndex].sellDate
            }
        }
        if (realData is MatchProductionCombineBean) {
            if (realData.ratePlanPriceList != null && !realData.ratePlanPriceList.isEmpty()) {
                return realData.ratePlanPriceList[optFromIndex].sellDate
            }
        }

        if (realData is CombineResultsBean) {
            if (realData.matchProductionPriceList != null && !realData.matchProductionPriceList.isEmpty()) {
                return realData.matchProductionPriceList[optFromIndex].sellDate
            }
        }
        if (realData is CombineResultsBean) {
            if (realData.matchProductionStatusList != null && !realData.matchProductionStatusList.isEmpty()) {
                return realData.matchProductionStatusList[optFromIndex].sellDate
            }
        }
        return ""
    }

    fun getEndData(): String? {
        //判断选中了几条
        if (optEndIndex == defaultValue) {
            return ""
        }
        // Same lookup as getStartData, but at optEndIndex.
        val realData = getRealData(optPosition)
        if (realData is RoomTypePriceBean) {
            if (realData.roomTypeStockPriceResultList != null && !realData.roomTypeStockPriceResultList.isEmpty()) {
                return realData.roomTypeStockPriceResultList[optEndIndex].sellDate
            }
        }
        if (realData is MatchProductionCombineBean) {
            if (realData.ratePlanPriceList != null && !realData.ratePlanPriceList.isEmpty()) {
                return realData.ratePlanPriceList[optEndIndex].sellDate
            }
        }

        if (realData is CombineResultsBean) {
            if (realData.matchProductionPriceList != null && !realData.matchProductionPriceList.isEmpty()) {
                return realData.matchProductionPriceList[optEndIndex].sellDate
            }
        }
        if (realData is CombineResultsBean) {
            if (realData.matchProductionStatusList != null && !realData.matchProductionStatusList.isEmpty()) {
                return realData.matchProductionStatusList[optEndIndex].sellDate
            }
        }
        return ""
    }

    /**
     * Returns the rate plan code for a group header or channel row that has a non-empty list, null
     * for a room-type row, and "" otherwise.
     */
    fun getTwoCode(): String? {
        val realData = getRealData(optPosition)
        if (realData is RoomTypePriceBean) {
            return null
        }
        if (realData is MatchProductionCombineBean) {
            if (realData.ratePlanPriceList != null && !realData.ratePlanPriceList.isEmpty()) {
                return realData.pmsRatePlanCode
            }
        }

        if (realData is CombineResultsBean) {
            if (realData.matchProductionPriceList != null && !realData.matchProductionPriceList.isEmpty()) {
                return realData.pmsRatePlanCode
            }
        }
        if (realData is CombineResultsBean) {
            if (realData.matchProductionStatusList != null && !realData.matchProductionStatusList.isEmpty()) {
                return realData.pmsRatePlanCode
            }
        }
        return ""
    }

    /**
     * Only channel result rows carry a channel code, so room-type and group header rows give null.
     */
    fun getThreeCode(): String? {
        val realData = getRealData(optPosition)
        if (realData is RoomTypePriceBean) {
            return null
        }
        if (realData is MatchProductionCombineBean) {
            return null
        }
        if (realData is CombineResultsBean) {
            if (realData.matchProductionPriceList != null && !realData.matchProductionPriceList.isEmpty()) {
                return realData.channelCode
            }
        }
        if (realData is CombineResultsBean) {
            if (realData.matchProductionStatusList != null && !realData.matchProductionStatusList.isEmpty()) {
                return realData.channelCode
            }
        }
        return ""
    }


    /**
     * 获取所有渠道码的Set集合
     */
    fun getThreeCodeSet(): Set<String> {
        // Covers every group, not just the selected row; duplicate channel codes collapse in the
        // set, and room-type rows add nothing.
        val set: MutableSet<String> = mutableSetOf()
        val iterator = dataList.iterator()
        while (iterator.hasNext()) {
            val obj = iterator.next()
            if (obj is MatchProductionCombineBean) {
                if (obj.combineResults != null && !obj.combineResults.isEmpty()) {
                    val resultIterator = obj.combineResults.iterator()
                    while (resultIterator.hasNext()) {
                        val bean = resultIterator.next()
                        set.add(bean.channelCode)
                    }
                }
            }
        }
        return set
    }

    /**
     * Follows the same rules as getThreeCode, but reads virtualPmsRoomTypeCode.
     */
    fun getVirtualCode(): String? {
        val realData = getRealData(optPosition)
        if (realData is RoomTypePriceBean) {
            return null
        }
        if (realData is MatchProductionCombineBean) {
            return null
        }
        if (realData is CombineResultsBean) {
            if (realData.matchProductionPriceList != null && !realData.matchProductionPriceList.isEmpty()) {
                return realData.virtualPmsRoomTypeCode
            }
        }
        if (realData is CombineResultsBean) {
            if (realData.matchProductionStatusList != null && !realData.matchProductionStatusList.isEmpty()) {
                return realData.virtualPmsRoomTypeCode
            }
        }
        return ""
    }


    /**
     * Receives a room-type row and the sellDate of the tapped cell.
     */
    interface INextClickListener {
        fun onNextClick(data: RoomTypePriceBean, date: String)
    }

    /**
     * Carries no data; the receiver reads the selection back through the getters.
     */
    interface OnPriceItemClickListener {
        fun onItemClick();
    }


    companion object {
        /**
         * -1 lies below every valid position and index, which is why optSelect tests optPosition <
         * 0 to detect "no selection".
         */
        val defaultValue = -1
    }
}
