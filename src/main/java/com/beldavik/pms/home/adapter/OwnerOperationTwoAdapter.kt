/*
 * Shows menu entries as tiles with a name, an icon, a lock label and an unread badge. setDatas
 * replaces the list, drops entries with one fixed resource code and refreshes. updateRedPoint only
 * swaps the red point list and does not refresh, so badges change on the next rebind. convert
 * finds the red point that matches each entry's resource code and chooses a count, a plain dot or
 * nothing. On click it opens the entry and posts the matched red point on the event bus.
 */
package com.beldavik.pms.home.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.SensorsUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.widget.UnReadTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.superrecycleview.superlibrary.adapter.BaseViewHolder
import com.superrecycleview.superlibrary.adapter.SimpleBaseAdapter

class OwnerOperationTwoAdapter(val context: Context) : SimpleBaseAdapter(context) {
    private var datas = ArrayList<AppMenuBean>()
    private var redPointList: MutableList<RedPointBean> = ArrayList()

    fun setDatas(datas: List<AppMenuBean>) {
        this.datas.clear()
        this.datas.addAll(datas)
        // Entries with this code are removed before the refresh, so they never get a row and
        // positions count only the entries that remain.
        this.datas.removeIf { beans -> beans.appResCode == "JhWE9F1a1g2zLO60Nh4aHlTQ" }
        notifyDataSetChanged()
    }

    override fun getItemViewLayoutId(position: Int, item: Any?): Int {
        return R.layout.item_owner_operation_two
    }

    override fun convert(holder: BaseViewHolder?, item: Any?, position: Int) {
        val bean = item as AppMenuBean
        holder?.setText(R.id.name, bean.appResName)
        val redPointView =
            holder?.getView<UnReadTextView>(R.id.tv_un_read_num)
        val unRedView = holder?.getView<View>(R.id.tv_un_read)
        val lockTv = holder?.getView<TextView>(R.id.lock_tv)
        lockTv?.setVisible(bean.isLocked)
        GlideUtils.load(
            bean.appIconUrl,
            holder?.getView(R.id.icon),
            R.drawable.ic_operate_two_default
        )
        // When several red points share the code with redPoint == 1, the last one wins; entries
        // with any other redPoint value never match.
        var redPointBean: RedPointBean? = null
        redPointList.forEach {
            if (it.resCode == bean.appResCode && it.redPoint == 1) {
                redPointBean = it
            }
        }
        //判断是否有红点
        redPointBean?.apply {
            //有红点，展示小红点，有红点数量展示数量，没有不展示
            if (redPointNum > 0) {
                // A count above zero goes on the counting view and hides the plain dot; a count of
                // zero or less shows the dot and hides the count.
                redPointView?.num = redPointNum
                unRedView?.visibility = View.GONE
            } else {
                unRedView?.visibility = View.VISIBLE
                redPointView?.visibility = View.GONE
            }

        } ?: kotlin.run {

            //没有红点，隐藏小红点以及数量
            redPointView?.visibility = View.GONE
            unRedView?.visibility = View.GONE
        }
        // The fast-click check gates only navigation and the event post; the tracking call at the
        // end runs on every click.
        holder?.setOnClickListener(R.id.root) {
            if (!CommonUtils.isFastClick()) {
                SensorsUtils.setViewNameProperties(it, bean.appResNameCn)
                bean.gotoWorkBeanchDetail(context)
                // The bean posted here was captured when the row was bound, so a later
                // updateRedPoint has no effect until the row is bound again.
                if (redPointBean != null) {
                    EventBusUtils.postEvent(redPointBean)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getItem(position: Int): Any {
        return datas[position]
    }

    override fun getContentItemCount(): Int {
        return datas.size
    }

    /**
     * Null empties the current list in place. A non-null list becomes the stored reference itself,
     * so later edits the caller makes to that list show up here.
     */
    fun updateRedPoint(data: MutableList<RedPointBean>?) {
        if (null == data) {
            redPointList.clear()
        } else {
            redPointList = data
        }
    }
}
